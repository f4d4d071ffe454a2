/*
 * Checks MudMap, Room, Exit and MudObject through a fixed four-room map built by sampleMap and a
 * few hand-built rooms. Each test builds its own objects, but the saved file tween.map is shared:
 * the save and load tests expect it to hold the map built just before. Saved text uses CRLF line
 * ends, with a blank line after each room.
 */
package mstar;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.Vector;

import org.junit.Test;

/**
 * Mapping, saving, routes, object search, exploring and recognising rooms (jobs 1 to 7).
 */
public class MudMapTest {

    /**
     * Builds an Exit from room numbers and a direction; the tests use -1 for a room without a
     * number and for the target of a bad exit.
     */
    static Exit exit(int from, int to, String direction) {
        Exit e = new Exit();
        e.setFromRoom(from);
        e.setToRoom(to);
        e.setDirection(direction);
        return e;
    }

    /**
     * Hall(0) north to Library(1) down to Vault(2); Garden(3) has no exits and none lead to it.
     */
    static MudMap sampleMap() {
        // Rooms are numbered in the order they are added, so Hall is 0, Library 1, Vault 2 and
        // Garden 3; findPathToRoom and getRoom(int) use these numbers.
        MudMap map = new MudMap();
        Room hall = new Room("Hall");
        hall.setDescription("A bare hall");
        GregorianCalendar first = new GregorianCalendar();
        GregorianCalendar last = new GregorianCalendar();
        first.setTimeInMillis(1000000000000L);
        last.setTimeInMillis(1000000060000L);
        hall.setFirstIn(first);
        hall.setLastIn(last);
        hall.addGoodExit(exit(0, 1, "north"));
        hall.addBadExit(exit(0, -1, "south"));
        Room library = new Room("Library");
        // The Library flag shows up in the saved text as a "# confusing path to this room" line
        // just before the R: line.
        library.setConfusingPathTo(true);
        library.addGoodExit(exit(1, 0, "south"));
        Exit down = exit(1, 2, "down");
        down.setConfusing();
        library.addGoodExit(down);
        library.addContents("Brass Key");
        map.add(hall);
        map.add(library);
        map.add(new Room("Vault"));
        map.add(new Room("Garden"));
        return map;
    }

    @Test
    public void addNumbersRoomsAndWritesTheMapText() throws Exception {
        MudMap map = sampleMap();
        assertEquals(4, map.getId());
        assertEquals(2, map.getRoom("Vault").getId());
        // The test expects the adds alone to have written tween.map in the working directory, and
        // its text must equal toString exactly.
        String text = new String(Files.readAllBytes(Paths.get("tween.map")));
        assertEquals(map.toString(), text);
        assertTrue(text.startsWith("R:0 Hall\r\nD:A bare hall\r\nF:-1\t1000000000000\t1000000060000\r\n"
                + "E:1\tnorth\r\nB:south\r\n\r\n# confusing path to this room\r\nR:1 Library\r\n"));
    }

    @Test
    public void savedMapIsRestoredFromObjectsAndFromText() {
        MudMap map = sampleMap();
        assertEquals(map.toString(), MudMap.loadMap().toString());
        MudMap read = new MudMap();
        read.readMap();
        assertEquals(map.toString(), read.toString());
        assertEquals(1, read.getRoom(1).getGoodExits()[0].getFromRoom());
    }

    @Test
    public void routesGoDirectOrThroughHomeOrNowhere() {
        MudMap map = sampleMap();
        // Each step prints as direction[from, to]; Hall goes north to Library, then down to Vault.
        assertEquals("Starting from Hall(0) north[0, 1] down[1, 2]",
                map.makeDirections(0, map.findPathToRoom(0, 2)));
        // Garden has no exits, so the route begins with a home[-1, 0] step to room 0 and then
        // follows the Hall route.
        assertEquals("Starting from Garden(3) home[-1, 0] north[0, 1] down[1, 2]",
                map.makeDirections(3, map.findPathToRoom(3, 2)));
        // Nothing leads into Garden, so there is no route; a route from a room to itself is also
        // null, and an empty stack prints as an empty string.
        assertNull(map.findPathToRoom(0, 3));
        assertNull(map.findPath(2, 2));
        assertEquals("", map.makeDirections(0, new Stack()));
    }

    @Test
    public void findObjectMatchesPartOfAnEntryInAnyCase() {
        MudMap map = sampleMap();
        // The search ignores case and matches part of an entry, so "KEY" finds "Brass Key"; no
        // match gives null rather than an empty Vector.
        Vector found = map.findObject("KEY");
        assertEquals(1, found.size());
        assertSame(map.getRoom(1), found.elementAt(0));
        assertNull(map.findObject("sword"));
    }

