package net.dorsatro.screen.vehicleList;

/**
 * Reply of shareTrip.
 */
public class ShareResponseBody {
}
