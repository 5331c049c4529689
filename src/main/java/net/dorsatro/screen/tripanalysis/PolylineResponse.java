/*
 * Wraps a single list of PolylineData behind a getter and setter; the list stays null until
 * setPolylineDataList assigns one.
 */
package net.dorsatro.screen.tripanalysis;

import java.util.List;

public class PolylineResponse {

    private List<PolylineData> polylineDataList;

    public List<PolylineData> getPolylineDataList() {
        return polylineDataList;
    }

    public void setPolylineDataList(List<PolylineData> polylineDataList) {
        this.polylineDataList = polylineDataList;
    }

}
