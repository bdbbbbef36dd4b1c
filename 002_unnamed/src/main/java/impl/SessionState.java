/*
 * Holds the signed-in user's session state in one shared instance: names, login and readiness
 * flags, account type, foreground status, pending work and two contact sessions. save writes seven
 * fields to record 1 of the "DATA" record store, and load reads them back in the same order;
 * loadLegacy reads only the first five. setForeground links the state to the display and the chat
 * rooms, and runs a call stored by setPendingCall once the application is in the foreground again.
 * The secondary session keeps a contact in place when its normalized number matches the primary's.
 */
package impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import unnamed.BackgroundTask;
import unnamed.CallAction;
import unnamed.ContactSync;
import unnamed.DisplayManager;
import unnamed.MainCanvas;
import unnamed.RoomRegistry;
import unnamed.SessionEvents;
import unnamed.Strings;

public final class SessionState
{
    private String skypeName; 
    private String displayName;
    private boolean loggedIn;
    private boolean ready;
    private boolean enabled; 
    private boolean visible;
    private int accountType;
    private boolean foreground;
    private String fallbackName;
    private String fallbackDisplayName;
    private int callCount;
    private ContactSync primarySession;
    private ContactSync secondarySession;
    private static SessionState instance = null;
    private boolean pending;
    private boolean pendingCall;
    private String pendingCallParams;
    
    private SessionState()
    {
        skypeName = "";
        displayName = "";
        visible = true;
        accountType = -1;
        SessionEvents.register(this);
    }
    
    public static SessionState getInstance()
    {
        
        if (instance == null)
        {
            instance = new SessionState();
        }
        return instance;
    }
    
