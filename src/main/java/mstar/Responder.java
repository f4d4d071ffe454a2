package mstar;

import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import os.ProcessTable;

/**
 * Responder is the base class for all objects used in receiving and
 * processing text to be displayed on the MUD.
 *
 */
public abstract class Responder {

    /**
     * Every field starts null (state starts at 0) and is filled only through the constructors or
     * setters. No getter checks for null before handing a field out.
     */
    String name = null;
    MudMap map = null;
    String who = null;
    String what = null;
    String how = null;
    String response = null;
    String action = null;
    Properties properties = null;
    PrintStream out = null;
    DataInputStream in = null;
    /**
     * Created on the first addRobotAction call and emptied, not discarded, by getActions, so null
     * means nothing was ever added.
     */
    Vector actions = null;
    PlayerMap players = null;
    ParseRoomDescription roomParser = null;
    Commands commands = null;
    Connection connection = null;
    String owner = null;
    ProcessTable processTable = null;
    /**
     * No value of state is interpreted in this class; it is only stored and returned.
     */
    int state = 0;
    Vector shared = null;

    /**
     * Default constructor.
     */
    public Responder() {
    }

    /**
     * This constructor takes the name of the robot type as its only parameter.
     * @param name name of this particular Responder
     */
    public Responder(String name) {
        // The no-argument constructor sets nothing, so every field keeps its default until the
        // setter below runs.
        this();

        // set the name of the robot implementation
        setRobotName(name);
    }

    /**
     * This constructor takes the name of the robot type, and a map object as parameters.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     */
    public Responder(String name, MudMap map) {
        // Each longer constructor delegates to the one with one fewer parameter and then sets its
        // own field, so fields are assigned in parameter order.
        this(name);
        setMap(map);
    }

    /**
     * This constructor takes the name of the robot type, a MUD map object, and
     * the utterer of this message.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     * @param who user who uttered this text
     */
    public Responder(String name, MudMap map, String who) {
        this(name, map);
        setWho(who);
    }

    /**
     * This constructor takes the name of the robot type and the text for this message.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     * @param who user who uttered this text
     * @param what text from the main MUD server
     */
    public Responder(String name, MudMap map, String who, String what) {
        this(name, map, who);
        setWhat(what);
    }

    /**
     * This constructor takes the name of the robot type and the text for this message.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     * @param who user who uttered this text
     * @param what text from the main MUD server
     * @param in input stream from the connection
     */
    public Responder(String name, MudMap map, String who, String what, DataInputStream in) {
        this(name, map, who, what);
        setInputStream(in);
    }

    /**
     * This constructor takes the name of the robot type and the text for this message.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     * @param who user who uttered this text
     * @param what text from the main MUD server
     * @param in input stream from the connection
     * @param out output stream to the connection
     */
    public Responder(String name, MudMap map, String who, String what,
                     DataInputStream in, PrintStream out) {
        this(name, map, who, what, in);
        setOutputStream(out);
    }

    /**
     * This constructor takes the name of the robot type and the text for this message.
     *
     * @param name name of this particular Responder
     * @param map map object for name, description, and commands for this room
     * @param who user who uttered this text
     * @param what text from the main MUD server
     * @param in input stream from the connection
     * @param out output stream to the connection
     * @param roomProps Robot-specific properties
     */
    public Responder(String name, MudMap map, String who, String what,
                     DataInputStream in, PrintStream out, Properties roomProps) {
        // roomProps is kept as the properties field, the same object the caller passed in.
        this(name, map, who, what, in, out);
        setProperties(roomProps);
    }

    /**
     * Add a RobotAction to the list of actions for this class specific to this message.
     *
     * @param how the uttering that will trigger this action
     * @param action the action to take for this uttering
     */
    public void addAction(String how, String action)
    {
        // The trigger how becomes the RobotAction's action, and the argument named action becomes
        // its response. The parameter names here do not line up with the RobotAction fields.
        addRobotAction(how, action);
    }

    /**
     * Add a robot-specific response
     *
     * @param response the response to this message
     */
    public void addResponse(String response)
    {
        // Stored under the DEFAULT trigger, which RobotAction.shouldUseDefaultAction recognizes in
        // any letter case.
        addRobotAction("DEFAULT", response);
    }

