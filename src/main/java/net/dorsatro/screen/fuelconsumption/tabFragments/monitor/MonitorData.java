/*
 * Models the live monitor response: a data list of MonitorModel, each holding one vehicle's
 * reported registration, time, position, speed, tank volumes and status flags. Two fields are set
 * by app code in the shown classes. MonitorAdapter stamps currentTime when an address arrives.
 * MonitorFragment sets isSelected and carries it over between refreshes. MonitorModel is an inner
 * class, so Java code creating it with new needs a MonitorData instance.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

import java.util.Date;
import java.util.List;

public class MonitorData {

    public class MonitorModel {
        private String uuid;
        private String regNumb;

        /**
         * Seconds, which MonitorAdapter multiplies by 1000L to format.
         */
        private int eventDate;

        private double latitude;
        private double longitude;
        private double currentFuelVolumeTank1;
        private double currentFuelVolumeTank2;
        private double speed;

        private int direction;
        /**
         * Boxed Boolean: stays null when unset, and unboxing null into boolean throws
         * NullPointerException.
         */
        private Boolean currentIgn;

        private Boolean discreteOutputStatus;

        private String engineWork;

        /**
         * Null until MonitorAdapter receives an address for this model. From then on it gates
         * address requests to one per 60 seconds.
         */
        private Date currentTime;
        /**
         * Boxed and null until set. MonitorFragment sets it to false or to the old value for each
         * model it adds.
         */
        private Boolean isSelected;

        public Date getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(Date currentTime) {
            this.currentTime = currentTime;
        }

        /**
         * Returns the boxed Boolean, so a caller using it as a condition throws if it was never
         * set.
         */
        public Boolean isSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getRegNumb() {
            return regNumb;
        }

        public void setRegNumb(String regNumb) {
            this.regNumb = regNumb;
        }

        public int getEventDate() {
            return eventDate;
        }

        public void setEventDate(int eventDate) {
            this.eventDate = eventDate;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getCurrentFuelVolumeTank1() {
            return currentFuelVolumeTank1;
        }

        public void setCurrentFuelVolumeTank1(double currentFuelVolumeTank1) {
            this.currentFuelVolumeTank1 = currentFuelVolumeTank1;
        }

        public double getCurrentFuelVolumeTank2() {
            return currentFuelVolumeTank2;
        }

        public void setCurrentFuelVolumeTank2(double currentFuelVolumeTank2) {
            this.currentFuelVolumeTank2 = currentFuelVolumeTank2;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public Boolean getCurrentIgn() {
            return currentIgn;
        }

        public void setCurrentIgn(Boolean currentIgn) {
            this.currentIgn = currentIgn;
        }

        public Boolean getDiscreteOutputStatus() {
            return discreteOutputStatus;
        }

        public void setDiscreteOutputStatus(Boolean discreteOutputStatus) {
            this.discreteOutputStatus = discreteOutputStatus;
        }

        public String getEngineWork() {
            return engineWork;
        }

        public void setEngineWork(String engineWork) {
            this.engineWork = engineWork;
        }
    }

    /**
     * Null until set. MonitorFragment iterates it for each non-null response.
     */
    private List<MonitorModel> data;

    public List<MonitorModel> getData() {
        return data;
    }

    public void setData(List<MonitorModel> data) {
        this.data = data;
    }
}
