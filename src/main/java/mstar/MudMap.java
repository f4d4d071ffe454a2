/*
 * A Vector of Room objects forming a map of explored rooms, with each room given the next id from
 * a counter as it is added. add also rewrites two files on every call: the toMap text of all rooms
 * into mapFilename, and a serialized Room array into tween.dat. fastAdd skips the files, and
 * loadMap and readMap use it to rebuild a map. findPath searches backwards from the destination in
 * rounds of increasing distance. findPathToRoom turns that result into a travel-order stack,
 * falling back to a route from room 0 prefixed by a "home" step.
 */
package mstar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.Vector;

public class MudMap extends Vector implements Serializable {
     /**
      * The next id to hand out. add and fastAdd assign it and then increment it, so a map built
      * only through them has ids 0, 1, 2 and so on, matching vector positions.
      */
     int id = 0;
     /**
      * Only WriteMap and readMap use this name; the serialized form always goes to tween.dat.
      */
     String mapFilename = "tween.map";
     Room currentRoom = null;
     Room previousRoom = null;
     /**
      * These three rooms are stored only for callers. Path finding falls back to room 0, not to
      * home.
      */
     Room home = null;

     public MudMap() {
          super();
     }
     public MudMap(Room r) {
          super();
          add(r);
     }
     /**
      * Overwrites the whole file with toString's text, using the platform default charset. An I/O
      * error is printed, and the map in memory is not affected.
      */
     public void WriteMap() {
          try (FileOutputStream o = new FileOutputStream(getMapFilename());
               OutputStreamWriter w = new OutputStreamWriter(o)) {
               w.write(toString());
          } catch (IOException ie) {
               System.out.println(ie.toString());
          }
     }
     /**
      * Serializes a Room array rather than the MudMap, so the id counter, current room and
      * filename are not saved; loadMap recreates ids through fastAdd. A room holding anything not
      * Serializable causes an exception that is printed.
      */
     public void WriteMapAsObjects() {
          try {
               Room r[] = new Room[size()];
               copyInto(r);
               try (FileOutputStream o = new FileOutputStream("tween.dat");
                    ObjectOutputStream out = new ObjectOutputStream(o)) {
                    out.writeObject(r);
               }
          } catch (IOException ioe) {
               System.out.println(ioe.toString());
          }
     }
     /**
      * Synchronized together with fastAdd and getId so that two threads never get the same id.
      * Because each call rewrites both files, adding n rooms writes them n times.
      */
     public synchronized void add(Room r) {
          r.setId(id);
          id++;
          super.addElement(r);
          WriteMap();
          WriteMapAsObjects();
     }
     public void clearRoomsVisited() {
          int length = size();

          for (int i=0; i < length; i++) {
               Room r = (Room)elementAt(i);

               r.setVisited(false);
          }
     }
     public void clearVisitedExits() {
          int length = size();

          for (int i=0; i < length; i++) {
               Room r = (Room)elementAt(i);
               r.clearVisitedExits();
          }
     }
     public synchronized void fastAdd(Room r) {
          // add a room without updating the map file
          r.setId(id);
          id++;
          super.addElement(r);
     }
     /**
      * Returns the first good exit of r that is not marked confusing and whose target room is not
      * visited. It returns null when r has no good exits or none qualifies. The target is fetched
      * with elementAt(toRoom), so toRoom must be a valid vector index.
      */
     Exit findNextExit(Room r) {
          // find first unvisited exit for the specified room
          boolean done = false;
          int i = 0;
          Exit rc = null;
          Exit [] g = null;

          g = r.getGoodExits();
          if (g != null) {
          while ((i < g.length) && !done) {
               if ((g[i].isConfusing() == false) &&
                       (!((Room)elementAt(g[i].getToRoom())).getVisited())) {
                    rc = g[i];
                    done = true;
               } else {
                    i++;
               }
          }
          }
          return rc;
     }
     /**
      * Returns null, not an empty Vector, when no room contains obj.
      */
     public Vector findObject(String obj) {
          Vector theRooms = null;
          Room r = null;
          int length = size();

          for (int i=0; i<length; i++) {
               r = (Room)elementAt(i);
               if (r.containsObject(obj)) {
                    if (theRooms == null) theRooms = new Vector();
                    theRooms.addElement(r);
               }
          }
          return theRooms;
     }
     /**
      * Returns a Stack of steps from start to destination, or null when none is found. Ids are
      * used directly as indexes into path and passed to getRoom(i), so they must run from 0 to
      * size()-1.
      */
     public Stack findPath(int start, int destination) {
          int depth = 0;
          boolean extended = true;
          boolean found = false;
          PathComponent [] path = null;
          Exit goodExits [] = null;
          Stack stack = null;

          path = new PathComponent[this.size()];       // throw away on exit
          for (int i=0; i<this.size(); i++) {
               path[i] = new PathComponent();
          }
          // The search runs backwards. Only the destination starts with a known depth, 0, and a
          // room whose entry has a negative depth counts as not yet reached.
          path[destination].setToRoom(destination);
          path[destination].setDepth(0);
          // Each round gives depth+1 to every unreached room that has a good exit into a room of
          // the current depth. The search stops when start is reached, when a round reaches
          // nothing new, or after size() rounds. If start equals destination, start already has
          // depth 0, is never "reached", and null is returned.
          while (extended && !found && depth < this.size()) {
               extended = false;
               for (int i=0; i<this.size() && !found; i++) {
                    if (path[i].getDepth() < 0) {
                         goodExits = getRoom(i).getGoodExits();
                         if (goodExits != null) {
                             for (int j=0;
                               j<goodExits.length && !found;
                               j++) {
                               // Exits that lead back into the same room are skipped.
                               if (goodExits[j].getToRoom() != i) {
                                   if (path[goodExits[j].getToRoom()].getDepth() == depth) {
                                       extended = true;
                                       path[i].setDirection(goodExits[j].getDirection());
                                       path[i].setToRoom(goodExits[j].getToRoom());
                                       path[i].setFromRoom(goodExits[j].getFromRoom());
                                       path[i].setDepth(path[goodExits[j].getToRoom()].getDepth() + 1);
                                       // Example with exits 0→1 and 1→2 and findPath(0, 2): round
                                       // 0 gives room 1 depth 1 through its exit to 2. Round 1
                                       // gives room 0 depth 2 through its exit to 1 and sets
                                       // found.
                                       if (i == start) found = true;   // piece of the puzzle
                                   }
                               }
                             }
                         }
                    }
                    goodExits = null;
               }
               depth++;
          }
          if (found) {
               stack = new Stack();
               // Follows the toRoom links from start, so the first step is pushed first and sits
               // at the bottom. In the example, 0→1 is at the bottom and 1→2 is on top.
               for (int i=start; i != destination; i = path[i].getToRoom()) {
                    stack.push(path[i]);
               }
               return stack;
          } else {
               return stack;
          }
     }
     public Stack findPath(Room start, Room destination) {
          return findPath(start.getId(), destination.getId());
     }
     /**
      * Reverses findPath's stack so the first step is on top and popping gives travel order. If no
      * route exists from start, it searches from room 0 instead and pushes a made-up "home" exit
      * on top, so the first pop sends the player home. Null means neither search succeeded.
      */
     public Stack findPathToRoom(int start, int destination) {
          Stack stack = null;
          Stack directions = null;
          Exit home = null;

          clearRoomsVisited();
          stack = findPath(start, destination);
          if ((stack == null) || ((stack != null) && stack.empty())) {
               clearRoomsVisited();
               stack = findPath(0, destination);  // try to find path to room from home
               if ((stack == null) ||
                       ((stack != null) && stack.empty())) {
                    return directions;  // can't get there from here
               } else {
                    home = new Exit();  // simulate an exit to handle general cases
                    directions = new Stack();
                    while (!stack.empty()) {
                         directions.push(stack.pop());
                    }
                    home.setDirection("home");
                    // After reversal the top is the first step of the route from room 0, so the
                    // fake exit's toRoom is that step's fromRoom.
                    home.setToRoom(((Exit)directions.peek()).getFromRoom());
                    directions.push(home);
                    return directions;  // reverse path found from home so
                    // try to get to the room by going home and then to target room
               }
          } else {
               directions = new Stack();
               while (!stack.empty()) {
                    directions.push(stack.pop());
               }
               return directions;
          }
     }
     public Stack findPathToRoom(Room start, Room destination) {
          return findPathToRoom(start.getId(), destination.getId());
     }
     public Room getCurrentRoom() {
          return currentRoom;
     }
     public Room getHome() {
          return home;
     }
     public synchronized int getId() {
          return id;
     }
     public String getMapFilename() {
          return mapFilename;
     }
     public Room getPreviousRoom() {
          return previousRoom;
     }
     /**
      * Matches on each room's stored id, not on its vector index.
      */
     public Room getRoom(int position) {
          int length = size();
          boolean done = false;
          Room r = null;

          for (int i=0; i<length && !done; i++) {
               if (((Room)elementAt(i)).getId() == position) {
                    r = (Room)elementAt(i);
                    done = true;
               }
          }
          return r;
     }
     /**
      * Names are compared case-insensitively; a room with a null name throws NullPointerException.
      */
     public Room getRoom(String roomName) {
          int length = size();
          boolean done = false;
          Room r = null;

          for (int i=0; i<length && !done; i++) {
               if (((Room)elementAt(i)).getName().toLowerCase().equals(roomName.toLowerCase())) {
                    r = (Room)elementAt(i);
                    done = true;
               }
          }
          return r;
     }
     public Room getRoom(Room theRoom) {
          // return the stored room equal to the given one
          int length = size();
          boolean done = false;
          Room r = null;

          for (int i=0; i<length && !done; i++)
               if (theRoom.equals((Room)elementAt(i))) {
                    r = (Room)elementAt(i);
                    done = true;
               }
          return r;
     }
     public Room getRoomWithUnexploredExits() {
          int length = size();
          boolean done = false;
          Room r = null;

          for (int i=0; i<length && !done; i++) {
               if (((Room)elementAt(i)).hasUnexploredExits()) {
                    r = (Room)elementAt(i);
                    done = true;
               }
          }
          return r;
     }
     /**
      * The scan starts at index afterThisPosition+1, so passing the last index found continues
      * after it, and -1 scans from the beginning.
      */
     public Room getRoomWithUnexploredExits(int afterThisPosition) {
          int length = size();
          boolean done = false;
          Room r = null;

          for (int i= afterThisPosition + 1; i<length && !done; i++) {
               if (((Room)elementAt(i)).hasUnexploredExits()) {
                    r = (Room)elementAt(i);
                    done = true;
               }
          }
          return r;
     }
     /**
      * Returns null when tween.dat is missing or cannot be read, so callers must check. fastAdd
      * renumbers the rooms from 0 in array order and leaves the files untouched.
      */
     public static MudMap loadMap() {
          Room[] mapAry = null;
          MudMap map = null;

          try {
               File f = new File("tween.dat");

               if (f.exists()) {
                    try (FileInputStream i = new FileInputStream("tween.dat");
                         ObjectInputStream in = new ObjectInputStream(i)) {
                         mapAry = (Room[]) in.readObject();
                    }
                    map = new MudMap();
                    for (int j=0; j < mapAry.length; j++) {
                         map.fastAdd(mapAry[j]);
                    }
               }
          } catch (IOException ioe) {
               System.out.println(ioe.toString());
          } catch (ClassNotFoundException cnf) {
               System.out.println(cnf.toString());
          }
          return map;
     }
     /**
      * Reads s from top to bottom, so a findPathToRoom stack prints in travel order, while a stack
      * straight from findPath prints last step first. A null or empty s gives "". For example:
      * "Starting from Hall(0) north[0, 1]".
      */
     public String makeDirections(int start, Stack s) {
          StringBuffer directions = new StringBuffer();
          Exit theExit = null;

          if ((s != null) && (!s.empty())) {
               directions.append("Starting from ").append(this.getRoom(start).getName()).append("(").append(start).append(")");
               for (int i=s.size() - 1; i>=0; i--) {
                    theExit = (Exit)s.elementAt(i);
                    directions.append(" ").append(theExit.getDirection()+"[").append(theExit.getFromRoom()).append(", ").append(theExit.getToRoom()).append("]");
               }
          }
          return directions.toString();
     }
     /**
      * Reads the text that WriteMap writes, from mapFilename, into this map. Each room record
      * is put in with fastAdd, as loadMap does, so the files are not rewritten. Errors are
      * printed, not thrown.
      */
     public void readMap() {
          String line = null;
          Room room = null;
          // Each marker line sets a flag for the next R: line (path) or the next E: line (exit),
          // and the flag is cleared once used.
          boolean confusingPath = false;
          boolean confusingExit = false;

          try (BufferedReader r = new BufferedReader(new FileReader(getMapFilename()))) {
               while ((line = r.readLine()) != null) {
                    if (line.equals("# confusing path to this room")) {
                         confusingPath = true;
                    } else if (line.equals("# next exit confusing")) {
                         confusingExit = true;
                    } else if (line.startsWith("R:")) {
                         // "R:3 Hall" gives id 3 and passes "Hall" to the Room constructor.
                         // fastAdd later replaces this id with the map's counter.
                         room = new Room(line.substring(line.indexOf(' ') + 1));
                         room.setId(Integer.parseInt(line.substring(2, line.indexOf(' '))));
                         room.setConfusingPathTo(confusingPath);
                         confusingPath = false;
                    } else if (line.startsWith("D:")) {
                         // The D:, F:, E:, B: and C: lines change the current room, so they throw
                         // NullPointerException if they come before any R: line.
                         room.setDescription(line.substring(2));
                    } else if (line.startsWith("F:")) {
                         // After splitting on tabs, fields 1 and 2 are the first and last entry
                         // times in epoch milliseconds.
                         String times[] = line.split("\t");
                         GregorianCalendar firstIn = new GregorianCalendar();
                         GregorianCalendar lastIn = new GregorianCalendar();
                         firstIn.setTimeInMillis(Long.parseLong(times[1]));
                         lastIn.setTimeInMillis(Long.parseLong(times[2]));
                         room.setFirstIn(firstIn);
                         room.setLastIn(lastIn);
                    } else if (line.startsWith("E:")) {
                         // "E:4\tnorth" gives toRoom 4 and direction "north". The limit of 2 keeps
                         // any further tabs inside the direction, and fromRoom is the id as read,
                         // before fastAdd renumbers.
                         String fields[] = line.substring(2).split("\t", 2);
                         Exit e = new Exit();
                         e.setFromRoom(room.getId());
                         e.setToRoom(Integer.parseInt(fields[0]));
                         e.setDirection(fields[1]);
                         e.setConfusing(confusingExit);
                         confusingExit = false;
                         room.addGoodExit(e);
                    } else if (line.startsWith("B:")) {
                         Exit e = new Exit();
                         e.setDirection(line.substring(2));
                         room.addBadExit(e);
                    } else if (line.startsWith("C:")) {
                         room.addContents(line.substring(2));
                    } else if (line.equals("") && room != null) {
                         fastAdd(room);
                         room = null;
                    }
               }
          } catch (IOException ie) {
               System.out.println(ie.toString());
          }
     }
     public boolean roomExists(int position) {
          // return true if a room with the given id exists in the room table
          int length = size();
          boolean done = false;
          Room r = null;
          boolean rc = false;

          for (int i=0; i<length && !done; i++) {
               r = (Room)elementAt(i);
               if (r.getId() == position) {
                    rc = true;
                    done = true;
               }
          }
          return rc;
     }
     public boolean roomExists(String roomName) {
          int length = size();
          boolean done = false;
          boolean rc = false;

          for (int i=0; i<length && !done; i++) {
               // Unlike getRoom(String), this match is case-sensitive.
               if (((Room)elementAt(i)).getName().equals(roomName)) {
                    rc = true;
                    done = true;
               }
          }
          return rc;
     }
     public boolean roomExists(Room theRoom) {
          // return true if the room described by the Room object exists in the
          // room table
          int length = size();
          boolean done = false;
          Room r = null;
          boolean rc = false;

          for (int i=0; i<length && !done; i++) {
               r = (Room)elementAt(i);
               if (theRoom.equals(r)) {
                    done = true;
                    rc = true;
               }
          }
          return rc;
     }
     public void setCurrentRoom(Room r) {
          currentRoom = r;
     }
     /**
      * This and the two setUse methods below change only the rooms present now; rooms added later
      * keep their own settings.
      */
     public void setFallbackExits(String[] exits) {
          int length = size();

          for (int i=0; i < length; i++) {
               ((Room)elementAt(i)).setFallbackExits(exits);
          }
     }
     public void setHome(Room h) {
          home = h;
     }
     public void setMapFilename(String filename) {
          mapFilename = filename;
     }
     public void setPreviousRoom(Room r) {
          previousRoom = r;
     }
     public void setUseFallbackExits(boolean t) {
          int length = size();

          for (int i=0; i < length; i++) {
               ((Room)elementAt(i)).setUseFallbackExits(t);
          }
     }
     public void setUsePossibleExits(boolean t) {
          int length = size();

          for (int i=0; i < length; i++) {
               ((Room)elementAt(i)).setUsePossibleExits(t);
          }
     }
     /**
      * Joins each room's toMap text in vector order; this is what WriteMap writes and readMap
      * reads back.
      */
     public String toString() {
          StringBuffer sb = new StringBuffer();

          for (int i=0; i < size(); i++) {
               Room aRoom = (Room)elementAt(i);
               sb.append(aRoom.toMap());
          }
          return sb.toString();
     }
}