    /**
     * Add a RobotAction to the list of actions for this class specific to this message.
     * @param action the action to take for this uttering
     * @param response the response to this message
     */
    protected void addRobotAction(String action, String response)
    {
        // Duplicates are not filtered, and actions keep the order in which they were added.
        if (null == actions)
        {
            // if this is the first time we've tried adding a robot action, create the
            // data structure
            actions = new Vector();
        }

        // add this robot action to the list
        RobotAction newAction = new RobotAction(action, response);
        actions.addElement(newAction);
    }

    /**
     * Indicates whether this Responder should handle the specified Chatter.
     *
     * @param chatter the chatter to check
     * @return true if this Responder handles the specified chatter
     */
    public abstract boolean canProcess(Chatter chatter);

    /**
     * Getter for the chat action for this class specific to this message.
     * @return chat action for this class specific to this message.
     */
    public String getAction()
    {
        // Returns the single string set by setAction. It is separate from the RobotAction list
        // built by addAction.
        return action;
    }

    /**
     * Getter for robot actions for this class specific to this message.
     * The stored actions are cleared after being copied out.
     *
     * @return a RobotAction[] containing all possible actions performed by this Responder
     */
    public RobotAction[] getActions()
    {
        // There are three possible results. It is null if no action was ever added, and a
        // zero-length array if actions were added but an earlier call already drained them.
        // Otherwise it holds the pending actions in insertion order. Example: after two
        // addResponse calls this returns two elements, and a second call returns a zero-length
        // array.
        RobotAction[] actionAry = null;

        if(null != actions)
        {
            // copy these actions into a new array
            actionAry = new RobotAction[actions.size()];
            // The copy is taken before the clear, so the caller keeps its own array while the
            // Vector is reset for the next message.
            actions.copyInto(actionAry);

            // clear the original container
            actions.clear();
        }

        return actionAry;
    }

    /**
     * Getter for the list of valid commands for this room.
     *
     * @return list of valid commands for this room
     */
    public Commands getCommands()
    {
        return commands;
    }

    /**
     * This method returns the connection to the MUD server from which the message
     * originated.
     *
     * @return the connection to the MUD server from which the message originated
     */
    public Connection getConnection()
    {
        return connection;
    }

    /**
     * Getter for the chat context in which a chat action will take place.
     *
     * @return chat context in which a chat action will take place.
     */
    public String getHow()
    {
        return how;
    }

    /**
     * Getter for the connection's input stream.
     *
     * @return Input stream from connection.
     */
    public DataInputStream getInputStream()
    {
        return in;
    }

    /**
     * Accessor for the MudMap representing the room where this utterance took place.
     *
     * @return Map for room where this utterance took place.
     */
    public MudMap getMap()
    {
        return map;
    }

    /**
     * Getter for the connection's output stream.
     *
     * @return Output stream to connection.
     */
    public PrintStream getOutputStream()
    {
        return out;
    }

    /**
     * Getter for owner of this bot process.
     *
     * @return name of owner of this bot process
     */
    public String getOwner()
    {
        return owner;
    }

    /**
     * Getter for a map of all players currently in the game.
     *
     * @return a map of all players currently in the game.
     */
    public PlayerMap getPlayerMap()
    {
        return players;
    }

    /**
     * This method gets the process table containing all processes running in the context of the current
     * player's bot.
     *
     * @return the process table for the current bot
     */
    public ProcessTable getProcessTable()
    {
        return processTable;
    }

    /**
     * Getter for all bot or room-specific properties.
     *
     * @return properties of the room where this utterance occurred.
     */
    public Properties getProperties()
    {
        return properties;
    }

    /**
     * Getter for the response to the current utterance.
     *
     * @return the response to the current utterance
     */
    public String getResponse()
    {
        return response;
    }

    /**
     * Getter for the name of this robot type.
     *
     * @return Name of this of this robot type.
     */
    public String getRobotName()
    {
        return name;
    }

    /**
     * This method returns the ParseRoomDescription used to process room-related info (contents,
     * exits, etc.) from the connection to the MUD.
     *
     * @return the room description parser
     */
    public ParseRoomDescription getRoomParser()
    {
        return roomParser;
    }

