package net.dorsatro.screen.vehicleList;

/**
 * One row of the mapCustomer reply.
 */
public class MapResponseBody {
}
