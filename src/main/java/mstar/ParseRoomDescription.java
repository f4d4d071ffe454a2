/*
 * Abstract parser that builds a Room from description text.
 */
package mstar;

public abstract class ParseRoomDescription {
    public abstract Room parse(String desc);
    public ParseRoomDescription() {
        super();
    }
}
