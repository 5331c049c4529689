package net.dorsatro.screen.livetracking;

import net.dorsatro.models.DataModel;
import net.dorsatro.utils.CommonMethod;

/**
 * A device's latest fix, the reply of liveTracking.
 */
public class TrackData {
    private String vehicleid;
    private double latitude;
    private double longitude;
    private double speed;
    /** Course in degrees. */
    private String crs;
    /** Device time in epoch milliseconds. */
    private long deviceDateTime;
    private String io;
    private int serverPort;
    /** Filled in by the app from the reverse geocoder. */
    private String address;

    public TrackData() {
    }

    /** The fix stored in the vehicle table. */
    public TrackData(DataModel dataModel) {
        vehicleid = dataModel.getAssetNo();
        latitude = Double.parseDouble(dataModel.getLatitude());
        longitude = Double.parseDouble(dataModel.getLongitude());
        speed = Double.parseDouble(dataModel.getSpeed());
        io = dataModel.getIo();
        deviceDateTime = CommonMethod.formatDisplayToJavaDate(dataModel.getUpdatedOn());
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public String getCrs() {
        return crs;
    }

    public long getDeviceDateTime() {
        return deviceDateTime;
    }

    public void setDeviceDateTime(long deviceDateTime) {
        this.deviceDateTime = deviceDateTime;
    }

    public String getIo() {
        return io;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "TrackData{vehicleid='" + vehicleid + "', latitude=" + latitude + ", longitude=" + longitude
                + ", speed=" + speed + ", crs='" + crs + "', deviceDateTime=" + deviceDateTime + ", io='" + io
                + "', serverPort=" + serverPort + '}';
    }
}
