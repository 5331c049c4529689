package net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState;

/**
 * Reply of getDieselPriceState.
 */
public class DistrictPriceModel {
}