    /**
     * Returns the very Vector given to setShared, not a copy. Every Responder handed the same
     * Vector sees the others' changes.
     */
    public Vector getShared()
    {
        return shared;
    }

    /**
     * Getter for the current state of the robot.
     *
     * @return The state of the robot after handling most recent utterance.
     */
    public int getState()
    {
        return state;
    }

    /**
     * Getter for the text of this utterance.
     *
     * @return The text contained by this utterance.
     */
    public String getWhat()
    {
        return what;
    }

    /**
     * Getter for the name of the utterer.
     *
     * @return The name of the the utterer.
     */
    public String getWho()
    {
        return who;
    }

    /**
     * Override this method to handle the incoming message.
     */
    public abstract void process();

    /**
     * Returns a string that identifies the type of service provided.
     * @return the type of service provided
     */
    public abstract String serviceType();

    /**
     * Setter for the context in which a robot action should take place.
     *
     * @param action The chat action
     */
    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * Setter for the list of valid commands for this room.
     *
     * @param c command list for the room where this utterance occurred
     */
    public void setCommands(Commands c)
    {
        commands = c;
    }

    /**
     * Setter for the connection from which the utterance is coming.
     *
     * @param conn connection to the MUD server
     */
    public void setConnection(Connection conn)
    {
        connection = conn;
    }

    /**
     * Setter for the context in which a chat action will take place.
     *
     * @param how The context in which this action will take place
     */
    public void setHow(String how)
    {
        this.how = how;
    }

    /**
     * Setter for the input stream from the MUD server.
     *
     * @param in Input stream from the MUD server.
     */
    public void setInputStream(DataInputStream in)
    {
        this.in = in;
    }

    /**
     * Setter for the MUD map of the room where this utterance occurred.
     *
     * @param map room where this utterance occurred
     */
    public void setMap(MudMap map)
    {
        this.map = map;
    }

    /**
     * Setter for the output stream to the MUD server.
     *
     * @param out Output stream to the MUD server.
     */
    public void setOutputStream(PrintStream out)
    {
        this.out = out;
    }

    /**
     * Setter for the bot owner associated with this process.
     *
     * @param name name of the owner of the bot for this process
     */
    public void setOwner(String name)
    {
        owner = name;
    }

    /**
     * Setter for the player map of the game.
     *
     * @param pm player map of the game
     */
    public void setPlayerMap(PlayerMap pm)
    {
        players = pm;
    }

    /**
     * This optional method is used to store a process table in the Responder.
     * Certain Responder classes may wish to know the set of processes running
     * in the context of a bot.
     *
     * @param processTable table containing all processes owned by this player
     */
    public void setProcessTable(ProcessTable processTable)
    {
        this.processTable = processTable;
    }

    /**
     * Setter for all bot or room-specific properties.
     *
     * @param props properties of the room where this utterance occurred.
     */
    public void setProperties(Properties props)
    {
        this.properties = props;
    }

    /**
     * Setter for the response to the current utterance.
     *
     * @param response response to the current utterance.
     */
    protected void setResponse(String response)
    {
        // Protected, so only subclasses and classes in this package can set it. getResponse
        // returns null until one does.
        this.response = response;
    }

    /**
     * Setter for the name of this robot type.
     *
     * @param name name of this robot type.
     */
    public void setRobotName(String name)
    {
        this.name = name;
    }

    /**
     * This method sets the ParseRoomDescription object to be used by the Bot in processing
     * room-related info (contents, exits, etc.) from the connection to the MUD.
     *
     * @param prd the room description parser
     */
    public void setRoomParser(ParseRoomDescription prd)
    {
        roomParser = prd;
    }

    /**
     * Stores the reference as given; null is accepted and returned unchanged by getShared.
     */
    public void setShared(Vector shared) 
    {
        this.shared = shared;
    }

    /**
     * Setter for the current state of the Responder.
     *
     * @param newState current state of the Responder
     */
    public void setState(int newState)
    {
        state = newState;
    }

    /**
     * Setter for the text in the utterance.
     *
     * @param what text in the utterance.
     */
    public void setWhat(String what)
    {
        this.what = what;
    }

    /**
     * Setter for the source of the utterance.
     *
     * @param who source of the utterance.
     */
    public void setWho(String who)
    {
        this.who = who;
    }
}
