/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (not served by any
 * registry here). Only the members the app calls: the SOAP clients build their envelopes by hand
 * and read each parameter's name and value from it.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    /** Element name of the parameter in the SOAP body. */
    public String name;

    /** Declared type of the value, e.g. String.class or Integer.class. */
    public Object type;

    protected Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
