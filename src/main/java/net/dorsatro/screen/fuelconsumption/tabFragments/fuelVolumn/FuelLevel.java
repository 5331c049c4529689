package net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn;

/**
 * Immutable pair of a fuel level and its timestamp; once built, neither value can change.
 */
public class FuelLevel {

    // te level var
    private final double level;

    // te timeStamp var
    private final long timeStamp;


    // FuelLevel is the constructor
    public FuelLevel(double level, long timeStamp)
    {

        this.level = level;
        this.timeStamp = timeStamp;
    }

    // getLevel is the getter
    public double getLevel()
    {
        return this.level;
    }

    // getTimeStamp is the getter
    public long getTimeStamp()
    {
        return this.timeStamp;
    }
}
