package net.dorsatro.screen.vehicleList;

/**
 * Reply of the reverse geocoder, getAddress.
 */
public class Address {
    private String display_name;

    public String getDisplay_name() {
        return display_name;
    }
}
