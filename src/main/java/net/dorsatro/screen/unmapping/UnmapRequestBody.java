package net.dorsatro.screen.unmapping;

/**
 * Body of saveDeviceUnmapping.
 */
public class UnmapRequestBody {
    private final String entityId;
    private final String vehicleNo;
    private final String deviceId;
    private final String unMappedDate;
    private final String unMappedBy;
    private final String remark;
    private final String key;

    public UnmapRequestBody(String entityId, String vehicleNo, String deviceId, String unMappedDate, String unMappedBy, String remark, String key) {
        this.entityId = entityId;
        this.vehicleNo = vehicleNo;
        this.deviceId = deviceId;
        this.unMappedDate = unMappedDate;
        this.unMappedBy = unMappedBy;
        this.remark = remark;
        this.key = key;
    }

    @Override
    public String toString() {
        return "UnmapRequestBody{entityId='" + entityId + "', vehicleNo='" + vehicleNo + "', deviceId='" + deviceId
                + "', unMappedDate='" + unMappedDate + "', unMappedBy='" + unMappedBy + "', remark='" + remark + "'}";
    }
}
