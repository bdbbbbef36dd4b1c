/*
 * Reads the device's contact list once through the PIM API and keeps the contacts that have at
 * least one phone number. The private constructor runs on the first getInstance call and makes two
 * passes over the read-only list. The first pass counts contacts with numbers so the array can be
 * sized exactly, and the second fills it with ContactInfo entries. getCount, getContact and
 * getContactNumber then read that snapshot, so later changes to the device list are not seen.
 */
package impl;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import unnamed.DebugLog;

public final class PhoneBook
{
    /**
     * Stays null when no contact has a number. The getters then catch the resulting exception and
     * return null or "".
     */
    private ContactInfo[] contacts;
    private int contactCount = 0;
    private static PhoneBook instance = null;  
    
    public static PhoneBook getInstance()
    {
        if (instance == null)
        {
            instance = new PhoneBook();
        }
        return instance;
    }
    
    private PhoneBook()
    {
        DebugLog.log("PhoneBook+");
        ContactList contactList = null;
        int j = 0;
        
        try
        {
            PIM pim = PIM.getInstance();
            contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            DebugLog.log("contactList = " + contactList.toString());
            Enumeration items = contactList.items();
            Contact currentContact;
            
            while (items.hasMoreElements())
            {
                currentContact = (Contact) items.nextElement();  
                if (currentContact.countValues(Contact.TEL) > 0)
                {
                    contactCount++;
                }
            }
            DebugLog.log("count = " + contactCount);
            // When no contact has a number, no array is made and the list is closed at once.
            if (contactCount > 0)
            {
                contacts = new ContactInfo[contactCount];
                
                items = contactList.items();
                while (items.hasMoreElements())
                {
                    currentContact = (Contact) items.nextElement();  
                    int phoneNumbers = currentContact.countValues(Contact.TEL);
                    DebugLog.log("Contact = " + currentContact.toString() + 
                            "; phoneNumbers = " + phoneNumbers);
                    if (phoneNumbers > 0)
                    {
                        // j advances only for numbered contacts, using the same test as the
                        // counting pass, so the array fills from index 0 with no gaps.
                        contacts[j++] = new ContactInfo(contactList, currentContact);
                    }
                }
            }
            contactList.close();
            DebugLog.log("PhoneBook-");
        }
        catch (Exception e)
        {
            DebugLog.logErrorWithoutMessage(this, e);
            // Only the entries read before the failure are counted, and the list opened before it
            // is closed.
            contactCount = j;
            try { if (contactList != null) contactList.close(); } catch (Exception closeError) {}
        }
    }
    
    public final int getCount()
    {
        return contactCount;
    }
    
    /**
     * Returns null for any index outside 0 to getCount() - 1, logging the exception instead of
     * throwing it.
     */
    public final ContactInfo getContact (int index)
    {
        try
        {
            return contacts[index];
        }
        catch (Exception e)
        {
            DebugLog.logErrorWithoutMessage(this, e);
        }
        return null;
    }
    
    public final String getContactNumber(int index)
    {
        String number = "";
        
        try
        {
            // Returns the entry's first number, or "" when the index is invalid.
            number = contacts[index].getPhoneNumber(0);
        }
        catch (Exception e)
        {
            DebugLog.logErrorWithoutMessage(this, e);
        }
        
        return number;
    }
}
