package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

/**
 * One vehicle of getCustVehList.
 */
public class CustomerVehicle {
}
