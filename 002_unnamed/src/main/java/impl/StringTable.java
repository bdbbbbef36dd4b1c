/*
 * Base for language tables. It stores a group-by-entry string array and returns entries by
 * position; formatTime returns null unless a subclass overrides it.
 */
package impl;

import java.util.Calendar;
import java.util.Date;

public abstract class StringTable
{
    private String[][] strings;
    protected static Date startDate = new Date();
    protected static Calendar calendar = Calendar.getInstance();
    
    
    public StringTable(String[][] aStringTable)
    {
        strings = aStringTable;
    }
    
    public final String getString(int index1, int index2)
    {
        return strings[index1][index2];
    }
    
    public String formatTime(long timestamp)
    {
        return null;
    }
    
}
