package net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState;

/**
 * One district of getDieselPriceState.
 */
public class DistrictPrice {
}
