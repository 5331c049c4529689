/*
 * Holds one asset's summary counts: s_asset_id and r_device_id strings, six int counters and
 * km_run as a double. SummaryLocoAdapter reads six of these fields: the two ids, accl, daccl, osa
 * and km_run. All values come in through setters after the default constructor.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class SummaryLocoModel {

    private String s_asset_id, r_device_id;
    /**
     * All counters are ints that default to 0, so an absent value shows as 0 in the list.
     */
    private int osa, accl, daccl, r_fatigue, r_distraction, r_no_portrait;
    /**
     * A double, so the adapter shows it with a decimal point; for example 120 becomes "120.0".
     */
    private double km_run;

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id( String s_asset_id ) {
        this.s_asset_id = s_asset_id;
    }

    public String getR_device_id() {
        return r_device_id;
    }

    public void setR_device_id( String r_device_id ) {
        this.r_device_id = r_device_id;
    }

    public int getOsa() {
        return osa;
    }

    public void setOsa( int osa ) {
        this.osa = osa;
    }

    public int getAccl() {
        return accl;
    }

    public void setAccl( int accl ) {
        this.accl = accl;
    }

    public int getDaccl() {
        return daccl;
    }

    public void setDaccl( int daccl ) {
        this.daccl = daccl;
    }

    public int getR_fatigue() {
        return r_fatigue;
    }

    public void setR_fatigue( int r_fatigue ) {
        this.r_fatigue = r_fatigue;
    }

    public int getR_distraction() {
        return r_distraction;
    }

    public void setR_distraction( int r_distraction ) {
        this.r_distraction = r_distraction;
    }

    public int getR_no_portrait() {
        return r_no_portrait;
    }

    public void setR_no_portrait( int r_no_portrait ) {
        this.r_no_portrait = r_no_portrait;
    }

    public double getKm_run() {
        return km_run;
    }

    public void setKm_run( double km_run ) {
        this.km_run = km_run;
    }

    @Override
    public String toString() {
        // Prints every field, including r_fatigue, r_distraction and r_no_portrait, which the list
        // rows do not display.
        return "SummaryLocoModel{" +
                "s_asset_id='" + s_asset_id + '\'' +
                ", r_device_id='" + r_device_id + '\'' +
                ", osa=" + osa +
                ", accl=" + accl +
                ", daccl=" + daccl +
                ", r_fatigue=" + r_fatigue +
                ", r_distraction=" + r_distraction +
                ", r_no_portrait=" + r_no_portrait +
                ", km_run=" + km_run +
                '}';
    }
}
