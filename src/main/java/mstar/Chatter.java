/*
 * Holds one received line of chat: when it arrived, who sent it, how it was sent (one of the int
 * codes below) and its text. Each wider constructor calls the next narrower one and then one
 * setter, so any field not passed keeps its default of null or UNDEFINED.
 */
package mstar;

import java.util.GregorianCalendar;

public class Chatter {
  /**
   * The codes are plain ints, and setHow does not check that a value is one of them.
   */
  public static final int UNDEFINED = -1;
  public static final int SAYS = 1;
  public static final int WHISPERS = 2;
  public static final int PAGES = 3;
  public static final int MUTTERS = 4;
  public static final int ARRIVES = 5;
  public static final int LEAVES = 6;
  public static final int POSES = 7;
  public static final int GIVES_OBJECT = 8;
  public static final int MY_ACTION = 9;
  public static final int PAGED_TO = 10;
  public static final int EMOTES = 11;
  /**
   * The fields are package-visible, so code in mstar can read or change them without going through
   * the setters.
   */
  GregorianCalendar when = null;
  int how = UNDEFINED;
  String what = null;
  String who = null;

  public Chatter() { }

  public Chatter(GregorianCalendar when) {
    this();
    setWhen(when);
  }

  public Chatter(GregorianCalendar when, String who) {
    this(when);
    setWho(who);
  }

  public Chatter(GregorianCalendar when, String who, int how) {
    this(when, who);
    setHow(how);
  }

  public Chatter(GregorianCalendar when, String who, int how, String what) {
    this(when, who, how);
    setWhat(what);
  }

  public int getHow() {
    return how;
  }
  public String getWhat() {
    return what;
  }
  public GregorianCalendar getWhen() {
    return when;
  }
  public String getWho() {
    return who;
  }

  public void setHow(int how) {
    this.how = how;
  }
  public void setWhat(String what) {
    this.what = what;
  }
  public void setWhen(GregorianCalendar when) {
    this.when = when;
  }
  public void setWho(String who) {
    this.who = who;
  }

}
