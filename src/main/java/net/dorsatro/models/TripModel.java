/*
 * Holds one trip's record as a mutable bean: vehicle and device, driver, parties, route points,
 * timing strings, a delay figure and several integer identifiers. The single constructor takes all
 * 28 values in field order, and each setter can replace one of them afterwards. Because a
 * constructor is declared, Java supplies no no-argument constructor, so an instance cannot be
 * created empty. Nothing is derived or checked, so each getter returns exactly what was last
 * passed in.
 */
package net.dorsatro.models;

public class TripModel {
    private String deta;
    private String shipper;
    private String origin;
    /**
     * The only double among the fields. speed, by contrast, is held as a String.
     */
    private double delayed;
    private String deviceId;
    private String speed;
    private String devicetype;
    private String lrgrNo;
    private String eta;
    private String runningStatus;
    /**
     * consignorId, tripNo, serialNo and consigneePin are ints, so none of them can hold null and
     * each defaults to 0.
     */
    private int consignorId;
    private String driverMobile;
    private String tag;
    private String tripStart;
    private String consignee;
    private int tripNo;
    private String cardno;
    private int serialNo;
    /**
     * As an int, a pin keeps no leading zeros: a value written as 012345 is stored and returned as
     * 12345.
     */
    private int consigneePin;
    private String dtMessage;
    private String vehicleNo;
    private String wayPoint1;
    private String wayPoint2;
    private String shipmentId;
    private String transporter;
    private String destNodename;
    private String driverName;
    private String invoice;

    /**
     * Parameters are positional and 23 of the 28 are Strings. Swapping two String arguments, such
     * as origin and consignee or wayPoint1 and wayPoint2, still compiles and silently stores each
     * value in the other's field. The parameter order follows the field declaration order above,
     * which is the safest guide when writing a call. No argument is checked, and nulls are stored
     * as given.
     */
    public TripModel(String deta, String shipper, String origin, double delayed, String deviceId, String speed, String devicetype, String lrgrNo, String eta, String runningStatus, int consignorId, String driverMobile, String tag, String tripStart, String consignee, int tripNo, String cardno, int serialNo, int consigneePin, String dtMessage, String vehicleNo, String wayPoint1, String wayPoint2, String shipmentId, String transporter, String destNodename, String driverName, String invoice) {
        this.deta = deta;
        this.shipper = shipper;
        this.origin = origin;
        this.delayed = delayed;
        this.deviceId = deviceId;
        this.speed = speed;
        this.devicetype = devicetype;
        this.lrgrNo = lrgrNo;
        this.eta = eta;
        this.runningStatus = runningStatus;
        this.consignorId = consignorId;
        this.driverMobile = driverMobile;
        this.tag = tag;
        this.tripStart = tripStart;
        this.consignee = consignee;
        this.tripNo = tripNo;
        this.cardno = cardno;
        this.serialNo = serialNo;
        this.consigneePin = consigneePin;
        this.dtMessage = dtMessage;
        this.vehicleNo = vehicleNo;
        this.wayPoint1 = wayPoint1;
        this.wayPoint2 = wayPoint2;
        this.shipmentId = shipmentId;
        this.transporter = transporter;
        this.destNodename = destNodename;
        this.driverName = driverName;
        this.invoice = invoice;
    }

    public String getDeta() {
        return deta;
    }

    public void setDeta(String deta) {
        this.deta = deta;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public double getDelayed() {
        return delayed;
    }

    public void setDelayed(double delayed) {
        this.delayed = delayed;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getLrgrNo() {
        return lrgrNo;
    }

    public void setLrgrNo(String lrgrNo) {
        this.lrgrNo = lrgrNo;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public int getConsignorId() {
        return consignorId;
    }

    public void setConsignorId(int consignorId) {
        this.consignorId = consignorId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTripStart() {
        return tripStart;
    }

    public void setTripStart(String tripStart) {
        this.tripStart = tripStart;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getTripNo() {
        return tripNo;
    }

    public void setTripNo(int tripNo) {
        this.tripNo = tripNo;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getConsigneePin() {
        return consigneePin;
    }

    public void setConsigneePin(int consigneePin) {
        this.consigneePin = consigneePin;
    }

    public String getDtMessage() {
        return dtMessage;
    }

    public void setDtMessage(String dtMessage) {
        this.dtMessage = dtMessage;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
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

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public String getDestNodename() {
        return destNodename;
    }

    public void setDestNodename(String destNodename) {
        this.destNodename = destNodename;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
}
