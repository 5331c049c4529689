/*
 * Holds one shipment row of eight text fields: asset, departure date, origin, destination,
 * transporter, current time, current location and transit time. Every value arrives as a String
 * through the constructor or setters, so dates and times keep whatever format the caller supplies.
 * toString prints all eight for logging.
 */
package net.dorsatro.models;

public class VIVOData {
    private String assetId;
    private String DeptDate;
    private String origin;
    private String destination;
    private String transporterName;
    /**
     * Kept as a String, unlike the Date in DataModel, so this class does no parsing or time-zone
     * handling.
     */
    private String currentTime;
    private String currentLocation;
    private String TransitTime;

    /**
     * Parameters are positional and all Strings, so their order must be kept: deptDate is second,
     * currentTime sixth and transitTime last.
     */
    public VIVOData(String assetId, String deptDate, String origin, String destination, String transporterName, String currentTime, String currentLocation, String transitTime) {
        this.assetId = assetId;
        this.DeptDate = deptDate;
        this.origin = origin;
        this.destination = destination;
        this.transporterName = transporterName;
        this.currentTime = currentTime;
        this.currentLocation = currentLocation;
        // Works without this. because the field TransitTime and the parameter transitTime differ
        // in case, so the parameter does not shadow the field.
        TransitTime = transitTime;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getDeptDate() {
        return DeptDate;
    }

    /**
     * The same case difference lets this setter assign DeptDate without this.
     */
    public void setDeptDate(String deptDate) {
        DeptDate = deptDate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getTransitTime() {
        return TransitTime;
    }

    public void setTransitTime(String transitTime) {
        TransitTime = transitTime;
    }

    @Override
    public String toString() {
        return "VIVOData{" +
                "assetId='" + assetId + '\'' +
                ", DeptDate='" + DeptDate + '\'' +
                ", origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", transporterName='" + transporterName + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", currentLocation='" + currentLocation + '\'' +
                ", TransitTime='" + TransitTime + '\'' +
                '}';
    }
}
