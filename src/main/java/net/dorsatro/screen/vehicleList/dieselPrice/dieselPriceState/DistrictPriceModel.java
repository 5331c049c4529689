/*
 * Wraps the district list of the state price reply and returns it as it is held.
 */
package net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState;

import java.util.List;

/**
 * Reply of getDieselPriceState.
 */
public class DistrictPriceModel {
    private List<DistrictPrice> districts;

    public List<DistrictPrice> getDistricts() {
        return districts;
    }
}
