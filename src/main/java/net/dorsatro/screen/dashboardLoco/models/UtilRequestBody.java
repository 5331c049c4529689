/*
 * Wraps a list of strings in vehicleid, stored by reference; toString shows it as, e.g.,
 * UtilRequestBody{vehicleid=[A1, B2]}.
 */
package net.dorsatro.screen.dashboardLoco.models;

import java.util.List;

public class UtilRequestBody {
    List<String> vehicleid;

    public UtilRequestBody(List<String> vehicleid) {
        this.vehicleid = vehicleid;
    }

    public List<String> getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(List<String> vehicleid) {
        this.vehicleid = vehicleid;
    }

    @Override
    public String toString() {
        return "UtilRequestBody{" +
                "vehicleid=" + vehicleid +
                '}';
    }
}
