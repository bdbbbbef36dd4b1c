/*
 * Holds text as rows of strings read by getString(row, index). Subclasses pass in the rows and
 * share one static date and calendar for formatTime, which returns null here.
 */
package impl;

import java.util.Calendar;
import java.util.Date;

public abstract class StringTable
{
    private String[][] strings;
    protected static Date date = new Date();
    protected static Calendar calendar = Calendar.getInstance();
    
    
    public StringTable(String[][] aStringTable)
    {
        strings = aStringTable;
    }
    
    public final String getString(int row, int index)
    {
        return strings[row][index];
    }
    
    public String formatTime(long timestamp)
    {
        return null;
    }
    
}
