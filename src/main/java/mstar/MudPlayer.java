package mstar;

/**
 * A player met in the MUD, as ParsePlayer.parse returns it.
 */
public class MudPlayer extends MudObject {
    public MudPlayer() {
        super();
    }
}