    /**
     * True only when the Chat property is exactly "true"; "TRUE", "yes" or a missing property all
     * give false.
     */
    public static boolean isChatEnabled()
    {
        String value = MainMIDlet.instance.getAppProperty("Chat");
        
        if ((value != null) && (value.equals("true")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static boolean isDebugEnabled()
    {
        String value = MainMIDlet.instance.getAppProperty("Debug");
        
        if ((value != null) && (value.equals("true")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Clears the names and the login flag and turns enabled back on. It leaves ready, visible,
     * account type and the foreground fields unchanged.
     */
    public final void reset()
    {
        skypeName = "";
        displayName = "";
        loggedIn = false;
        enabled = true;
    }
    
    public final void setLoggedIn(boolean aLoggedIn)
    {
        loggedIn = aLoggedIn;
    }
    
    public final boolean isLoggedIn()
    {
        return loggedIn;
    }
    
    public final void setDisplayName(String aDisplayName)
    {
        displayName = aDisplayName;
    }
    
    public final String getDisplayName()
    { 
        return displayName;  
    }
    
    public final String getSkypeName()
    {
        return skypeName;
    }
    
    public final void setCredentials(String aSkypeName,
            String aDisplayName,
            boolean aLoggedIn)
    {
        skypeName = aSkypeName;
        displayName = aDisplayName;
        loggedIn = aLoggedIn;
    }
    
    public final void markReady()
    {
        ready = true;
    }
    
    public final boolean isReady ()
    {
        return ready;
    }
    
    public final void setEnabled(boolean anEnabled)
    {
        enabled = anEnabled; 
    }
    
    public final boolean isEnabled()
    {
        return enabled;
    }
    
    public final void setVisible(boolean aVisible)
    {
        visible = aVisible;
    }
    
    public final boolean isVisible()
    {
        return visible; 
    }
    
    public final void setAccountType(int anAccountType)
    {
        accountType = anAccountType;
    }
    
    public final int getAccountType()
    {
        return accountType;
    }
    
    /**
     * Field order: skypeName and displayName as writeUTF text with a two-byte length prefix,
     * loggedIn and ready as one byte each, accountType as four bytes, then enabled and visible as
     * one byte each. Example: names "ab" and "" give 4 + 2 + 1 + 1 + 4 + 1 + 1 = 14 bytes.
     */
    public final void save()
    {
        RecordStore store = null;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            
            output.writeUTF(skypeName);
            output.writeUTF(displayName);
            output.writeBoolean(loggedIn);
            output.writeBoolean(ready);
            output.writeInt(accountType);
            output.writeBoolean(enabled);
            output.writeBoolean(visible);
            
            output.flush();
            
            byte[] data = bytes.toByteArray();
            
            store = RecordStore.openRecordStore("DATA", true);
            int numRecords = store.getNumRecords();
            
            // The first record added to a new store gets ID 1, so every later save overwrites that
            // single record.
            if (numRecords == 0)
            {
                store.addRecord (data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            
            store.closeRecordStore();
            output.close();
            bytes.close();
            
        }
        catch (Exception error)
        {
            // A store opened before the failure is closed too.
            try { if (store != null) store.closeRecordStore(); } catch (Exception closeError) {}
        } 
    }
    
    /**
     * Reads fields in the exact order save writes them. A record shorter than seven fields ends in
     * EOFException, and the fields read before that point have already been changed.
     */
    public final void load(DataInputStream data)
    throws IOException
    {
        skypeName = data.readUTF();
        displayName = data.readUTF();
        loggedIn = data.readBoolean();
        ready = data.readBoolean();
        accountType = data.readInt();
        enabled = data.readBoolean();
        visible = data.readBoolean();
    }
    
    /**
     * Reads the older five-field layout; enabled and visible keep their current values.
     */
    public final void loadLegacy(DataInputStream data)
    throws IOException
    {
        skypeName = data.readUTF();
        displayName = data.readUTF();
        loggedIn = data.readBoolean();
        ready = data.readBoolean();
        accountType = data.readInt();
    }
    
    /**
     * Entering the foreground resets callCount to 0 before the display manager is told. Entering
     * the background clears both fallback names and the pending flag, so an effective name whose
     * stored value is empty becomes "" until a fallback is set again.
     */
    public final void setForeground(boolean aForeground)
    {
        foreground = aForeground;
        if (foreground)
        {
            callCount = 0;
            DisplayManager.getInstance().onForeground();
            if (isChatEnabled())
            {
                RoomRegistry.getInstance().activate();
            }   
            
            if (pendingCall)
            {
                // The flag is cleared before scheduling, so the stored call runs only once.
                pendingCall = false;
                CallAction action = new CallAction(1, pendingCallParams);
                BackgroundTask.schedule(action);
            }
        }
        else
        {
            fallbackDisplayName = "";
            fallbackName = "";
            pending = false;
            DisplayManager.getInstance().onBackground();
            if (isChatEnabled())
            {
                RoomRegistry.getInstance().deactivate();
            }    
        }
    }
    
    public final boolean isForeground()
    {
        return foreground;
    }
    
    public final void setFallbackName(String aFallbackName)
    {
        fallbackName = aFallbackName;
    }
    
    /**
     * Returns the stored name when Strings.isNotEmpty accepts it. Otherwise it returns the
     * fallback, which is null until setFallbackName or a background switch first sets it.
     */
    public final String getEffectiveSkypeName()
    {
        if (Strings.isNotEmpty(skypeName))
        {
            return skypeName;
        }
        else
        {
            return fallbackName;
        }
    }
    
    public final void setFallbackDisplayName(String aFallbackDisplayName)
    {
        fallbackDisplayName = aFallbackDisplayName;
    }
    
    public final String getEffectiveDisplayName()
    {
        if (Strings.isNotEmpty(displayName))
        {
            return displayName;
        }
        else
        {
            return fallbackDisplayName;
        }
    }
    
    public final int getCallCount()
    {
        return callCount;
    }
    
    public final void setCallCount(int aCallCount)
    {
        callCount = aCallCount;
    }
    
    public final void startPrimarySession(String aSkypeName, String aPhone)
    {
        primarySession = new ContactSync();
        primarySession.addContact(aSkypeName, aPhone);
    }
    
    public final void endPrimarySession()
    {
        if (primarySession != null)
        {
            primarySession.removeContact();
            primarySession = null;
        }
    }
    
    public final void startSecondarySession(String aSkypeName, String aPhone, CallAction anAction)
    {
        secondarySession = new ContactSync();
        // Requires a started primary session. When the numbers match after normalizing, for
        // example "441234" and " +441234 ", the secondary session takes the primary's exact
        // string.
        if (normalizePhoneNumber(aPhone).equals(normalizePhoneNumber(primarySession.getPhone())))
        {
            aPhone = primarySession.getPhone();
        }
        
        secondarySession.addContactAsync(aSkypeName, aPhone, true, anAction);
    }
    
    public final void endSecondarySession()
    {
        if (secondarySession != null)
        {
            // Removes the contact only when its number differs from the primary session's number.
            // A shared number is left for endPrimarySession to remove.
            if (!normalizePhoneNumber(secondarySession.getPhone()).equals(normalizePhoneNumber(primarySession.getPhone())))
            {
                secondarySession.removeContact();
            }
            secondarySession = null;
        }
    }
    
    /**
     * Returns "" for null or blank input. Otherwise it trims the number and adds a leading "+" if
     * none is present: " 441234 " becomes "+441234", while "+441234" is kept as it is. Inner
     * spaces and dashes stay.
     */
    private static String normalizePhoneNumber(String aPhoneNumber)
    {
        if ((aPhoneNumber == null) || (aPhoneNumber.trim().length() == 0))
        {
            return "";
        }
        String number = aPhoneNumber;
        
        if (aPhoneNumber != null && aPhoneNumber.length() > 0)
        {
            number = number.trim();
        }
        
        if (!number.startsWith("+"))
        {
            number = "+" + number;
        }
        
        return number;
    }
    
    public final void setPending(boolean aPending)
    {
        // While the display manager is active, a request for true becomes an immediate repaint and
        // the flag is not stored. A value of false is always stored.
        if (aPending && DisplayManager.getInstance().isActive())
        {
            DisplayManager.getInstance().setActive(true);
            MainCanvas.getInstance().repaint();
        }
        else
        {
            pending = aPending;
        }
    }
    
    /**
     * Read-and-clear: a second call returns false until setPending stores true again.
     */
    public final boolean consumePending()
    {
        boolean result = pending;
        pending = false;
        return result;
    }
    
    public final void setPendingCall(String aPendingCallParams)
    {
        pendingCall = true;
        pendingCallParams = aPendingCallParams;
    }
    
    public final boolean hasPendingCall()
    {
        return pendingCall;
    }
}
