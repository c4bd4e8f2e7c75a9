/*
 * Pairs a string with an arbitrary object in two public, mutable fields set by the constructor.
 */
package jaltero.lms.eep.datamodels;

public class SpanObject {

    public String spanString;
    public Object spanObject;
    public SpanObject(String spanString, Object spanObject) {
        this.spanString = spanString;
        this.spanObject = spanObject;
    }
}
