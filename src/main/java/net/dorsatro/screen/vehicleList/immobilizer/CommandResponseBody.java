package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Reply of saveDeviceOff; status 1 is success.
 */
public class CommandResponseBody {
    private int status;

    public int getStatus() {
        return status;
    }
}
