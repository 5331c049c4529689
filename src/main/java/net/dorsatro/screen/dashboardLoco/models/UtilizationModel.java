/*
 * Holds one utilization record: asset, assettype, shift and vendor_name strings, an int avgspeed,
 * and ondate and todate doubles. UtilizationAdapter shows all seven in its row slots. With only
 * the default constructor, fields start at Java defaults until their setters run.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class UtilizationModel {

    private String asset;
    private String assettype;
    /**
     * avgspeed is an int, so a fractional average cannot be kept.
     */
    private int avgspeed;
    /**
     * ondate and todate are doubles, not date strings; when unset they read 0.0 and display as
     * "0.0".
     */
    private double ondate;
    private String shift;
    private double todate;
    private String vendor_name;

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getAssettype() {
        return assettype;
    }

    public void setAssettype(String assettype) {
        this.assettype = assettype;
    }

    public int getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(int avgspeed) {
        this.avgspeed = avgspeed;
    }

    public double getOndate() {
        return ondate;
    }

    public void setOndate(double ondate) {
        this.ondate = ondate;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public double getTodate() {
        return todate;
    }

    public void setTodate(double todate) {
        this.todate = todate;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, quoting the four strings.
        return "UtilizationModel{" +
                "asset='" + asset + '\'' +
                ", assettype='" + assettype + '\'' +
                ", avgspeed=" + avgspeed +
                ", ondate=" + ondate +
                ", shift='" + shift + '\'' +
                ", todate=" + todate +
                ", vendor_name='" + vendor_name + '\'' +
                '}';
    }
}
