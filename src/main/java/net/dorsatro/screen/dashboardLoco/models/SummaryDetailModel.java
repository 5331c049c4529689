/*
 * Holds per-asset journey totals: s_asset_id, a journeydate string, and four int counts
 * (totalmoving, totalstop, totaldist and violations), each read and written through its own getter
 * and setter.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class SummaryDetailModel {

    private String s_asset_id;
    /**
     * journeydate stays a string; nothing here parses or validates it.
     */
    private String journeydate;
    private int totalmoving;
    private int totalstop;
    /**
     * totaldist is an int, so a fractional distance cannot be stored, unlike the double distance
     * fields in the other models.
     */
    private int totaldist;
    private int violations;

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id( String s_asset_id ) {
        this.s_asset_id = s_asset_id;
    }

    public String getJourneydate() {
        return journeydate;
    }

    public void setJourneydate( String journeydate ) {
        this.journeydate = journeydate;
    }

    public int getTotalmoving() {
        return totalmoving;
    }

    public void setTotalmoving( int totalmoving ) {
        this.totalmoving = totalmoving;
    }

    public int getTotalstop() {
        return totalstop;
    }

    public void setTotalstop( int totalstop ) {
        this.totalstop = totalstop;
    }

    public int getTotaldist() {
        return totaldist;
    }

    public void setTotaldist( int totaldist ) {
        this.totaldist = totaldist;
    }

    public int getViolations() {
        return violations;
    }

    public void setViolations( int violations ) {
        this.violations = violations;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, quoting only the two strings.
        return "SummaryDetailModel{" +
                "s_asset_id='" + s_asset_id + '\'' +
                ", journeydate='" + journeydate + '\'' +
                ", totalmoving=" + totalmoving +
                ", totalstop=" + totalstop +
                ", totaldist=" + totaldist +
                ", violations=" + violations +
                '}';
    }
}
