/*
 * Holds one trip row as strings, filled by position from a '#'-separated reply line and read by
 * HistoryAdapter.
 */
package net.dorsatro.screen.history;

public class HistoryData {
    String ShipperName;
    String VehicleNo;
    String Origin;
    String Destination;
    String InvoiceId;
    String Consignor;
    String Consignee;
    String TripStatus;
    String DepartureDate;
    String VehicleType;
    String ATAIn;
    String ATAOut;
    String TotalDistance;
    String RemainingDistance;
    String TotalRunHour;
    String TotalStopHour;
    String ETA;
    String DeviceType;
}
