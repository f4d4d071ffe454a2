/*
 * Abstract socket connection to a text server on a host and port, with 4201 as the port unless
 * another is given. connectToMud opens the socket, wraps its two streams and drains whatever the
 * server sends first. readLine, available and waitForData then read from that input stream.
 * Subclasses supply login, logoff, draining, prefix detection and the chatter vector. Because in
 * stays null until connectToMud succeeds, the reading methods must not be called before then.
 */
package mstar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

public abstract class Connection {
    static final boolean debug = true;
    String hostname = null;
    int port = 4201;
    Socket mudSocket = null;
    PrintStream out = null;
    DataInputStream in = null;
    String outputPrefix = null;
    String outputSuffix = null;
    String robotName = null;
    
    /**
     * Every constructor goes through initialize. A port not passed becomes 4201, and a hostname
     * not passed stays null, which makes connectToMud do nothing until setHostname is called.
     */
    public Connection() {
        super();
        initialize(null, 4201);
    }
    public Connection(int port) {
        super();
        initialize(null, port);
    }
    public Connection(String hostname) {
        super();
        initialize(hostname, 4201);
    }
    public Connection(String hostname, int port) {
        super();
        initialize(hostname, port);
    }
    public int available()
            throws java.io.IOException {
        // Throws NullPointerException if called before a successful connectToMud, because in is
        // still null.
        return in.available();
    }
    public abstract void clearChatterVector();
    /**
     * Does nothing while hostname is null. An unknown host or any I/O failure on connect is
     * thrown to the caller.
     */
    public void connectToMud() throws IOException {
        if (getHostname() != null) {
        mudSocket = new Socket(getHostname(), getPort());
        out = new PrintStream(mudSocket.getOutputStream());
        in = new DataInputStream(mudSocket.getInputStream());
        // drainConnection() forwards to the abstract drainConnection(true), so the subclass
        // decides how the server's opening text is read and shown.
        drainConnection();
        }
    }
    public void drainConnection() {
        drainConnection(true);
    }
    public abstract void drainConnection(boolean show);
    public void drainConnectionToSuffix() {
        drainConnectionToSuffix(true);
    }
    public abstract void drainConnectionToSuffix(boolean show);
    public abstract void findOutputPrefix();
    public abstract Vector getChatterVector();
    public String getHostname() {
        return hostname;
    }
    public DataInputStream getInputStream() {
        return in;
    }
    public String getOutputPrefix() {
        return outputPrefix;
    }
    public PrintStream getOutputStream() {
        return out;
    }
    public String getOutputSuffix() {
        return outputSuffix;
    }
    public int getPort() {
        return port;
    }
    public String getRobotName() {
        return robotName;
    }
    void initialize(String hostname, int port) {
        setHostname(hostname);
        setPort(port);
    }
    public abstract void logOffMud();
    public abstract void loginToMud(String name, String password);
    public String readLine() throws IOException {
        // DataInputStream.readLine returns null at end of stream and turns each byte into a char
        // without any charset decoding.
        return in.readLine();
    }
    public void setHostname(String name) {
        hostname = name;
    }
    public void setOutputPrefix(String p) {
        outputPrefix = p;
    }
    public void setOutputSuffix(String s) {
        outputSuffix = s;
    }
    public void setPort(int port) {
        this.port = port;
    }
    public void setRobotName(String name) {
        robotName = name;
    }
    /**
     * Polls every 100 ms until at least one byte is readable. There is no timeout; an interrupt
     * sets the thread's interrupt flag again and returns. An IOException is printed and the
     * method returns.
     */
    public void waitForData() {
      try {
        while (available() == 0) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            return;
          }
        }
      } catch (IOException ioe) {
        System.out.println(ioe.toString());
      }
    }
}
