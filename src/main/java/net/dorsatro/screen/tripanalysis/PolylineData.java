package net.dorsatro.screen.tripanalysis;

/**
 * One track point, the reply of getVehiclePolyline and getAssetPolyline.
 */
public class PolylineData {
    private String cummulative_dist;

    public String getCummulative_dist() {
        return cummulative_dist;
    }
}
