/*
 * Immutable command, type and device id sent as the saveDeviceOff body; ImmobilizerActivity passes
 * the command text, "Custom" and the vehicle's device.
 */
package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Body of saveDeviceOff.
 */
public class CommandRequestBody {
    private final String command;
    private final String type;
    private final String deviceId;

    public CommandRequestBody(String command, String type, String deviceId) {
        this.command = command;
        this.type = type;
        this.deviceId = deviceId;
    }
}
