/*
 * Writes a debug log to a file as an HTML table, using the FileConnection API. getInstance runs
 * its setup once. When the Debug application property is "true" and the file API is present, it
 * replaces any existing file with a new one, records the start time and writes a header row with
 * the application version and start date. writeLine then appends one table row per call, holding
 * the seconds since start, a name and the message; logWithClass supplies a class name as that
 * name. All state is static, so writeLine writes nothing until a file has been opened.
 */
package impl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class DebugLog
{
    /**
     * Set from the clock when the file is opened. writeLine subtracts it to get the elapsed-time
     * column.
     */
    private static long startTime = -1;
    private static DebugLog instance = null;
    private static OutputStream stream = null;
    private static FileConnection connection = null;
    /**
     * Flipped before each row is written, so the first row gets the grey background and later rows
     * alternate.
     */
    private static boolean rowToggle;
    
    public static DebugLog getInstance()
    {
        if (instance == null)
        {
            instance = new DebugLog();
            
            String fileApiVersion = System.getProperty("microedition.io.file.FileConnection.version");
            
            if (SessionState.isDebugEnabled() && (fileApiVersion != null))
            {
                try
                {
                    String platform = System.getProperty("microedition.platform");
                    String fileUrl = null;
                    
                    // A platform name starting with "Sun" gets a fixed file path. Other devices
                    // read the path from the DebugFileName application property, and no file is
                    // opened when that property is absent.
                    if (platform.startsWith("Sun"))
                    {
                        fileUrl = "file:///root1/photos/examplesoft.html";
                    }
                    else
                    {
                        fileUrl = MainMIDlet.instance.getAppProperty("DebugFileName");
                    }
                    
                    if (fileUrl != null)
                    {
                        rowToggle = false;
                        
                        Calendar calendar = Calendar.getInstance();
                        Date date = calendar.getTime();
                        startTime = date.getTime();
                        
                        String beginning = "<HTML><BODY><tt>" +
                        "<table><tr><th>ver:</th><th>" + 
                        MainMIDlet.instance.getAppProperty("MIDlet-Version") +
                        "</th><th>" + date.toString() + "</th></tr>";
                        
                        byte[] beginningBuf = beginning.getBytes();
                        
                        try 
                        {
                            connection = (FileConnection)Connector.open(fileUrl);
                            
                            // An existing log is deleted and created again, so each run starts
                            // from an empty file instead of appending to the previous one.
                            if (connection.exists())
                            {
                                connection.delete();
                            }
                            
                            connection.create();
                            connection.setWritable(true);
                            stream = connection.openOutputStream();
                            stream.write(beginningBuf);
                            stream.flush();
                        }
                        catch (IOException e)
                        {
                            // The file is closed again, so writeLine writes nothing.
                            FileConnection opened = connection;
                            connection = null;
                            if (opened != null) opened.close();
                            throw e;
                        }  
                    }
                }
                catch (Exception e)
                {
                    
                }
            }
        }
        return instance;
    }
    
    public final void logWithClass(String message, Class type, String color)
    {
        writeLine(message, type.getName(), color);
    }
    
    public static void writeLine(String message, String name, String color)
    {
        // Rows are dropped while no file is open or while the file system reports fewer than 2048
        // bytes free. Write errors are ignored as well.
        if ((connection != null)
        && (connection.availableSize() >= 2048))
        {
            if (stream != null) 
            {
                rowToggle = !rowToggle;
                
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // Example: a call 2500 ms after the start gives 2500, which is written as 2.5
                // seconds in the first column.
                float elapsedTime = date.getTime() - startTime;
                String rowPrefix = rowToggle ? "<tr bgcolor=#efefef><td>" : "<tr><td>";
                String logEntryPrefix = rowPrefix + elapsedTime / 1000.0f + "</td><td>" + name + "</td><td>";
                
                String fontTag = "<font color=" + color + ">";
                
                // Black, in any letter case, is written without a font tag, so the cell keeps its
                // default color.
                if (color.equalsIgnoreCase("black"))
                {
                    fontTag = "";
                }
                
                String logLine = logEntryPrefix + fontTag + message + "</td></tr>";
                
                try 
                {
                    byte buffer[] = logLine.getBytes();
                    
                    stream.write(buffer);
                    stream.flush();
                }
                catch(IOException ioe) 
                {
                    
                }  
            }
        }
    } 
}
