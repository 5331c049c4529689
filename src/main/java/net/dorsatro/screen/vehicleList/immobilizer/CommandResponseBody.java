package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Reply of saveDeviceOff.
 */
public class CommandResponseBody {
    /**
     * 0 when the reply lacks status, which reads as not stored.
     */
    private int status;

    /** 1 when the command was stored. */
    public int getStatus() {
        return status;
    }
}
