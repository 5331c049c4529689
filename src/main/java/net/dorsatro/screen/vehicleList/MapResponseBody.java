package net.dorsatro.screen.vehicleList;

/**
 * One row of the mapCustomer reply.
 */
public class MapResponseBody {
    private String userId;
    private String vehicle;
    private int value;

    public String getUserId() {
        return userId;
    }

    public String getVehicle() {
        return vehicle;
    }

    /** 1 mapped, 0 failed. */
    public int getValue() {
        return value;
    }
}
