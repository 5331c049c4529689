package net.dorsatro.screen.vehicleList;

import java.util.Objects;

/**
 * A vehicle to share with the customers, for a number of days.
 */
public class MappingRequstBody {
    private final String vehicle;
    private final int days;

    public MappingRequstBody(String vehicle, int days) {
        this.vehicle = vehicle;
        this.days = days;
    }

    public String getVehicle() {
        return vehicle;
    }

    public int getDays() {
        return days;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MappingRequstBody)) return false;
        MappingRequstBody that = (MappingRequstBody) o;
        return days == that.days && Objects.equals(vehicle, that.vehicle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vehicle, days);
    }
}
