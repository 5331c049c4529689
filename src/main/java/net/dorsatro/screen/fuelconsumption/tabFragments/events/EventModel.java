/*
 * Carries the events of one vehicle. The caller fills vehicleId after parsing, since the reply
 * does not hold it. Each Event mixes fields from the reply with values the app sets later, such as
 * the vehicle number and the card state.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.events;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getEventData and getReFuellingReport.
 */
public class EventModel {
    /**
     * Null when the reply has no events list.
     */
    private List<Event> events;
    /** Not in the reply: the id the request asked for. */
    private String vehicleId;

    public List<Event> getEvents() {
        return events;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Prints the events through the list's toString, so each Event uses its own short toString.
     */
    @Override
    public String toString() {
        return "EventModel{vehicleId='" + vehicleId + "', events=" + events + '}';
    }

    /**
     * One event; timestamp in epoch seconds. The fields after parameters are the app's own.
     */
    public static class Event implements Serializable {
        private int type;
        /**
         * Boxed, so it may be null. Multiply by 1000 before using it as Java milliseconds.
         */
        private Long timestamp;
        private double latitude;
        private double longitude;
        private String eventAddress;
        /**
         * Raw strings; their meaning is not decoded in this class.
         */
        private List<String> parameters;

        /**
         * Copied onto each event so that one event carries its vehicle when handed on alone.
         */
        private String vehicleId;
        private String vehicleNo;
        /**
         * Display state set by the UI; it defaults to false.
         */
        private boolean clickedForOpenCard;
        /**
         * Boxed, so both times are null until set.
         */
        private Long startTime;
        private Long endTime;

        public int getType() {
            return type;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getEventAddress() {
            return eventAddress;
        }

        public List<String> getParameters() {
            return parameters;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public boolean isClickedForOpenCard() {
            return clickedForOpenCard;
        }

        public void setClickedForOpenCard(boolean clickedForOpenCard) {
            this.clickedForOpenCard = clickedForOpenCard;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            // Prints only the type, the timestamp and the vehicle number; position and parameters
            // are left out.
            return "Event{type=" + type + ", timestamp=" + timestamp + ", vehicleNo='" + vehicleNo + "'}";
        }
    }
}
