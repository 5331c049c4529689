/*
 * Carries one vehicle's registration details as a plain value object: the constructor fills every
 * field at once, the getters and setters read and replace all but two of them, and toString prints
 * the full set for logging. The SIM number and data validity fields are final, so they are fixed
 * at construction and are read back only through toString.
 */
package net.dorsatro.screen.fci.fciVehicleList;

/**
 * Holds no logic or validation: every field stores exactly what the caller passed, and null
 * strings stay null.
 */
public class FCISendRequestBody {

    private int id;

    private String modeoftransporter;

    private String vehicleNumber;

    private String engineNumber;

    private String chassisNumber;

    private String gpsDeviceId;

    private String driverName;

    private String driverMobileNumber;

    /**
     * Unlike s_vehicle_capacity in FCIVehicleModel, which is a String, this is a double, so
     * copying one into the other needs a parse such as Double.parseDouble, which throws
     * NumberFormatException on non-numeric text.
     */
    private double vehicleCapacity;

    private String companyPanNO;

    private String rcCopy;

    private String vehicleImagePath;

    /**
     * An int here, while FCIVehicleModel keeps created_by as a String, so moving a value between
     * them needs Integer.parseInt, which throws on text such as an empty string.
     */
    private int createdBy;

    /**
     * Final with no setter: once the constructor sets it, it cannot change. No getter exposes it,
     * so in this class only toString reads it; the same holds for device_DataValidity.
     */
    private final String device_SimNumber;

    private final String device_DataValidity;

    /**
     * Parameters are assigned in the order the fields are declared. Several neighbouring
     * parameters are Strings, so swapping two of them, such as engineNumber and chassisNumber,
     * still compiles and stores each value in the other's field.
     */
    public FCISendRequestBody(int id, String modeoftransporter, String vehicleNumber, String engineNumber, String chassisNumber, String gpsDeviceId, String driverName, String driverMobileNumber, double vehicleCapacity, String companyPanNO, String rcCopy, String vehicleImagePath, int createdBy, String device_SimNumber, String device_DataValidity) {
        this.id = id;
        this.modeoftransporter = modeoftransporter;
        this.vehicleNumber = vehicleNumber;
        this.engineNumber = engineNumber;
        this.chassisNumber = chassisNumber;
        this.gpsDeviceId = gpsDeviceId;
        this.driverName = driverName;
        this.driverMobileNumber = driverMobileNumber;
        this.vehicleCapacity = vehicleCapacity;
        this.companyPanNO = companyPanNO;
        this.rcCopy = rcCopy;
        this.vehicleImagePath = vehicleImagePath;
        this.createdBy = createdBy;
        this.device_SimNumber = device_SimNumber;
        this.device_DataValidity = device_DataValidity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModeoftransporter() {
        return modeoftransporter;
    }

    public void setModeoftransporter(String modeoftransporter) {
        this.modeoftransporter = modeoftransporter;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getGpsDeviceId() {
        return gpsDeviceId;
    }

    public void setGpsDeviceId(String gpsDeviceId) {
        this.gpsDeviceId = gpsDeviceId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobileNumber() {
        return driverMobileNumber;
    }

    public void setDriverMobileNumber(String driverMobileNumber) {
        this.driverMobileNumber = driverMobileNumber;
    }

    public double getVehicleCapacity() {
        return vehicleCapacity;
    }

    public void setVehicleCapacity(double vehicleCapacity) {
        this.vehicleCapacity = vehicleCapacity;
    }

    public String getCompanyPanNO() {
        return companyPanNO;
    }

    public void setCompanyPanNO(String companyPanNO) {
        this.companyPanNO = companyPanNO;
    }

    public String getRcCopy() {
        return rcCopy;
    }

    public void setRcCopy(String rcCopy) {
        this.rcCopy = rcCopy;
    }

    public String getVehicleImagePath() {
        return vehicleImagePath;
    }

    public void setVehicleImagePath(String vehicleImagePath) {
        this.vehicleImagePath = vehicleImagePath;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String toString() {
        // A null string prints as the word null. The two device fields are written without the
        // single quotes used for the other strings, so an empty SIM number shows as
        // device_SimNumber= while an empty driver name shows as driverName=''.
        return "FCISendRequestBody{" +
                "id=" + id +
                ", modeoftransporter='" + modeoftransporter + '\'' +
                ", vehicleNumber='" + vehicleNumber + '\'' +
                ", engineNumber='" + engineNumber + '\'' +
                ", chassisNumber='" + chassisNumber + '\'' +
                ", gpsDeviceId='" + gpsDeviceId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverMobileNumber='" + driverMobileNumber + '\'' +
                ", vehicleCapacity=" + vehicleCapacity +
                ", companyPanNO='" + companyPanNO + '\'' +
                ", rcCopy='" + rcCopy + '\'' +
                ", vehicleImagePath='" + vehicleImagePath + '\'' +
                ", createdBy=" + createdBy +
                ", device_SimNumber=" + device_SimNumber +
                ", device_DataValidity=" + device_DataValidity +
                '}';
    }
}
