package net.dorsatro.screen.mapping;

/**
 * One device or entity of the mapping lists: the name shown and the value sent.
 */
public class MappingData {
    private final String name;
    private final String value;

    public MappingData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
