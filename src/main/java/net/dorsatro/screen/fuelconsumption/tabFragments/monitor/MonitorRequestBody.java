/*
 * Wraps the vehicle ids as the body of the fuel monitor request; the list is set once and has no
 * getter.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

import java.util.List;

/**
 * Body of getFuelMonitorData.
 */
public class MonitorRequestBody {
    private List<String> vehicles;

    public MonitorRequestBody(List<String> vehicles) {
        this.vehicles = vehicles;
    }
}
