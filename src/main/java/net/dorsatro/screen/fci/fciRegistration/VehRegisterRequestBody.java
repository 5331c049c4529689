/*
 * Carries the fields of a vehicle registration that FCIViewModel.saveVehicleRegistration sends and
 * logs. The constructor fills every field except companyPath, which stays null until
 * setCompanyPath is called. All values are Strings stored exactly as given, with no checks for
 * null, empty or format.
 */
package net.dorsatro.screen.fci.fciRegistration;

public class VehRegisterRequestBody {

    /**
     * Left null by the constructor and only set through setCompanyPath, so any code that needs it
     * must call that setter after construction.
     */
    private String companyPath;
    private String vehType;
    private String vehicleNo;
    private String engineNo;
    private String chassisNo;
    private String driverName;
    private String driverMobile;
    private String deviceId;
    /**
     * Kept as a String, so no numeric range or unit is enforced here.
     */
    private String vehCapacity;
    private String companyCode;
    /**
     * Stored as given; nothing in this class decodes or checks its content.
     */
    private String rcImage;
    private String vhImage;
    private String createdBy;
    private String entityId;
    private String simno;

    /**
     * All fourteen parameters are Strings, so swapping two arguments still compiles. The order is
     * vehType, vehicleNo, engineNo, chassisNo, driverName, driverMobile, deviceId, vehCapacity,
     * companyCode, rcImage, vhImage, createdBy, entityId, simno.
     */
    public VehRegisterRequestBody(String vehType, String vehicleNo, String engineNo, String chassisNo, String driverName, String driverMobile, String deviceId, String vehCapacity, String companyCode, String rcImage, String vhImage, String createdBy, String entityId, String simno) {
        this.vehType = vehType;
        this.vehicleNo = vehicleNo;
        this.engineNo = engineNo;
        this.chassisNo = chassisNo;
        this.driverName = driverName;
        this.driverMobile = driverMobile;
        this.deviceId = deviceId;
        this.vehCapacity = vehCapacity;
        this.companyCode = companyCode;
        this.rcImage = rcImage;
        this.vhImage = vhImage;
        this.createdBy = createdBy;
        this.entityId = entityId;
        this.simno = simno;

    }

    public String getSimno() {
        return simno;
    }

    /**
     * Setters change the object in place, so a change made after construction also shows in what
     * toString returns when the request is logged.
     */
    public void setSimno(String simno) {
        this.simno = simno;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getRcImage() {
        return rcImage;
    }

    public void setRcImage(String rcImage) {
        this.rcImage = rcImage;
    }

    public String getVhImage() {
        return vhImage;
    }

    public void setVhImage(String vhImage) {
        this.vhImage = vhImage;
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    /**
     * FCIViewModel reads only toString of this object itself; this getter is there for other
     * callers.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehCapacity() {
        return vehCapacity;
    }

    public void setVehCapacity(String vehCapacity) {
        this.vehCapacity = vehCapacity;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyPath() {
        return companyPath;
    }

    /**
     * The only way to give companyPath a value, since no constructor parameter sets it.
     */
    public void setCompanyPath(String companyPath) {
        this.companyPath = companyPath;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Builds the text FCIViewModel logs before sending a registration, with each field wrapped in
     * single quotes; a null field appears as null.
     */
    @Override
    public String toString() {
        return "FCIVehRegisterModel{" +
                "vehType='" + vehType + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", engineNo='" + engineNo + '\'' +
                ", chassisNo='" + chassisNo + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverMobile='" + driverMobile + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", vehCapacity='" + vehCapacity + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", companyPath='" + companyPath + '\'' +
                ", rcImage='" + rcImage + '\'' +
                ", vhImage='" + vhImage + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", entityId='" + entityId + '\'' +
                '}';
    }
}
