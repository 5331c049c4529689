package net.dorsatro.screen.livetracking;

/**
 * A device's latest fix, the reply of liveTracking.
 */
public class TrackData {
    private String vehicleid;
    /** Time of the fix, epoch milliseconds. */
    private long deviceDateTime;

    public String getVehicleid() {
        return vehicleid;
    }

    public long getDeviceDateTime() {
        return deviceDateTime;
    }

    @Override
    public String toString() {
        return "TrackData{vehicleid='" + vehicleid + "', deviceDateTime=" + deviceDateTime + '}';
    }
}
