package net.dorsatro.screen.vehicleList;

/**
 * One row of getStoppage.
 */
public class StoppageResponse {
}
