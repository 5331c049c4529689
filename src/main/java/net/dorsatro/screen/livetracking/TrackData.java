package net.dorsatro.screen.livetracking;

/**
 * A device's latest fix, the reply of liveTracking.
 */
public class TrackData {
}
