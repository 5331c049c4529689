package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

/**
 * Body of getFuelMonitorData.
 */
public class MonitorRequestBody {
}
