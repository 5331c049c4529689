/*
 * Holds one alert record: location and alert text fields, an int alert id and speed, r_lat and
 * r_long as doubles, and asset and device ids. Fields start at Java defaults and are filled
 * through setters; nothing here parses or checks a value.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class OverSpeedLocoModel {

    /**
     * r_alert_dt and r_alert_value are plain strings, so any date or numeric reading of them must
     * be parsed by the caller.
     */
    private String location, r_alert_dt, r_alert_name, r_alert_value, r_entity_name;
    /**
     * r_speed is an int, so a fractional speed cannot be stored.
     */
    private int r_alert_id, r_speed;
    /**
     * Unset coordinates read as 0.0, which cannot be told apart from a real zero latitude or
     * longitude.
     */
    private double r_lat, r_long;
    private String s_asset_id, s_device_id;

    public String getLocation() {
        return location;
    }

    public void setLocation( String location ) {
        this.location = location;
    }

    public String getR_alert_dt() {
        return r_alert_dt;
    }

    public void setR_alert_dt( String r_alert_dt ) {
        this.r_alert_dt = r_alert_dt;
    }

    public int getR_alert_id() {
        return r_alert_id;
    }

    public void setR_alert_id( int r_alert_id ) {
        this.r_alert_id = r_alert_id;
    }

    public String getR_alert_name() {
        return r_alert_name;
    }

    public void setR_alert_name( String r_alert_name ) {
        this.r_alert_name = r_alert_name;
    }

    public String getR_alert_value() {
        return r_alert_value;
    }

    public void setR_alert_value( String r_alert_value ) {
        this.r_alert_value = r_alert_value;
    }

    public String getR_entity_name() {
        return r_entity_name;
    }

    public void setR_entity_name( String r_entity_name ) {
        this.r_entity_name = r_entity_name;
    }

    public double getR_lat() {
        return r_lat;
    }

    public void setR_lat( double r_lat ) {
        this.r_lat = r_lat;
    }

    public double getR_long() {
        return r_long;
    }

    public void setR_long( double r_long ) {
        this.r_long = r_long;
    }

    public int getR_speed() {
        return r_speed;
    }

    public void setR_speed( int r_speed ) {
        this.r_speed = r_speed;
    }

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id( String s_asset_id ) {
        this.s_asset_id = s_asset_id;
    }

    public String getS_device_id() {
        return s_device_id;
    }

    public void setS_device_id( String s_device_id ) {
        this.s_device_id = s_device_id;
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order rather than declaration order, quoting the
        // strings, e.g. r_lat=12.5, r_speed=80.
        return "OverSpeedLocoModel{" +
                "location='" + location + '\'' +
                ", r_alert_dt='" + r_alert_dt + '\'' +
                ", r_alert_id=" + r_alert_id +
                ", r_alert_name='" + r_alert_name + '\'' +
                ", r_alert_value='" + r_alert_value + '\'' +
                ", r_entity_name='" + r_entity_name + '\'' +
                ", r_lat=" + r_lat +
                ", r_long=" + r_long +
                ", r_speed=" + r_speed +
                ", s_asset_id='" + s_asset_id + '\'' +
                ", s_device_id='" + s_device_id + '\'' +
                '}';
    }
}
