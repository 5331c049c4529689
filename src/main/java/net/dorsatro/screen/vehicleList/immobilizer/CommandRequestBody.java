package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Body of saveDeviceOff.
 */
public class CommandRequestBody {
}
