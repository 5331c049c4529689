package net.dorsatro.screen.vehicleList;

/**
 * Reply of shareTrip.
 */
public class ShareResponseBody {
    private int status;
    private String url;

    /** 1 when the trip was found. */
    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
