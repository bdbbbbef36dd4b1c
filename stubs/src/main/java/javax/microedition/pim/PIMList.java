package javax.microedition.pim;

import java.util.Enumeration;

/**
 * Stand-in for the JSR-75 PIM list: the members the client calls.
 */
public interface PIMList {

    Enumeration items() throws PIMException;

    /** Items holding every value of the matching item (same field, equal text). */
    Enumeration items(PIMItem matching) throws PIMException;

    void close() throws PIMException;

    boolean isSupportedField(int field);

    boolean isSupportedArrayElement(int field, int element);

    int stringArraySize(int field);

    boolean isSupportedAttribute(int field, int attribute);
}
