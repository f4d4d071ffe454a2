/*
 * Abstract set of command operations, each of which a subclass implements. The base class itself
 * holds only an input DataInputStream and an output PrintStream for subclasses to use. They are
 * set through the two-argument constructor or the setters.
 */
package mstar;

import java.io.DataInputStream;
import java.io.PrintStream;

public abstract class Commands {
    /**
     * With the no-argument constructor both streams start null, and the getters return null until
     * setInputStream and setOutputStream are called.
     */
    DataInputStream in = null;
    PrintStream out = null;
    
    public abstract void describe(String text);
    public abstract void emote(String subject, String text);
    public abstract void go(String direction);
    public abstract void goHome();
    public abstract void inventory();
    public abstract void look(String direction);
    public abstract void mutter(String who, String whatClause);
    public abstract void page(String who, String text);
    public abstract void pose(String text);
    public abstract void quit();
    public abstract void say(String text);
    public abstract void set(String type, String value);
    public abstract void setOutputPrefix(String prefix);
    public abstract void setOutputSuffix(String suffix);
    public abstract void whisper(String who, String whatClause);
    public abstract void yell(String text);
    public Commands() { }
    /**
     * Keeps both streams, as setInputStream and setOutputStream do.
     */
    public Commands(DataInputStream inStream, PrintStream outStream) {
        setInputStream(inStream);
        setOutputStream(outStream);
    }
    /**
     * These three abstract getters return strings whose content each subclass decides.
     */
    public abstract String getHowPages();
    public abstract String getHowSays();
    public abstract String getHowWhispers();
    public DataInputStream getInputStream() {
        return in;
    }
    public PrintStream getOutputStream() {
        return out;
    }
    public void setInputStream(DataInputStream inStream) {
        in = inStream;
    }
    public void setOutputStream(PrintStream outStream) {
        out = outStream;
    }
}
