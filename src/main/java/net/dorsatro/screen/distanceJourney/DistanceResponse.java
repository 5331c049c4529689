package net.dorsatro.screen.distanceJourney;

/**
 * Reply of getDistanceJourney.
 */
public class DistanceResponse {
}
