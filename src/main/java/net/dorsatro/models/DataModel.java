/*
 * Holds one asset's shipment and position record as a mutable bean. Most fields are Strings
 * covering parties, route, dates, coordinates and status, alongside an int vehicleStatus and a
 * Date stamp. Callers fill it through setters and read it through getters. updateModel refreshes
 * the position and time fields of an existing record from a newer one and keeps the shipment
 * details. toString renders every listed field on one line for logging.
 */
package net.dorsatro.models;

import java.util.Date;

public class DataModel {
    /**
     * Starts as "NA" rather than null, so a record whose asset number is never set still prints a
     * real value. Every other String field starts null.
     */
    private String assetNo = "NA";
    private String shipperName;
    private String updatedOn;
    private String speed;
    private String latitude;
    private String longitude;
    private String wayPoint1;
    private String wayPoint2;
    private String consignor;
    private String origin;
    private String consignee;
    private String destination;
    private String departureDate;
    private String arrivalDate;
    /**
     * Primitive int, so an unset status reads 0 rather than null.
     */
    private int vehicleStatus;
    private String DETA;
    private String runningStatus;
    private String lastStatus;
    private String invoiceNo;
    private String deviceId;
    private String contactNo;
    private String remDistance;
    private String assetType;
    private String prodId;
    private String type;
    private String io;
    private String location;
    private String temperature;

    /**
     * Stamped with the instant this object is built, so a new record always has a time even before
     * any update.
     */
    private Date currentTime = new Date();

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAssetNo() {
        return assetNo;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getWayPoint1() {
        return wayPoint1;
    }

    public void setWayPoint1(String wayPoint1) {
        this.wayPoint1 = wayPoint1;
    }

    public String getWayPoint2() {
        return wayPoint2;
    }

    public void setWayPoint2(String wayPoint2) {
        this.wayPoint2 = wayPoint2;
    }

    public String getConsignor() {
        return consignor;
    }

    public void setConsignor(String consignor) {
        this.consignor = consignor;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getDETA() {
        return DETA;
    }

    public void setDETA(String DETA) {
        this.DETA = DETA;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getRemDistance() {
        return remDistance;
    }

    public void setRemDistance(String remDistance) {
        this.remDistance = remDistance;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies exactly seven fields from dataModel: currentTime, updatedOn, io, latitude, longitude,
     * vehicleStatus and speed. Asset number, parties, route, dates, invoice and the rest keep this
     * object's values. Example: this has origin "A" and speed "40", and the source has origin null
     * and speed "55"; afterwards speed is "55" and origin is still "A". A null argument throws
     * NullPointerException at the first getter call.
     */
    public void updateModel(DataModel dataModel) {
        // Assigned by reference, not copied, so both records then share one mutable Date and a
        // later change to it shows in both.
        currentTime = dataModel.getCurrentTime();
        updatedOn = dataModel.getUpdatedOn();
        io = dataModel.getIo();
        latitude = dataModel.getLatitude();
        longitude = dataModel.getLongitude();
        vehicleStatus = dataModel.getVehicleStatus();
        speed = dataModel.getSpeed();
    }

    @Override
    public String toString() {
        // Null fields appear as the text null. vehicleStatus and currentTime are printed without
        // quotes because they are not Strings, and currentTime uses Date's default format.
        return "DataModel{" +
                "assetNo='" + assetNo + '\'' +
                ", shipperName='" + shipperName + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                ", speed='" + speed + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", wayPoint1='" + wayPoint1 + '\'' +
                ", wayPoint2='" + wayPoint2 + '\'' +
                ", consignor='" + consignor + '\'' +
                ", origin='" + origin + '\'' +
                ", consignee='" + consignee + '\'' +
                ", destination='" + destination + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", arrivalDate='" + arrivalDate + '\'' +
                ", vehicleStatus=" + vehicleStatus +
                ", DETA='" + DETA + '\'' +
                ", runningStatus='" + runningStatus + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", remDistance='" + remDistance + '\'' +
                ", assetType='" + assetType + '\'' +
                ", prodId='" + prodId + '\'' +
                ", type='" + type + '\'' +
                ", io='" + io + '\'' +
                ", location='" + location + '\'' +
                ", currentTime=" + currentTime +
                '}';
    }
}
