/*
 * Holds the device status reply: a numeric code, a message and the device text, all read-only.
 */
package net.dorsatro.screen.deviceStatus;

/**
 * Reply of getDeviceStatus.
 */
public class StatusResponse {
    private int code;
    private String message;
    private String device;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDevice() {
        return device;
    }
}
