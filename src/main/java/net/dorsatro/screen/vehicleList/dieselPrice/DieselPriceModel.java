/*
 * Holds the cities list of DieselPriceCountryModel entries that DieselViewModel.getDieselPrice
 * posts to dieselResponse.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

import java.util.List;

public class DieselPriceModel {

    List<DieselPriceCountryModel> cities;

    public List<DieselPriceCountryModel> getCities() {
        return cities;
    }

    public void setCities(List<DieselPriceCountryModel> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "DieselPriceModel{" +
                "cities=" + cities +
                '}';
    }
}
