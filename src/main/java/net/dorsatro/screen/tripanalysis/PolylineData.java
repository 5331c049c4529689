package net.dorsatro.screen.tripanalysis;

/**
 * One track point, the reply of getVehiclePolyline and getAssetPolyline.
 */
public class PolylineData {
    private String asset;
    /** Time of the point, "dd-MMM-yy HH:mm:ss". */
    private String message;
    private String latitude;
    private String longitude;
    private String speed;
    private String location1;
    private String location2;
    /** From the previous point, with its unit: "0.25km". */
    private String dist;
    private String cummulative_dist;

    public String getAsset() {
        return asset;
    }

    public String getMessage() {
        return message;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLocation1() {
        return location1;
    }

    public String getLocation2() {
        return location2;
    }

    public String getDist() {
        return dist;
    }

    public String getCummulative_dist() {
        return cummulative_dist;
    }
}
