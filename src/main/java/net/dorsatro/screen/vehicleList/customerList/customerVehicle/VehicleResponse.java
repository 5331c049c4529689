package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

/**
 * One row of the deleteVehicle reply.
 */
public class VehicleResponse {
    /**
     * Gson ignores the row's other keys; only vehicle is kept.
     */
    private String vehicle;

    public String getVehicle() {
        return vehicle;
    }
}
