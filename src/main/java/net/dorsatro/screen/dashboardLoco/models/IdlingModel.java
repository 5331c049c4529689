/*
 * Plain holder for distance_km, idle_hr_mi and s_asset_id, filled through setters after the
 * default constructor.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class IdlingModel {

    /**
     * Unset fields keep Java defaults of 0.0, 0 and null, and toString prints them that way, e.g.
     * distance_km=0.0, s_asset_id='null'.
     */
    private double distance_km;
    private int idle_hr_mi;
    private String s_asset_id;

    public double getDistance_km() {
        return distance_km;
    }

    public void setDistance_km( double distance_km ) {
        this.distance_km = distance_km;
    }

    public int getIdle_hr_mi() {
        return idle_hr_mi;
    }

    public void setIdle_hr_mi( int idle_hr_mi ) {
        this.idle_hr_mi = idle_hr_mi;
    }

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id( String s_asset_id ) {
        this.s_asset_id = s_asset_id;
    }

    @Override
    public String toString() {
        return "IdlingModel{" +
                "distance_km=" + distance_km +
                ", idle_hr_mi=" + idle_hr_mi +
                ", s_asset_id='" + s_asset_id + '\'' +
                '}';
    }
}
