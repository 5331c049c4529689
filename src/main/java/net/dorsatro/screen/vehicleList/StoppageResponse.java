/*
 * Read-only record of one stopped-vehicle row: the vehicle, how long it stood, where it stood and
 * when the row was last updated.
 */
package net.dorsatro.screen.vehicleList;

/**
 * One row of getStoppage.
 */
public class StoppageResponse {
    private String vehicle;
    private int duration;
    private String location;
    private String updatedOn;

    public String getVehicle() {
        return vehicle;
    }

    /** Minutes stopped. */
    public int getDuration() {
        return duration;
    }

    public String getLocation() {
        return location;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }
}
