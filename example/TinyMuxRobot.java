import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

import mstar.Chatter;
import mstar.Connection;
import mstar.Exit;
import mstar.MudMap;
import mstar.Room;

/**
 * README example: a TinyMUX dialect of Connection, and a short robot that talks to a real TinyMUX
 * server and then maps, routes and searches a few rooms with MudMap.
 */
public class TinyMuxRobot extends Connection {
    Vector chatter = new Vector();

    public TinyMuxRobot(String hostname, int port) {
        super(hostname, port);
    }

    /**
     * Writes one command line to the server.
     */
    public void send(String command) {
        getOutputStream().print(command + "\r\n");
        getOutputStream().flush();
    }

    public void loginToMud(String name, String password) {
        setRobotName(name);
        send("connect " + name + " " + password);
    }

    public void logOffMud() {
        send("QUIT");
    }

    /**
     * Reads until nothing more is waiting; a line "X says, "..."" is kept as Chatter.
     */
    public void drainConnection(boolean show) {
        try {
            waitForData();
            while (available() > 0) {
                String line = readLine();
                int says = line.indexOf(" says, \"");
                if (says > 0) {
                    chatter.addElement(new Chatter(new GregorianCalendar(), line.substring(0, says),
                            Chatter.SAYS, line.substring(says + 8)));
                }
                if (show) System.out.println(line);
            }
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
        }
    }

    /**
     * Reads up to the line equal to the output suffix; the prefix line is not shown.
     */
    public void drainConnectionToSuffix(boolean show) {
        try {
            String line = readLine();
            while (line != null && !line.equals(getOutputSuffix())) {
                if (show && !line.equals(getOutputPrefix())) System.out.println(line);
                line = readLine();
            }
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
        }
    }

    public void findOutputPrefix() {
        send("OUTPUTPREFIX " + getOutputPrefix());
        send("OUTPUTSUFFIX " + getOutputSuffix());
        // TinyMUX wraps the OUTPUTSUFFIX command's own empty reply in the pair.
        drainConnectionToSuffix(false);
    }

    public Vector getChatterVector() {
        return chatter;
    }

    public void clearChatterVector() {
        chatter.removeAllElements();
    }

    static Exit exit(int from, int to, String direction) {
        Exit e = new Exit();
        e.setFromRoom(from);
        e.setToRoom(to);
        e.setDirection(direction);
        return e;
    }

    /**
     * Arguments: host port name password, defaults localhost 4201 wizard potrzebie.
     */
    public static void main(String[] args) throws IOException {
        TinyMuxRobot mud = new TinyMuxRobot(args.length > 0 ? args[0] : "localhost",
                args.length > 1 ? Integer.parseInt(args[1]) : 4201);
        mud.connectToMud();
        mud.loginToMud(args.length > 2 ? args[2] : "wizard", args.length > 3 ? args[3] : "potrzebie");
        mud.drainConnection(false);
        mud.setOutputPrefix("<mstar>");
        mud.setOutputSuffix("</mstar>");
        mud.findOutputPrefix();
        mud.send("look");
        System.out.println("--- look, as " + mud.getRobotName() + ":");
        mud.drainConnectionToSuffix(true);
        mud.logOffMud();

        Room hall = new Room("Hall");
        hall.addGoodExit(exit(0, 1, "north"));
        Room library = new Room("Library");
        library.addGoodExit(exit(1, 0, "south"));
        library.addGoodExit(exit(1, 2, "up"));
        library.addContents("brass lamp");
        Room tower = new Room("Tower");
        tower.addContents("old lamp");
        MudMap map = new MudMap();
        map.add(hall);
        map.add(library);
        map.add(tower);
        System.out.println("--- route: " + map.makeDirections(0, map.findPathToRoom(0, 2)));
        System.out.println("--- a lamp lies in: " + map.findObject("LAMP"));
        System.out.println("--- the map is in " + map.getMapFilename());
    }
}
