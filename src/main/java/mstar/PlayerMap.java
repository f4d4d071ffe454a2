package mstar;

import java.util.Vector;

/**
 * Vector of the MudPlayers currently in the game, held the way MudMap holds Rooms.
 */
public class PlayerMap extends Vector {
    public PlayerMap() {
        super();
    }
}
