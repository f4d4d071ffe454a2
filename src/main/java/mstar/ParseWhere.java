/*
 * Abstract parser that splits output text into a String array.
 */
package mstar;

public abstract class ParseWhere {
    public abstract String[] parse(String output);
    public ParseWhere() {
        super();
    }
}
