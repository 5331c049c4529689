package net.dorsatro.screen.deviceStatus;

/**
 * Reply of getDeviceStatus.
 */
public class StatusResponse {
}
