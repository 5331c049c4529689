/*
 * Holds one segment of trip history as TripAnalysisHistoryAdapter uses it. movingStatus picks the
 * moving or stop layout, startTime feeds the row time, and duration is compared with the filter
 * threshold. distanceCover is divided by 1000 for kilometres, avgSpeed is printed with a km/h
 * suffix, and waypoint1 labels stops. Fields are plain values with getters and setters and no
 * validation.
 */
package net.dorsatro.screen.tripanalysis;

public class TripAnalysisHistoryData {

    private String startTime;
    private String endTime;
    private String waypoint1;
    /**
     * Coordinates are kept as text; nothing here parses them.
     */
    private String latitude;
    private String longitude;
    /**
     * Boxed, so it reads null until set, unlike the primitive numeric fields, which default to
     * 0.0.
     */
    private Double waypoint1Dis;
    /**
     * Defaults to false, so an item that was never given a status is drawn as a stop.
     */
    private boolean movingStatus;
    /**
     * The adapter truncates this to a long before formatting, and it is also the value compared
     * with the stop-duration filter.
     */
    private double duration;
    private double distanceCover;
    private double avgSpeed;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String start_time) {
        this.startTime = start_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String end_time) {
        this.endTime = end_time;
    }

    public boolean isMovingStatus() {
        return movingStatus;
    }

    public void setMovingStatus(boolean movingStatus) {
        this.movingStatus = movingStatus;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDistanceCover() {
        return distanceCover;
    }

    public void setDistanceCover(double distanceCover) {
        this.distanceCover = distanceCover;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getWaypoint1() {
        return waypoint1;
    }

    public void setWaypoint1(String waypoint1) {
        this.waypoint1 = waypoint1;
    }

    public Double getWaypoint1Dis() {
        return waypoint1Dis;
    }

    public void setWaypoint1Dis(Double waypoint1Dis) {
        this.waypoint1Dis = waypoint1Dis;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String lat) {
        this.latitude = lat;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longi) {
        this.longitude = longi;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "TripAnalysisHistoryData{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", waypoint1='" + waypoint1 + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", waypoint1Dis=" + waypoint1Dis +
                ", movingStatus=" + movingStatus +
                ", duration=" + duration +
                ", distanceCover=" + distanceCover +
                ", avgSpeed=" + avgSpeed +
                '}';
    }
}
