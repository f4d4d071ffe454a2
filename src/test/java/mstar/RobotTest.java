/*
 * Tests Connection, Commands, Responder and Chatter through small subclasses defined here.
 * TestConnection keeps only the first line drainConnection reads, so the test can read the rest
 * itself; the connection test talks to a one-shot server thread on the loopback address.
 */
package mstar;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

/**
 * The server connection, command streams, responder queue and chat events (jobs 8 to 11), each
 * through the test's own small dialect subclasses.
 */
public class RobotTest {

    /** Keeps what drainConnection reads instead of printing it. */
    static class TestConnection extends Connection {
        StringBuffer shown = new StringBuffer();
        TestConnection(String hostname, int port) { super(hostname, port); }
        public void drainConnection(boolean show) {
            try {
                waitForData();
                // Reads one line only, not everything waiting, so later lines stay in the stream.
                shown.append(readLine());
            } catch (java.io.IOException ioe) {
                fail(ioe.toString());
            }
        }
        /**
         * The other abstract methods are stubbed out, as the tests never reach them.
         */
        public void clearChatterVector() { }
        public void drainConnectionToSuffix(boolean show) { }
        public void findOutputPrefix() { }
        public Vector getChatterVector() { return null; }
        public void logOffMud() { }
        public void loginToMud(String name, String password) { }
    }

    /** Writes only go; the other commands do nothing. */
    static class TestCommands extends Commands {
        TestCommands(DataInputStream in, PrintStream out) { super(in, out); }
        public void go(String direction) { out.print("go " + direction); }
        public void describe(String text) { }
        public void emote(String subject, String text) { }
        public void goHome() { }
        public void inventory() { }
        public void look(String direction) { }
        public void mutter(String who, String whatClause) { }
        public void page(String who, String text) { }
        public void pose(String text) { }
        public void quit() { }
        public void say(String text) { }
        public void set(String type, String value) { }
        public void setOutputPrefix(String prefix) { }
        public void setOutputSuffix(String suffix) { }
        public void whisper(String who, String whatClause) { }
        public void yell(String text) { }
        public String getHowPages() { return null; }
        public String getHowSays() { return null; }
        public String getHowWhispers() { return null; }
    }

    static class TestResponder extends Responder {
        public boolean canProcess(Chatter who) { return true; }
        public void process() { }
        public String serviceType() { return "test"; }
    }

    @Test
    public void connectToMudShowsWhatTheServerSendsFirst() throws Exception {
        // Port 0 takes any free port; the server thread sends two lines and closes the socket.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread mud = new Thread(() -> {
            try (Socket s = server.accept()) {
                new PrintStream(s.getOutputStream(), true).print("Welcome to the MUD\r\nsecond\r\n");
            } catch (java.io.IOException ioe) { }
        });
        mud.start();
        TestConnection c = new TestConnection("127.0.0.1", server.getLocalPort());
        c.connectToMud();
        assertEquals("Welcome to the MUD", c.shown.toString());
        assertEquals("second", c.readLine());
        // The thread is joined before closing the server, so the next connect to that port must
        // fail with IOException.
        mud.join();
        server.close();
        TestConnection refused = new TestConnection("127.0.0.1", server.getLocalPort());
        assertThrows(java.io.IOException.class, refused::connectToMud);

        // With a null hostname connectToMud returns without error and leaves the input stream
        // null.
        TestConnection offline = new TestConnection(null, 4201);
        offline.connectToMud();
        assertNull(offline.getInputStream());
    }

    @Test
    public void commandsWriteToTheStreamsGivenToTheConstructor() {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        new TestCommands(null, new PrintStream(sent)).go("north");
        assertEquals("go north", sent.toString());
    }

    @Test
    public void getActionsDrainsTheQueuedActions() {
        TestResponder r = new TestResponder();
        assertNull(r.getActions());
        r.addAction("says", "hello");
        // addResponse queues an action that uses the default action, unlike addAction.
        r.addResponse("hi");
        RobotAction[] actions = r.getActions();
        assertEquals(2, actions.length);
        assertEquals("says", actions[0].getAction());
        assertEquals("hello", actions[0].getResponse());
        assertFalse(actions[0].shouldUseDefaultAction());
        assertTrue(actions[1].shouldUseDefaultAction());
        assertEquals(0, r.getActions().length);
    }

    @Test
    public void chatterKeepsWhenWhoHowAndWhat() {
        GregorianCalendar when = new GregorianCalendar();
        Chatter said = new Chatter(when, "bob", Chatter.SAYS, "hi");
        assertSame(when, said.getWhen());
        assertEquals("bob", said.getWho());
        assertEquals(Chatter.SAYS, said.getHow());
        assertEquals("hi", said.getWhat());
        // The two-argument constructor leaves the way of speaking UNDEFINED.
        assertEquals(Chatter.UNDEFINED, new Chatter(when, "bob").getHow());
    }
}
