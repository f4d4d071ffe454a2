package mstar;

/**
 * One step of a route found by MudMap.findPath: the exit taken from a room, and the depth of that
 * room, its number of steps from the destination. A negative depth marks a room as unreached.
 */
public class PathComponent extends Exit {
    int depth = -1;

    public PathComponent() {
        super();
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
