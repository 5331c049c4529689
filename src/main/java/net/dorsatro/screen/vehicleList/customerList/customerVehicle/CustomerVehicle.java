/*
 * Read-only record of one vehicle held by a customer: its number, its start and end dates as text,
 * and its device.
 */
package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

/**
 * One vehicle of getCustVehList.
 */
public class CustomerVehicle {
    private String vehicle;
    private String startDate;
    private String endDate;
    private String device;

    public String getVehicle() {
        return vehicle;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDevice() {
        return device;
    }
}
