package mstar;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * This class holds the representation of a room description.
 * It encapsulates methods for operating on a room.
 *
 */
public class Room implements Serializable
{

    String name = null; // user-defined
    String dbReference = null; // user-defined
    String description = null; // mud-provided
    String[] commands = null; // user-defined
    String[] shownExits = null; // mud-provided
    String[] possibleExits = null; // user-defined
    String[] contents = null; // user-defined
    String[] chatter = null; // user-defined
    /**
     * Stays -1 until setId assigns the MUD room number; toMap writes it as is.
     */
    int id = -1; // room number on the mud server
    /**
     * The three indexes are cursors advanced only by getNextUnexploredExit. Nothing here moves
     * them back, so each listed exit is handed out once.
     */
    int shownExitsIndex = 0; // the next unexplored shownExit
    int possibleExitsIndex = 0; // the next unexplored possibleExit
    Exit[] goodExits = null; // exits known to be good
    Exit[] badExits = null; // exits known to be bad (direction only)
    Exit[] suspectExits = null; // exits that are suspect (doors leading to confusing paths)
    boolean visited = false; // has this room been visited yet?

    boolean confusingPathTo = false;

    // room visit statistics
    GregorianCalendar firstIn = null;
    GregorianCalendar lastIn = null;
    long totalTimeIn = -1L;
    boolean usePossibleExits = false;
    boolean useFallbackExits = false;
    String[] fallbackExits = null;
    int fallbackExitsIndex = 0;


    /**
     * Default constructor
     */
    public Room()
    {
    }

    /**
     * Constructor (sets name of room)
     *
     * @param name room name
     */
    public Room(String name)
    {
        setName(name);
    }


    /**
     * Adds an exit to the collection of bad exits.
     *
     * @param e exit known to be bad
     */
    public void addBadExit(Exit e)
    {
        Exit[] newExits = null;

        // Each call copies every element into an array one longer, so adding n exits costs on the
        // order of n squared copies. Null and duplicate exits are kept as given.
        if (null != badExits)
        {
            newExits = new Exit[badExits.length + 1];

            int i;
            for (i = 0; i < badExits.length; i++)
            {
                newExits[i] = badExits[i];
            }

            // add new element
            newExits[i] = e;

            badExits = newExits;

        } else
        {
            badExits = new Exit[1];
            badExits[0] = e;
        }
    }

    /**
     * Used in menu based (edit map) scenario - user manually
     * enters non-robot room contents (spam, keys, etc.)
     *
     * @param c room contents
     */
    public void addContents(String c)
    {
        String[] newContents = null;

        // Uses the same copy-and-append growth. Entries are matched by containsObject and written
        // as C: lines by toMap.
        if (null != contents)
        {
            newContents = new String[contents.length + 1];

            int i;
            for (i = 0; i < contents.length; i++)
            {
                newContents[i] = contents[i];
            }

            // add new element
            newContents[i] = c;

            contents = newContents;

        } else
        {
            contents = new String[1];
            contents[0] = c;
        }
    }

    /**
     * Used in manual map editor scenario - user manually enters adjacent rooms
     *
     * @param e exit to known good room
     */
    public void addGoodExit(Exit e)
    {
        Exit[] newExits = null;

        // Uses the same copy-and-append growth. The order of addition is the order in which toMap
        // writes E: lines.
        if (null != goodExits)
        {
            newExits = new Exit[goodExits.length + 1];

            int i;
            for (i = 0; i < goodExits.length; i++)
            {
                newExits[i] = goodExits[i];
            }

            // add new element
            newExits[i] = e;

            goodExits = newExits;

        } else
        {
            goodExits = new Exit[1];
            goodExits[0] = e;
        }
    }

