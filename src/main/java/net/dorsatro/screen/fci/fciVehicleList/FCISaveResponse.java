package net.dorsatro.screen.fci.fciVehicleList;

import com.google.gson.Gson;

/**
 * Reply of sendDataToFCI.
 */
public class FCISaveResponse {
    /**
     * False when the reply leaves it out.
     */
    private boolean success;
    private String message;
    private ResponseData responseData;
    /**
     * Not part of the reply: copied from the request so observers can match a result to its
     * device.
     */
    private String deviceId;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * JSON, because the list stores this text as the row's api response and parses it back.
     */
    @Override
    public String toString() {
        // The JSON also includes deviceId, which never comes from the server.
        return new Gson().toJson(this);
    }

    public static class ResponseData {
        /**
         * Gson uses the field name as the JSON key, so this spelling must stay as is.
         */
        private Integer vechileId;

        public Integer getVechileId() {
            return vechileId;
        }
    }
}
