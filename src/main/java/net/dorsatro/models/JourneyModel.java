/*
 * Holds the summary figures for one journey as a plain mutable bean. These include distance,
 * maximum speed, integer values for acceleration, deceleration, overspeed, stop and moving, a
 * night-drive value and two location strings. Beyond getters and setters it has no behaviour, so
 * each value is whatever the caller last set, or its default.
 */
package net.dorsatro.models;

import java.util.Date;

public class JourneyModel {
    /**
     * Defaults to the instant of construction, so an unset date is the creation time rather than
     * null.
     */
    private Date date = new Date();
    /**
     * A float while nightDrive is a double, so a double value needs an explicit cast before it is
     * passed to setDistance.
     */
    private float distance;
    private int acceleration;
    private int deceleration;
    private String entityName;
    private int maxSpeed;
    private int overSpeed;
    private int stop;
    private String location1;
    private String location2;
    private double nightDrive;
    private int moving;
    /**
     * Starts as "NA", while entityName has no default and stays null until it is set.
     */
    private String vehicle = "NA";
    /**
     * entity is an int and entityName a String, and no setter keeps the two consistent with each
     * other.
     */
    private int entity;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(int overSpeed) {
        this.overSpeed = overSpeed;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public int getDeceleration() {
        return deceleration;
    }

    public void setDeceleration(int deceleration) {
        this.deceleration = deceleration;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public double getNightDrive() {
        return nightDrive;
    }

    public void setNightDrive(double nightDrive) {
        this.nightDrive = nightDrive;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public int getMoving() {
        return moving;
    }

    public void setMoving(int moving) {
        this.moving = moving;
    }

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }
}