    /**
     * Adds a door which leads to a room with a confusing path to it.
     *
     * @param e exit that is suspect
     */
    public void addSuspectExit( Exit e )
    {
        Exit[] newExits = null;

        // Suspect exits are stored here, but toMap never writes them and the exit-choosing methods
        // never read them.
        if ( null != suspectExits )
        {
            newExits = new Exit[ suspectExits.length + 1 ];

            int i;
            for ( i = 0; i < suspectExits.length; i++ )
            {
                newExits[ i ] = suspectExits[ i ];
            }

            // add new element
            newExits[ i ] = e;

            suspectExits = newExits;

        }
        else
        {
            suspectExits = new Exit[ 1 ];
            suspectExits[ 0 ] = e;
        }
    }

    /**
     * Clear the visited flag on all Exits.
     */
    public void clearVisitedExits()
    {
        // Only good exits have their visited flags reset. The local array shadows the field but
        // holds the same Exit objects.
        Exit[] goodExits = getGoodExits();
        if (null != goodExits)
        {
            int i, length = goodExits.length;
            for (i = 0; i < length; i++)
            {
                goodExits[i].clearVisited();
            }
        }
    }

    /**
     * Does this room contain the specified object?
     *
     * @param object Object to look for
     * @return true if this room contains the object
     */
    public boolean containsObject(String object)
    {
        int i = 0;
        boolean done = false;
        boolean rc = false;
        RE re = null;

        // iterate over the contents to see if this object is present
        if (null != contents)
        {
            // object must be non-null whenever contents is set.
            try
            {
                // Pattern characters in the object text, such as '.' or '(', are escaped so they
                // match themselves. Both sides are lower-cased, and the .* on each end lets a
                // substring match the whole entry: "key" matches "Brass Key".
                re = new RE(".*" + object.toLowerCase().replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0") + ".*");

                while ((!done) && (i < contents.length))
                {
                    if (re.isMatch(contents[i].toLowerCase()))
                    {
                        done = true;
                        rc = true;
                    } else
                    {
                        i++;
                    }
                }
            } catch (REException re2)
            {
                // A pattern that fails to compile is treated as not found.
                ;
            }
        }

        return rc;
    }

    /**
     * Method to determine if two rooms are equal.
     * They are equal if they have the same name and
     * description, and exactly the same exits in
     * exactly the same order.
     *
     * @param r the room object to test equality
     * @return true if the rooms are the same
     */
    public boolean equals(Room r)
    {
        // This overloads rather than overrides Object.equals(Object), so hash-based collections
        // and equals(Object) calls do not use it. r must be non-null. Two null fields count as
        // equal, but one null and one set do not. Only name, description and shownExits take part;
        // id, good exits and contents are ignored.
        boolean n = false;
        boolean d = false;
        boolean e = false;

        // compare names, descriptions, and exits
        if (null != getName() && null != r.getName())
        {
            n = getName().equals(r.getName());
        } else
        {
            if (null == getName() && null == r.getName())
            {
                n = true;
            }
        }

        if (null != getDescription() && null != r.getDescription())
        {
            d = getDescription().equals(r.getDescription());
        } else
        {
            if (null == getDescription() && null == r.getDescription())
            {
                d = true;
            }
        }

        if (null != shownExits && null != r.shownExits)
        {
            e = exitsAreEqual(shownExits, r.shownExits);
        } else
        {
            if (null == shownExits && null == r.shownExits)
            {
                e = true;
            }
        }

        return (n && d && e);
    }

    /**
     * Does an Exit from this room lead to a room with the
     * specified room number?
     *
     * @param e the room to check for
     * @return true if a good exit leads to the target room
     */
    public boolean exitExists(int e)
    {
        // Stops at the first good exit whose target room is e. Returns false when no good exits
        // are recorded.
        boolean rc = false;
        int i = 0;
        boolean done = false;

        if (null != goodExits)
        {
            while ((!done) && (i < goodExits.length))
            {
                if (goodExits[i].getToRoom() == e)
                {
                    rc = true;
                    done = true;
                } else
                {
                    i++;
                }
            }
        }
        return rc;
    }

    /**
     * Are these arrays of exits equal?
     * They are if all the same exits are in the same order.
     *
     * @param e1 collection of exits for room 1
     * @param e2 collection of exits for room 2
     * @return true or false
     */
    boolean exitsAreEqual(String[] e1, String[] e2)
    {
        boolean rc = true;

        // The comparison is order-sensitive, so {"n","s"} and {"s","n"} are unequal. Elements of
        // e1 must be non-null.
        if (e1.length == e2.length)
        {
            int i, length = e1.length;
            for (i = 0; i < length; i++)
            {
                if (!e1[i].equals(e2[i]))
                {
                    rc = false;
                }
            }
        } else
        {
            rc = false;
        }

        return rc;
    }

    /**
     * Returns a collection of exits that cannot possibly
     * be correct (i.e. doors with a valid direction but
     * no path to a different room).
     *
     */
    public Exit[] getBadExits()
    {
        return badExits;

    }

    /**
     * Gets the chatter marker strings for this room.
     *
     * @return a collection of chatter strings
     */
    public String[] getChatter()
    {
        return chatter;
    }

    /**
     * Gets the collection of commands for this room.
     * Should end up being a collection of all non-direction
     * commands.
     *
     * @return The list of commands.
     */
    public String[] getCommands()
    {
        return commands;
    }

    /**
     * Get the collection of non-robot room contents
     *
     * @return The contents of the room
     */
    public String[] getContents()
    {
        return contents;
    }

    /**
     * This method gets the database reference for this room.
     *
     * @return The database reference for this room.
     */
    public String getDBReference()
    {
        return dbReference;
    }

    /**
     * Get the room description
     *
     * @return The room description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Gets the exit that can be used to traverse to the target room.
     * @param e the room number to test for
     * @return the Exit object describing the exit
     */
    public Exit getExit(int e)
    {
        Exit rc = null;
        int i = 0;
        boolean done = false;

        // Returns null when no good exits are recorded or none leads to e.
        while ((!done) && (null != goodExits) && (i < goodExits.length))
        {
            if (goodExits[i].getToRoom() == e)
            {
                rc = goodExits[i];
                done = true;
            } else
            {
                i++;
            }
        }

        return rc;
    }

    /**
     * Get the fallback exits for this room.
     *
     * @return The fallback exits for this room.
     */
    public String[] getFallbackExits()
    {
        return fallbackExits;

    }

    /**
     * Returns the first time Bot entered this room.
     *
     * @return the first time Bot entered this room.
     */
    public GregorianCalendar getFirstIn()
    {
        return firstIn;
    }

    /**
     * Gets a collection of exits that are known to be correct
     * (i.e. doors with a valid direction and a path to a different
     * room).
     *
     */
    public Exit[] getGoodExits()
    {
        return goodExits;
    }

    /**
     * Gets the room number
     *
     * @return The room number
     */
    public int getId()
    {
        return id;
    }

    /**
     * Returns the last time Bot entered this room.
     *
     * @return the last time Bot entered this room.
     */
    public GregorianCalendar getLastIn()
    {
        return lastIn;
    }

    /**
     * Get the name of this room
     *
     * @return The room name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the next unexplored exit for this room.
     *
     * Returns null if there isn't a next unexplored exit.
     *
     * @return The next unexplored exit.
     */
    public String getNextUnexploredExit()
    {
        String rc = null;

        // This gate tests the same conditions as the branches below, so a true result always
        // yields an exit.
        if (hasUnexploredExits())
        {
            // shown exits first, then possible exits, then fallback exits

            if (null != shownExits && shownExitsIndex < shownExits.length)
            {
                // Shown exits are used first, then possible exits if enabled, then fallback exits
                // if enabled. Each post-increment consumes one entry. Example: with shown
                // {"n","s"}, possible {"up"} and usePossibleExits set, successive calls give n, s,
                // up, then null.
                rc = shownExits[shownExitsIndex++];
            } else if (null != possibleExits && getUsePossibleExits() && possibleExitsIndex < possibleExits.length)
            {
                rc = possibleExits[possibleExitsIndex++];
            } else if (null != fallbackExits && getUseFallbackExits() && fallbackExitsIndex < fallbackExits.length)
            {
                rc = fallbackExits[fallbackExitsIndex++];
            }
        }

        return rc;
    }

    /**
     * Gets the next unvisited exit for this room.
     *
     * returns null if there isn't a next unvisited exit.
     *
     * @return The next unvisited exit.
     */
    public Exit getNextUnvisitedExit()
    {
        Exit rc = null;
        boolean done = false;
        int i = 0;

        // Returns the first unvisited good exit without marking it. Repeated calls return the same
        // exit until it is flagged visited.
        if (hasUnvisitedExits())
        {
            while ((!done) && (i < goodExits.length))
            {
                if (!goodExits[i].hasBeenVisited())
                {
                    done = true;
                    rc = goodExits[i];
                } else
                {
                    i++;
                }
            }
        }

        return rc;
    }

    /**
     * Get the list of exits discovered by robot analysis
     * (i.e. not simply parsed from exit info, but potential
     * exits based on room contents or chatter analysis, etc.)
     *
     * @return The possible exits
     */
    public String[] getPossibleExits()
    {
        return possibleExits;
    }

    /**
     * Get the collection of exits for this room
     *
     * @return The exits for this room
     */
    public String[] getShownExits()
    {
        return shownExits;
    }

    /**
     * Gets a collection of exits that may or may not be correct.
     *
     */
    public Exit[] getSuspectExits()
    {
        return suspectExits;
    }

    /**
     * Gets the total time spent in this room
     *
     * @return total time spent in this room
     */
    public long getTotalTimeIn()
    {
        return totalTimeIn;
    }

    /**
     * Getter for the useFallbackExits flag
     *
     * @return The current state of the useFallbackExits flag.
     */
    public boolean getUseFallbackExits()
    {
        return useFallbackExits;
    }

    /**
     * Getter for the usePossibleExits flag
     *
     * @return The current state of the usePossibleExits flag.
     */
    public boolean getUsePossibleExits()
    {
        return usePossibleExits;
    }

    /**
     * Getter for the visited flag
     *
     * @return The current state of the visited flag.
     */
    public boolean getVisited()
    {
        return visited;
    }

    /**
     * Is the path to this room confusing?
     */
    public boolean hasConfusingPathTo()
    {
        return confusingPathTo;
    }

    /**
     * Does this room have exits that have not yet been explored?
     *
     * @return true or false
     */
    public boolean hasUnexploredExits()
    {
        boolean rc = false;

        // A room with a confusing path reports no unexplored exits, whatever the indexes say.
        // getNextUnexploredExit then returns null as well.
        if( !confusingPathTo )
        {
            if (null != shownExits && shownExitsIndex < shownExits.length)
            {
                rc = true;
            }

            if (getUsePossibleExits() && null != possibleExits && possibleExitsIndex < possibleExits.length)
            {
                rc = true;
            }

            if (getUseFallbackExits() && null != fallbackExits && fallbackExitsIndex < fallbackExits.length)
            {
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Does this room have a good exit that hasn't been visited?
     *
     * @return true or false
     */
    public boolean hasUnvisitedExits()
    {
        boolean rc = false;
        boolean done = false;
        int i = 0;

        if (null != goodExits)
        {
            while ((!done) && (i < goodExits.length))
            {
                if (!goodExits[i].hasBeenVisited())
                {
                    done = true;
                    rc = true;
                } else
                {
                    i++;
                }
            }
        }

        return rc;
    }


    /**
     * This method is called when bot discovers that a good exit leads to
     * a room with a confused path.  It moves the exit out of the good exit
     * collection and into the suspect collection.
     *
     * @param e the exit to be moved
     */
    public void moveGoodExitToSuspectExit( Exit e )
    {
        // Adding before removing keeps the exit in at least one collection throughout.
        addSuspectExit( e );
        removeGoodExit( e );
    }

    /**
     * Removes an exit from the collection of bad exits
     *
     * @param e the exit to remove
     */
    public void removeBadExit(Exit e)
    {
        int i, j = 0;
        Exit[] newExits = null;

        if (null != badExits)
        {
            // Every stored exit that matches e by Exit.equal is dropped; null entries and other
            // exits are kept, and the array is trimmed to what is kept.
            newExits = new Exit[badExits.length];

            for (i = 0; i < badExits.length; i++)
            {
                if (null == badExits[i] || !badExits[i].equal(e))
                {
                    newExits[j++] = badExits[i];
                }
            }

            badExits = new Exit[j];
            System.arraycopy(newExits, 0, badExits, 0, j);
        }
    }

    /**
     * Removes an exit from the collection of good exits
     *
     * @param e the exit to remove
     */
    public void removeGoodExit(Exit e)
    {
        int i, j = 0;
        Exit[] newExits = null;

        if (null != goodExits)
        {
            // Drops matching exits and trims the array, as removeBadExit does.
            newExits = new Exit[goodExits.length];

            for (i = 0; i < goodExits.length; i++)
            {
                if (null == goodExits[i] || !goodExits[i].equal(e))
                {
                    newExits[j++] = goodExits[i];
                }
            }

            goodExits = new Exit[j];
            System.arraycopy(newExits, 0, goodExits, 0, j);
        }
    }

    /**
     * Sets the collection of chatter markers for this room.
     *
     * @param v The list of chatter markers.
     */
    public void setChatter(Vector v)
    {
        // A null or empty Vector leaves the existing chatter untouched instead of clearing it.
        // Elements must be Strings for copyInto to store them.
        if (null != v && v.size() > 0)
        {
            chatter = new String[v.size()];
            v.copyInto(chatter);
        }
    }

    /**
     * Sets the collection of commands for this room.
     * Should end up being a collection of all non-direction
     * commands.
     *
     * @param c The list of commands.
     */
    public void setCommands(String[] c)
    {
        commands = c;
    }

    /**
     * Sets whether the path to this room is confusing.
     *
     * @param c true if the path to this room is confusing
     */
    public void setConfusingPathTo( boolean c )
    {
        confusingPathTo = c;
    }

    /**
     * This method sets the database reference for this room.
     *
     * @param s The database reference for this room.
     */
    public void setDBReference(String s)
    {
        this.dbReference = s;
    }

    /**
     * Sets the description of this room
     *
     * @param d The room description
     */
    public void setDescription(String d)
    {
        description = d;
    }

    /**
     * Sets the fallback exits for this room.
     *
     * @param fe The list of fallback exits
     */
    public void setFallbackExits(String[] fe)
    {
        fallbackExits = fe;
    }

    /**
     * Sets the first time Bot entered this room
     *
     * @param time the first time Bot entered this room
     */
    public void setFirstIn(GregorianCalendar time)
    {
        this.firstIn = time;
    }

    /*
     * Sets the room number from the MUD
     *
     * @param i The room number
     */
    public void setId(int i)
    {
        id = i;
    }

    /**
     * Sets the last time Bot entered this room
     *
     * @param time the last time Bot entered this room
     */
    public void setLastIn(GregorianCalendar time)
    {
        this.lastIn = time;
    }

    /**
     * Set the name of this room
     *
     * @param n The room name
     */
    public void setName(String n)
    {
        name = n;
    }

    /**
     * Set the collection of possible exits discovered
     * by the robot (not in the text description, only guessed).
     *
     * @param e The possible exits
     */
    public void setPossibleExits(String[] e)
    {
        possibleExits = e;
    }

    /**
     * Sets the collection of exits for this room
     *
     * @param e The exits for this room
     */
    public void setShownExits(String[] e)
    {
        shownExits = e;
    }

    /**
     * Sets the total time spent in this room
     *
     * @param numSeconds time spent in the room
     */
    public void setTotalTimeIn(long numSeconds)
    {
        this.totalTimeIn = numSeconds;
    }

    /**
     * Setter for the useFallbackExits flag
     *
     * @param state The current state of the useFallbackExits flag.
     */
    public void setUseFallbackExits(boolean state)
    {
        useFallbackExits = state;
    }

    /**
     * Setter for the usePossibleExits flag
     *
     * @param state The current state of the usePossibleExits flag.
     */
    public void setUsePossibleExits(boolean state)
    {
        usePossibleExits = state;
    }

    /**
     * Setter for the visited flag
     *
     * @param state The current state of the visited flag.
     */
    public void setVisited(boolean state)
    {
        visited = state;
    }

    /**
     * Converts the exit information to a simple string for
     * display to the user.
     *
     * @return the string of exits, space-separated.
     */
    public String shownExitsToString()
    {
        StringBuffer sb = new StringBuffer();

        if (null != shownExits)
        {
            int i;
            for (i = 0; i < shownExits.length; i++)
            {
                // Every exit is followed by a space, so {"n","e"} gives "n e ". A room with no
                // exits gives an empty string.
                sb.append(shownExits[i]).append(" ");
            }
        }

        return sb.toString();
    }

    /*
     * Converts this room and its exits to a stored map representation
     *
     * @return the map representation of this room
     */
    public String toMap()
    {
        // Each record line ends in CRLF. The layout is R:id name, an optional D:description, an
        // optional F: line, one E:room tab direction per good exit, B:direction per bad exit, and
        // C: per content item. A blank line closes the room, and lines starting with # are
        // annotations. Suspect, possible and fallback exits, chatter, commands and total time are
        // not written.
        Exit[] goodExits = getGoodExits();
        Exit[] badExits = getBadExits();
        StringBuffer sb = new StringBuffer();

        // flag suspect room descriptions with a comment
        if( hasConfusingPathTo() )
        {
            sb.append( "# confusing path to this room\r\n" );
        }

        // room number & name
        sb.append("R:").append(this.getId()).append(" ").append(this.getName()).append("\r\n");

        // description if necessary
        if (null != this.getDescription() && !this.getDescription().equals(""))
        {
            // Omitted when the description is null or empty.
            sb.append("D:").append(this.getDescription()).append("\r\n");
        }

        // first-in/last-in times
        if (null != this.getLastIn() && null != this.getFirstIn())
        {
            // Written only when both visit times are set. The first field is always the literal
            // -1, followed by first and last entry as epoch milliseconds.
            sb.append("F:")
              .append(-1).append("\t");

            sb.append(this.getFirstIn().getTime().getTime())
              .append("\t")
              .append(
                    this.getLastIn().getTime().getTime())
              .append("\r\n");
        }

        // known good exits
        if (null != goodExits)
        {
            int i;
            for (i = 0; i < goodExits.length; i++)
            {
                if( goodExits[i].isConfusing())
                {
                    sb.append("# next exit confusing\r\n");
                }

                // Good exits are not null-checked here, unlike the bad exits and contents below.
                sb.append("E:")
                  .append(goodExits[i].getToRoom()).append("\t").append(
                    goodExits[i].getDirection()).append("\r\n");
            }
        }

        // known bad doors
        if (null != badExits)
        {
            int i;
            for (i = 0; i < badExits.length; i++)
            {
                if (null != badExits[i])
                {
                    sb.append("B:")
                      .append(badExits[i].getDirection()).append("\r\n");
                }
            }
        }

        // items of interest
        if (null != this.getContents())
        {
            int i;
            for (i = 0; i < contents.length; i++)
            {
                if (null != contents[i])
                {
                    sb.append("C:").append(contents[i]).append("\r\n");
                }
            }
        }

        // blank line ends the room entry
        sb.append("\r\n");

        // return the constructed string
        return sb.toString();

    }

    /**
     * Returns the name of the room.
     *
     * @return the name of the room.
     */
    public String toString()
    {
        // Returns null for a room built without a name.
        return getName();
    }
}
