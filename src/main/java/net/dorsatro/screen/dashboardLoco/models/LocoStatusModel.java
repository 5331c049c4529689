/*
 * Carries one status record per asset: s_trans_name, s_asset_id and s_device_id, a message time,
 * speed, location, driver name, ignition, maintenance and status strings, and a min count. Every
 * field is set through setters after the default constructor, and toString lists all twelve.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class LocoStatusModel {

    private String s_trans_name;
    private String s_asset_id;
    private String s_device_id;
    /**
     * Boxed Long and Integer can hold null when no value was set, unlike min, which defaults to 0.
     */
    private Long dt_message;
    private Integer i_speed;
    private String location;
    private String driver_name;
    private String s_ignition_status;
    private String s_maintenance_type;
    private String s_last_status;
    private String sts;
    private int min;

    public String getS_trans_name() {
        return s_trans_name;
    }

    public void setS_trans_name(String s_trans_name) {
        this.s_trans_name = s_trans_name;
    }

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id(String s_asset_id) {
        this.s_asset_id = s_asset_id;
    }

    public String getS_device_id() {
        return s_device_id;
    }

    public void setS_device_id(String s_device_id) {
        this.s_device_id = s_device_id;
    }

    /**
     * Returns null if never set; unboxing that into a long throws NullPointerException, so check
     * it before arithmetic or comparison.
     */
    public Long getDt_message() {
        return dt_message;
    }

    public void setDt_message(Long dt_message) {
        this.dt_message = dt_message;
    }

    /**
     * Same null rule as dt_message: assigning a null result to an int throws.
     */
    public Integer getI_speed() {
        return i_speed;
    }

    public void setI_speed(Integer i_speed) {
        this.i_speed = i_speed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getS_ignition_status() {
        return s_ignition_status;
    }

    public void setS_ignition_status(String s_ignition_status) {
        this.s_ignition_status = s_ignition_status;
    }

    public String getS_maintenance_type() {
        return s_maintenance_type;
    }

    public void setS_maintenance_type(String s_maintenance_type) {
        this.s_maintenance_type = s_maintenance_type;
    }

    public String getS_last_status() {
        return s_last_status;
    }

    public void setS_last_status(String s_last_status) {
        this.s_last_status = s_last_status;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    /**
     * min is a primitive int, so a missing value reads as 0 and cannot be told apart from a real
     * zero.
     */
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public String toString() {
        // Quotes the string fields but prints dt_message, i_speed and min bare, so an unset boxed
        // field shows as null and an unset min as 0.
        return "LocoStatusModel{" +
                "s_trans_name='" + s_trans_name + '\'' +
                ", s_asset_id='" + s_asset_id + '\'' +
                ", s_device_id='" + s_device_id + '\'' +
                ", dt_message=" + dt_message +
                ", i_speed=" + i_speed +
                ", location='" + location + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", s_ignition_status='" + s_ignition_status + '\'' +
                ", s_maintenance_type='" + s_maintenance_type + '\'' +
                ", s_last_status='" + s_last_status + '\'' +
                ", sts='" + sts + '\'' +
                ", min=" + min +
                '}';
    }
}
