package net.dorsatro.screen.driver;

/**
 * Reply of saveDriver.
 */
public class DriverSaveResponse {
}
