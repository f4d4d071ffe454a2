/*
 * Something named that is encountered in the world, with a description, a reference string, an id
 * (-1 until set) and first and last encounter times. Both constructors stamp firstEncounter with
 * the current time, while lastEncounter stays null until it is set.
 */
package mstar;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class MudObject implements Serializable {
    String name = null;
    String dbReference = null;
    String description = null;
    int id = -1;
    GregorianCalendar firstEncounter = null;
    GregorianCalendar lastEncounter = null;

    public MudObject() {
        super();
        setFirstEncounter(new GregorianCalendar());
    }
    public MudObject(String name) {
        super();
        setName(name);
        setFirstEncounter(new GregorianCalendar());
    }
    /**
     * id, dbReference and encounter times play no part. This overloads Object.equals rather than
     * overriding it, so Vector.contains and hashing still compare by identity.
     */
    public boolean equals(MudObject m) {
        // return true if each of name and description are equal
        // or are both null
        boolean d = false, e = false, n = false;

        if ((getName() != null) && (m.getName() != null)) {
            n = getName().equals(m.getName());
        } else if ((getName() == null) && (m.getName() == null)) {
            n = true;
        }
        if ((getDescription() != null) && (m.getDescription() != null)) {
            d = getDescription().equals(m.getDescription());
        } else if ((getDescription() == null) && (m.getDescription() == null)) {
            d = true;
        }
        return n && d;
    }
    public String getDBReference() {
        return dbReference;
    }
    public String getDescription() {
        return description;
    }
    public GregorianCalendar getFirstEncounter() {
        return firstEncounter;
    }
    public int getId() {
        return id;
    }
    public GregorianCalendar getLastEncounter() {
        return lastEncounter;
    }
    public String getName() {
        return name;
    }
    public void setDBReference(String dbReference) {
        this.dbReference = dbReference;
    }
    public void setDescription(String desc) {
        description = desc;
    }
    public void setFirstEncounter(GregorianCalendar firstIn) {
        firstEncounter = firstIn;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLastEncounter(GregorianCalendar last) {
        lastEncounter = last;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns empty text, so an object without an override adds nothing to a map file.
     */
    public String toMap() {
        return "";
    }
    public String toString() {
        // Returns null when no name is set, as after the no-argument constructor.
        return getName();
    }
}