    @Test
    public void exploringTakesShownThenPossibleThenFallbackExits() {
        MudMap map = new MudMap();
        Room crossing = new Room("Crossing");
        crossing.setShownExits(new String[] {"n"});
        crossing.setPossibleExits(new String[] {"up"});
        Room maze = new Room("Maze");
        maze.setShownExits(new String[] {"e"});
        maze.setConfusingPathTo(true);
        Room field = new Room("Field");
        field.setShownExits(new String[] {"w"});
        map.add(crossing);
        map.add(maze);
        map.add(field);
        map.setFallbackExits(new String[] {"s"});

        // Starting from room 0 the expected pick is Field, and Maze, reached by a confusing path,
        // hands out no exit even though it shows "e".
        assertSame(field, map.getRoomWithUnexploredExits(0));
        assertNull(maze.getNextUnexploredExit());
        // Each exit is handed out once: the shown "n" first, then "up" only after possible exits
        // are switched on, then the map's fallback "s", then nothing.
        assertEquals("n", crossing.getNextUnexploredExit());
        assertFalse(crossing.hasUnexploredExits());
        assertNull(crossing.getNextUnexploredExit());
        map.setUsePossibleExits(true);
        assertSame(crossing, map.getRoomWithUnexploredExits());
        assertEquals("up", crossing.getNextUnexploredExit());
        map.setUseFallbackExits(true);
        assertEquals("s", crossing.getNextUnexploredExit());
        assertNull(crossing.getNextUnexploredExit());
    }

    @Test
    public void nextExitSkipsVisitedRoomsAndConfusingExits() {
        MudMap map = sampleMap();
        Room library = map.getRoom(1);
        Exit south = library.getGoodExits()[0];
        // findNextExit returns the first good exit whose target room is unvisited; with Hall
        // visited only the confusing down exit is left, and it is skipped.
        assertSame(south, map.findNextExit(library));
        map.getRoom(0).setVisited(true);
        assertNull(map.findNextExit(library));
        map.clearRoomsVisited();
        assertSame(south, map.findNextExit(library));

        // Exit visited flags are kept apart from room flags, and getNextUnvisitedExit still
        // returns the confusing down exit once south is marked.
        assertSame(south, library.getNextUnvisitedExit());
        south.setVisited();
        assertEquals("down", library.getNextUnvisitedExit().getDirection());
        map.clearVisitedExits();
        assertSame(south, library.getNextUnvisitedExit());
    }

    @Test
    public void roomsAndObjectsAreRecognisedByNameDescriptionAndShownExits() {
        MudMap map = sampleMap();
        Room hall = map.getRoom(0);
        hall.setShownExits(new String[] {"n", "s"});
        Room seen = new Room("Hall");
        seen.setDescription("A bare hall");
        seen.setShownExits(new String[] {"n", "s"});
        // A seen room matches a stored one only when name, description and the order of shown
        // exits all agree; "s", "n" fails.
        assertSame(hall, map.getRoom(seen));
        assertTrue(map.roomExists(seen));
        seen.setShownExits(new String[] {"s", "n"});
        assertFalse(seen.equals(hall));
        assertFalse(map.roomExists(seen));

        // getRoom(String) ignores case while roomExists(String) needs the exact name.
        assertSame(hall, map.getRoom("HALL"));
        assertFalse(map.roomExists("HALL"));
        assertTrue(map.roomExists("Hall"));
        assertTrue(map.roomExists(3));
        assertFalse(map.roomExists(4));

        MudObject key = new MudObject("key");
        // MudObject equality also compares the description, so adding one breaks the match.
        assertTrue(key.equals(new MudObject("key")));
        key.setDescription("brass");
        assertFalse(key.equals(new MudObject("key")));
    }

    @Test
    public void exitsAreSortedIntoGoodBadAndSuspect() {
        Room den = new Room("Den");
        Exit north = exit(-1, 1, "n");
        north.setConfusing();
        den.addGoodExit(north);
        den.addGoodExit(exit(-1, 2, "e"));
        den.addBadExit(exit(-1, -1, "w"));
        den.setConfusingPathTo(true);
        // exitExists and getExit look up good exits by target room number; equal compares target
        // and direction.
        assertTrue(den.exitExists(2));
        assertFalse(den.exitExists(5));
        assertEquals("e", den.getExit(2).getDirection());
        assertNull(den.getExit(5));
        assertTrue(north.equal(exit(-1, 1, "n")));
        assertFalse(north.equal(exit(-1, 1, "s")));

        // The exit is found by value, not identity; once moved it no longer counts for exitExists,
        // and toMap leaves suspect exits out and marks the confusing exit with a comment line.
        den.moveGoodExitToSuspectExit(exit(-1, 2, "e"));
        assertEquals(1, den.getSuspectExits().length);
        assertFalse(den.exitExists(2));
        assertEquals("# confusing path to this room\r\nR:-1 Den\r\n# next exit confusing\r\n"
                + "E:1\tn\r\nB:w\r\n\r\n", den.toMap());
        // Removing an exit that does not match, or one already removed, changes nothing.
        den.removeGoodExit(exit(-1, 9, "x"));
        assertTrue(den.exitExists(1));
        den.removeBadExit(exit(-1, -1, "w"));
        den.removeGoodExit(north);
        assertEquals(0, den.getBadExits().length);
        assertFalse(den.exitExists(1));
        den.removeGoodExit(north);
        den.addBadExit(null);
        den.addBadExit(exit(-1, -1, "w"));
        den.removeBadExit(exit(-1, -1, "w"));
        // After adding null and "w" then removing "w", one bad exit is still counted.
        assertEquals(1, den.getBadExits().length);
    }
}
