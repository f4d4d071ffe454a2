/*
 * One exit from a room: the direction command and the source and target room ids, both -1 until
 * set. It also carries a name and flags for visited and confusing, and is Serializable so it can
 * be stored along with rooms.
 */
package mstar;

import java.io.Serializable;

public class Exit implements Serializable {
    String exitName = null;
    String direction = null;
    int toRoom = -1;
    boolean visited = false;
    int fromRoom = -1;
    boolean confusing = false;

    public Exit() {
        super();
    }

    public void clearVisited() {
        setVisited(false);
    }

    /**
     * Compares only toRoom, fromRoom and direction; name, visited and confusing are ignored. A
     * null direction on this exit throws NullPointerException. The method is named equal and does
     * not override Object.equals, so collections do not use it.
     */
    public boolean equal(Exit e) {
        // check equality of an exit object
        boolean rc = true;
        if ((toRoom != e.toRoom) || (fromRoom != e.fromRoom) ||
                (!direction.equals(e.direction)))
            rc = false;
        return rc;
    }

    public String getDirection() {
        return direction;
    }

    public String getExitName() {
        return exitName;
    }

    public int getFromRoom() {
        return fromRoom;
    }

    public int getToRoom() {
        return toRoom;
    }

    public boolean hasBeenVisited() {
        return visited;
    }

    public boolean isConfusing() {
        return confusing;
    }

    public void setConfusing() {
        setConfusing(true);
    }

    public void setConfusing(boolean flag) {
        this.confusing = flag;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExitName(String name) {
        this.exitName = name;
    }

    public void setFromRoom(int id) {
        this.fromRoom = id;
    }

    public void setToRoom(int id) {
        this.toRoom = id;
    }

    public void setVisited() {
        setVisited(true);
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public String toString() {
        // For example, direction "north" with toRoom 5 gives "go north to 5".
        return new StringBuffer("go ").append(direction)
                .append(" to ").append(toRoom).toString();
    }
}
