/*
 * Holds one title and value pair, both set once in the constructor and read only through getters.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.statistics;

/**
 * One label/value row of the statistics list.
 */
public class StatRowItemData {
    private final String title;
    private final String value;

    public StatRowItemData(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
