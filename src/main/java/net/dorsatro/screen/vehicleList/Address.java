package net.dorsatro.screen.vehicleList;

/**
 * Reply of the reverse geocoder, getAddress.
 */
public class Address {
}
