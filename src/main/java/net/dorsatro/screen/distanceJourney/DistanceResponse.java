/*
 * Carries the distance journey reply: a boolean status and the list of daily entries.
 */
package net.dorsatro.screen.distanceJourney;

import java.util.List;

/**
 * Reply of getDistanceJourney.
 */
public class DistanceResponse {
    /**
     * A boolean, read through isStatus.
     */
    private boolean status;
    private List<DistanceJourney> distanceJourney;

    public boolean isStatus() {
        return status;
    }

    public List<DistanceJourney> getDistanceJourney() {
        return distanceJourney;
    }

    /** The distance the asset covered on one day. */
    public static class DistanceJourney {
        /**
         * The date and the distance stay as text and are shown unchanged.
         */
        private String date;
        private String distance;

        public String getDate() {
            return date;
        }

        public String getDistance() {
            return distance;
        }
    }
}
