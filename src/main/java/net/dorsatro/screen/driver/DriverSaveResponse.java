/*
 * Holds the driver save reply; only its message is read.
 */
package net.dorsatro.screen.driver;

/**
 * Reply of saveDriver.
 */
public class DriverSaveResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
