/*
 * Room entity mapped to a table named after the class, holding one tracked asset's shipment and
 * position details as public fields, each becoming a column of the same name. Nearly all values,
 * including speed, coordinates and dates, are kept as text; only the key and VehicleStatus are
 * integers. Getters and setters simply read and write the fields, so Room and callers can use
 * either.
 */
package net.dorsatro.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DataModelEntity {
    /**
     * Room treats an int key of 0 as unset and lets SQLite assign the next id on insert; a
     * non-zero value set through setType is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    public int Type;
    @ColumnInfo
    @NonNull
    public String AssetNo;
    public String crs;
    public String InvoiceNo;
    public String ContactNo;
    public String DeviceId;
    public String AssetType;
    public String ShipperName;
    @ColumnInfo
    public String UpdatedOn;
    /**
     * Speed and the coordinates are kept as text, so SQLite orders them as strings: "9" sorts
     * after "10".
     */
    public String Speed;
    public String Latitude;
    public String Longitude;
    public String WayPoint1;
    public String WayPoint2;
    public String Consignor;
    public String Origin;
    public String Consignee;
    @ColumnInfo
    public String RunningStatus;
    public String Destination;
    /**
     * Both dates are plain strings; no date conversion applies to them, and their format is
     * whatever the caller stores.
     */
    public String DepartureDate;
    public String ArrivalDate;
    /**
     * A primitive int, so Room makes the column NOT NULL and an entity never given a status is
     * stored with 0.
     */
    public int VehicleStatus;
    public String LastStatus;
    public String RemDistance;
    public String DETA;
    public String ProductIdentity;
    public String Io;
    public String temperature;


    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * Non-null only after setAssetNo has stored a value; a freshly constructed entity returns null
     * here.
     */
    @NonNull
    public String getAssetNo() {
        return AssetNo;
    }

    public void setAssetNo(@NonNull String assetNo) {
        AssetNo = assetNo;
    }

    public String getShipperName() {
        return ShipperName;
    }

    public void setShipperName(String shipperName) {
        ShipperName = shipperName;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getWayPoint1() {
        return WayPoint1;
    }

    public void setWayPoint1(String wayPoint1) {
        WayPoint1 = wayPoint1;
    }

    public String getWayPoint2() {
        return WayPoint2;
    }

    public void setWayPoint2(String wayPoint2) {
        WayPoint2 = wayPoint2;
    }

    public String getConsignor() {
        return Consignor;
    }

    public void setConsignor(String consignor) {
        Consignor = consignor;
    }

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String consignee) {
        Consignee = consignee;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    public int getVehicleStatus() {
        return VehicleStatus;
    }

    /**
     * Any int is accepted; no range is enforced here.
     */
    public void setVehicleStatus(int vehicleStatus) {
        VehicleStatus = vehicleStatus;
    }

    public String getDETA() {
        return DETA;
    }

    public void setDETA(String DETA) {
        this.DETA = DETA;
    }

    public String getRunningStatus() {
        return RunningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        RunningStatus = runningStatus;
    }

    public String getLastStatus() {
        return LastStatus;
    }

    public void setLastStatus(String lastStatus) {
        LastStatus = lastStatus;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getType() {
        return Type;
    }

    /**
     * Changes the primary key, which Room uses to pick the row on update or delete.
     */
    public void setType(int type) {
        Type = type;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getRemDistance() {
        return RemDistance;
    }

    public void setRemDistance(String remDistance) {
        RemDistance = remDistance;
    }

    public String getAssetType() {
        return AssetType;
    }

    public void setAssetType(String assetType) {
        AssetType = assetType;
    }

    public String getProductIdentity() {
        return ProductIdentity;
    }

    public void setProductIdentity(String productIdentity) {
        ProductIdentity = productIdentity;
    }

    public String getIo() {
        return Io;
    }

    public void setIo(String io) {
        Io = io;
    }

    public String getCrs() {
        return crs;
    }

    public void setCrs(String crs) {
        this.crs = crs;
    }
}
