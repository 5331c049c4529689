package net.dorsatro.models;

/**
 * An id and the name shown for it; lists show the name.
 */
public class KeyValueDataModel {
    private final String key;
    private final String value;

    public KeyValueDataModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
