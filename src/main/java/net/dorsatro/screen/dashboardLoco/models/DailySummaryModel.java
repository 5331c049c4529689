/*
 * Holds one summary row: rpt_date as text, distance_km as a double, and move_hr and violations as
 * ints, all given to the constructor and changeable through setters.
 */
package net.dorsatro.screen.dashboardLoco.models;

public class DailySummaryModel {

    private String rpt_date;
    private double distance_km;
    private int move_hr;
    private int violations;

    /**
     * The only constructor, so every instance needs all four values up front; there is no
     * no-argument form.
     */
    public DailySummaryModel(String rpt_date, double distance_km, int move_hr, int violations) {
        this.rpt_date = rpt_date;
        this.distance_km = distance_km;
        this.move_hr = move_hr;
        this.violations = violations;
    }

    public String getRpt_date() {
        return rpt_date;
    }

    public void setRpt_date(String rpt_date) {
        this.rpt_date = rpt_date;
    }

    public double getDistance_km() {
        return distance_km;
    }

    public void setDistance_km(double distance_km) {
        this.distance_km = distance_km;
    }

    public int getMove_hr() {
        return move_hr;
    }

    public void setMove_hr(int move_hr) {
        this.move_hr = move_hr;
    }

    public int getViolations() {
        return violations;
    }

    public void setViolations(int violations) {
        this.violations = violations;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, quoting only rpt_date, e.g.
        // DailySummaryModel{rpt_date='x', distance_km=1.5, move_hr=2, violations=0}.
        return "DailySummaryModel{" +
                "rpt_date='" + rpt_date + '\'' +
                ", distance_km=" + distance_km +
                ", move_hr=" + move_hr +
                ", violations=" + violations +
                '}';
    }
}
