/*
 * Request body for one vehicle record: a send status with a stored API response, or a set of
 * vehicle and driver details. Each of the two filling constructors sets a separate group of fields
 * and leaves the rest null. The fragment uses only the status form, passing the send result as
 * JSON, the parsed user id, "Y" or "N", and the row's asset id as vehicleNo. Every field has a
 * plain getter and setter.
 */
package net.dorsatro.screen.fci.fciVehicleList;

public class UpdateRequestBody {

    /**
     * In the fragment this holds the Gson JSON of the send result.
     */
    private String apiResponse;

    private Integer userId;

    /**
     * The fragment sets "Y" when the send succeeded and "N" otherwise.
     */
    private String sendStatus;

    /**
     * The fragment puts the row's asset id here.
     */
    private String vehicleNo;

    private String engineNo;

    private String chassisNo;

    private String driverName;

    private String driverMobile;

    private String rcImage;

    private String vhImage;

    public UpdateRequestBody() {
    }

    /**
     * Fills only the detail fields. apiResponse, userId, sendStatus and vehicleNo stay null.
     */
    public UpdateRequestBody(String engineNo, String chassisNo, String driverName, String driverMobile, String rcImage, String vhImage) {
        this.engineNo = engineNo;
        this.chassisNo = chassisNo;
        this.driverName = driverName;
        this.driverMobile = driverMobile;
        this.rcImage = rcImage;
        this.vhImage = vhImage;
    }

    /**
     * Fills only the status fields, and all six detail fields stay null. This is the form used by
     * updateDataOnServer.
     */
    public UpdateRequestBody(String apiResponse, Integer userId, String sendStatus, String vehicleNo) {
        this.apiResponse = apiResponse;
        this.userId = userId;
        this.sendStatus = sendStatus;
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

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(String apiResponse) {
        this.apiResponse = apiResponse;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * The text includes every field except rcImage and vhImage. Unset fields print as null. The
     * fragment logs this text before sending.
     */
    @Override
    public String toString() {
        return "UpdateRequestBody{" +
                "apiResponse='" + apiResponse + '\'' +
                ", userId=" + userId +
                ", sendStatus='" + sendStatus + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", engineNo='" + engineNo + '\'' +
                ", chassisNo='" + chassisNo + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverMobile='" + driverMobile + '\'' +
                '}';
    }
}
