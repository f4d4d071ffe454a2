/*
 * Abstract parser that builds a Room from the given text.
 */
package mstar;

public abstract class ParseWhereis {
    public abstract Room parse(String text);
    public ParseWhereis() {
        super();
    }
}
