package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Reply of saveDeviceOff.
 */
public class CommandResponseBody {
}
