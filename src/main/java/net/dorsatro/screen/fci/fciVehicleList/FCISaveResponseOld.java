package net.dorsatro.screen.fci.fciVehicleList;

/**
 * Older form of the sendDataToFCI reply, kept for stored responses; its responseData is not read.
 */
public class FCISaveResponseOld {
    private boolean success;
    private String message;
    /**
     * Typed as Object, unlike the typed ResponseData of FCISaveResponse, so no particular shape is
     * required.
     */
    private Object responseData;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getResponseData() {
        return responseData;
    }
}
