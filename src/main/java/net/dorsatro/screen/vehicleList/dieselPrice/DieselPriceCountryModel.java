package net.dorsatro.screen.vehicleList.dieselPrice;

/**
 * One city of the country price reply (DieselPriceModel).
 */
public class DieselPriceCountryModel {
}
