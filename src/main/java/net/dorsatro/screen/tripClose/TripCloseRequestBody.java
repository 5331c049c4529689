/*
 * Describes a trip-close request as an object: a list named offloadTrip of TripClose entries, each
 * holding eight text values. Field names match, letter for letter, the keys of the request text
 * that TripCloseFragment builds by hand, with the same nesting of one array under offloadTrip.
 * Both classes have getters and setters and a toString that prints every field.
 */
package net.dorsatro.screen.tripClose;

import java.util.List;

@SuppressWarnings("ALL")
public class TripCloseRequestBody {
    /**
     * Package-private and unset until setOffloadTrip is called, so getOffloadTrip returns null for
     * a new object.
     */
    List<TripClose> offloadTrip;

    public List<TripClose> getOffloadTrip() {
        return offloadTrip;
    }

    public void setOffloadTrip(List<TripClose> offloadTrip) {
        this.offloadTrip = offloadTrip;
    }

    @Override
    public String toString() {
        return "TripCloseRequestBody{" +
                "offloadTrip=" + offloadTrip +
                '}';
    }

    /**
     * Static, so it can be built without an outer TripCloseRequestBody instance.
     */
    public static class TripClose {
        private String ShipmentID;
        private String ConsignorId;
        private String Vehicle;
        /**
         * In the fragment's request, dates are written as yyyyMMdd and times as HHmmss; this class
         * does not check either form.
         */
        private String DepartureDate;
        private String DepartureTime;
        private String TripCloseDate;
        private String TripCloseTime;
        private String CloseRemark;

        /**
         * Arguments go to fields in the same order as the keys in the fragment's request text.
         */
        public TripClose(String ShipmentID, String ConsignorId, String Vehicle, String DepartureDate, String DepartureTime, String TripCloseDate, String TripCloseTime, String CloseRemark) {
            this.ShipmentID = ShipmentID;
            this.ConsignorId = ConsignorId;
            this.Vehicle = Vehicle;
            this.DepartureDate = DepartureDate;
            this.DepartureTime = DepartureTime;
            this.TripCloseDate = TripCloseDate;
            this.TripCloseTime = TripCloseTime;
            this.CloseRemark = CloseRemark;
        }

        public String getShipmentID() {
            return ShipmentID;
        }

        public void setShipmentID(String shipmentID) {
            // Setter parameters are lower camel case but write the upper-case fields, so parameter
            // and field names differ only in case.
            ShipmentID = shipmentID;
        }

        public String getConsignorId() {
            return ConsignorId;
        }

        public void setConsignorId(String consignorId) {
            ConsignorId = consignorId;
        }

        public String getVehicle() {
            return Vehicle;
        }

        public void setVehicle(String vehicle) {
            Vehicle = vehicle;
        }

        public String getDepartureDate() {
            return DepartureDate;
        }

        public void setDepartureDate(String departureDate) {
            DepartureDate = departureDate;
        }

        public String getDepartureTime() {
            return DepartureTime;
        }

        public void setDepartureTime(String departureTime) {
            DepartureTime = departureTime;
        }

        public String getTripCloseDate() {
            return TripCloseDate;
        }

        public void setTripCloseDate(String tripCloseDate) {
            TripCloseDate = tripCloseDate;
        }

        public String getTripCloseTime() {
            return TripCloseTime;
        }

        public void setTripCloseTime(String tripCloseTime) {
            TripCloseTime = tripCloseTime;
        }

        public String getCloseRemark() {
            return CloseRemark;
        }

        public void setCloseRemark(String closeRemark) {
            CloseRemark = closeRemark;
        }

        @Override
        public String toString() {
            // Values are quoted in the output; a null field prints as null inside the quotes.
            return "TripClose{" +
                    "ShipmentID='" + ShipmentID + '\'' +
                    ", ConsignorId='" + ConsignorId + '\'' +
                    ", Vehicle='" + Vehicle + '\'' +
                    ", DepartureDate='" + DepartureDate + '\'' +
                    ", DepartureTime='" + DepartureTime + '\'' +
                    ", TripCloseDate='" + TripCloseDate + '\'' +
                    ", TripCloseTime='" + TripCloseTime + '\'' +
                    ", CloseRemark='" + CloseRemark + '\'' +
                    '}';
        }
    }
}
