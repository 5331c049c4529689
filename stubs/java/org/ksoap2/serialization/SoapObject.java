// Stand-in for ksoap2 (org.ksoap2): not served by any registry here.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An XML element of a SOAP message: namespace, name and ordered named properties. */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Appends a property; the value is a String-convertible object, a SoapObject or null. */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyNames.size();
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property with this name, or null when there is none. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        // A missing name gives null here, whereas ksoap2 throws a RuntimeException.
        return index < 0 ? null : propertyValues.get(index);
    }

    /** For example "getShipmentInfoResponse{return=SUCCESS; }". */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyNames.size(); i++) {
            b.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return b.append('}').toString();
    }
}
