/*
 * Abstract parser that builds a MudPlayer from a player name.
 */
package mstar;

public abstract class ParsePlayer {
    public abstract MudPlayer parse(String playerName);
    public ParsePlayer() {
        super();
    }
}
