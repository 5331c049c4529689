package net.dorsatro.models;

/**
 * A key with a number or a text value (e.g. the list's chosen filter).
 */
public class KeyValueDataModel {
    private final String key;
    /**
     * Only the field of the constructor that was used is set. With the text constructor intValue
     * stays 0, and with the int constructor value stays null.
     */
    private int intValue;
    private String value;

    public KeyValueDataModel(String key, int intValue) {
        this.key = key;
        this.intValue = intValue;
    }

    public KeyValueDataModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the text value, so an object built with an int returns null here.
        return value;
    }
}
