/*
 * Carries the six text fields of a device-to-asset mapping request. The fragment fills it from the
 * form and its selected list items, and the view model hands it to the Gson-backed service and
 * logs its toString output before the call.
 */
package net.dorsatro.screen.mapping;

public class DeviceMapRequestBody {

    /**
     * All six values, including maxspeed, are kept as strings; the fragment stores the picked
     * entity item's value in custName and the picked device item's value in simno.
     */
    private String entityid, deviceid, assetid, custName, simno, maxspeed;

    public DeviceMapRequestBody(String entityid, String deviceid, String assetid,
                                String custName, String simno, String maxspeed) {
        this.entityid = entityid;
        this.deviceid = deviceid;
        this.assetid = assetid;
        this.custName = custName;
        this.simno = simno;
        this.maxspeed = maxspeed;
    }

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getSimno() {
        return simno;
    }

    public void setSimno(String simno) {
        this.simno = simno;
    }

    public String getMaxspeed() {
        return maxspeed;
    }

    public void setMaxspeed(String maxspeed) {
        this.maxspeed = maxspeed;
    }

    @Override
    public String toString() {
        // Feeds the request log lines in the fragment and view model; a null field prints as null
        // inside the quotes.
        return "DeviceMapRequestBody{" +
                "entityid='" + entityid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", assetid='" + assetid + '\'' +
                ", custName='" + custName + '\'' +
                ", simno='" + simno + '\'' +
                ", maxspeed='" + maxspeed + '\'' +
                '}';
    }
}
