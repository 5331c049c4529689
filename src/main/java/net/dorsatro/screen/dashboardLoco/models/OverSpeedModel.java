/*
 * Pairs an s_asset_id with an int i_over_speed; they start as null and 0, are set through setters,
 * and toString prints them as OverSpeedModel{s_asset_id='A', i_over_speed=3}.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class OverSpeedModel {

    private String s_asset_id;
    private int i_over_speed;

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id( String s_asset_id ) {
        this.s_asset_id = s_asset_id;
    }

    public int getI_over_speed() {
        return i_over_speed;
    }

    public void setI_over_speed( int i_over_speed ) {
        this.i_over_speed = i_over_speed;
    }

    @Override
    public String toString() {
        return "OverSpeedModel{" +
                "s_asset_id='" + s_asset_id + '\'' +
                ", i_over_speed=" + i_over_speed +
                '}';
    }
}
