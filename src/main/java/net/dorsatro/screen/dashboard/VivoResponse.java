/*
 * Plain mutable holder that pairs an hr string with a list of VIVOData records. Both fields stay
 * null until their setters run, and toString prints them for logging.
 */
package net.dorsatro.screen.dashboard;

import java.util.List;

import net.dorsatro.models.VIVOData;

public class VivoResponse {
    private String hr;
    private List<VIVOData> data;

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public List<VIVOData> getData() {
        return data;
    }

    public void setData(List<VIVOData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VivoResponse{" +
                "hr='" + hr + '\'' +
                ", data=" + data +
                '}';
    }
}
