package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

/**
 * One row of the deleteVehicle reply.
 */
public class VehicleResponse {
}
