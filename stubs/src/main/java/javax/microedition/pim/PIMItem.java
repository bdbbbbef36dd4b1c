package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 PIM item: the members the client calls on a phone-book entry.
 */
public interface PIMItem {

    int countValues(int field);

    int[] getFields();

    String getString(int field, int index);

    String[] getStringArray(int field, int index);

    int getAttributes(int field, int index);

    void addString(int field, int attributes, String value);

    void addStringArray(int field, int attributes, String[] value);

    /** Stores the item in the list that created it. */
    void commit() throws PIMException;
}
