/*
 * Adds or removes a phone contact in the device's PIM contact list, starting a new thread for each
 * request. The add and remove calls store name, phone and the remove flag in fields that run reads
 * once it starts, and removeContact reuses the name and phone from the last add. run looks entries
 * up with a template that holds only the phone number, then adds a contact, removes every match,
 * or only logs. An optional CallAction gets a response when run ends.
 */
package unnamed;

import impl.PimConfig;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public final class ContactSync
  implements Runnable
{
  private String name;
  private String phone;
  private boolean remove;
  /**
   * This is static, so it is shared by all instances and reflects the most recent run of any of
   * them; it is set true at the start of each run and false on any exception.
   */
  private static boolean succeeded = true;
  private CallAction callback;
  private boolean notifyCallback;
  
  /**
   * Does nothing unless both name and phone are non-empty, and it leaves notifyCallback and
   * callback as they are.
   */
  public final void addContact(String newName, String newPhone)
  {
    if (Strings.isNotEmpty(newName))
    {
      if (Strings.isNotEmpty(newPhone))
      {
        name = newName;
        phone = newPhone;
        remove = false;new Thread(this).start();
      }
    }
  }
  
  public final void addContactAsync(String newName, String newPhone, boolean unused, CallAction newCallback)
  {
    if (Strings.isNotEmpty(newName))
    {
      if (Strings.isNotEmpty(newPhone))
      {
        name = newName;
        phone = newPhone;
        notifyCallback = true;callback = newCallback;
        remove = false;new Thread(this).start();
      }
    }
  }
  
  /**
   * Needs a name and phone left by an earlier add call, and it never notifies a callback.
   */
  public final void removeContact()
  {
    if ((name != null) && (phone != null))
    {
      remove = true;notifyCallback = false;new Thread(this).start();
    }
  }
  
  public final void run()
  {
    DebugLog.log((remove ? "REMOVE" : "ADD") + " CONTACT: " + name + " | " + phone);
    ContactList contactList = null;
    try
    {
      succeeded = true;
      
      // 115 and 16 below are Contact.TEL and Contact.ATTR_MOBILE.
      contactList = (ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
      Contact contact = contactList.createContact();
      if (contactList.isSupportedField(115)) {
        contact.addString(115, 16, phone);
      }
      // Look up existing entries with the same phone number
      Enumeration matches = contactList.items(contact);
      if (!matches.hasMoreElements())
      {
        if (!remove)
        {
          if (contactList.isSupportedArrayElement(PimConfig.nameField, 0))
          {
            // Only element 0 gets the name; the other slots stay null.
            String[] nameParts = new String[contactList.stringArraySize(PimConfig.nameField)];
            nameParts[0] = name;
            contact.addStringArray(PimConfig.nameField, 0, nameParts);
          }
          else if (contactList.isSupportedField(PimConfig.nameField))
          {
            contact.addString(PimConfig.nameField, 0, name);
          }
          contact.commit();
          DebugLog.log("CONTACT SUCCESSFULLY ADDED");
        }
        else
        {
          DebugLog.log("CONTACT DOESN'T EXISTS AND THEREFORE CAN'T BE REMOVED");
        }
      }
      else if (remove) {
        // Removes every entry that matches the phone number, not just the first one.
        for (;;)
        {
          if (!matches.hasMoreElements()) {
            break;
          }
          contactList.removeContact((Contact)matches.nextElement());
          DebugLog.log("CONTACT SUCCESSFULLY REMOVED");
        }
      } else {
        DebugLog.log("CONTACT ALREADY EXISTS AND THEREFORE CAN'T BE ADDED");
      }
      contactList.close();
    }
    catch (Exception exception)
    {
      succeeded = false;
      DebugLog.logErrorWithoutMessage("ContactListEntry.run()", exception);
      // A list opened before the failure is closed too.
      try { if (contactList != null) contactList.close(); } catch (Exception closeError) {}
    }
    finally
    {
      // The response is sent on success and on failure with the same fixed arguments, so callers
      // read the outcome from wasSuccessful.
      if (notifyCallback) {
        callback.onResponse(new Response((byte)36, false));
      }
    }
  }
  
  public static boolean wasSuccessful()
  {
    return succeeded;
  }
  
  public final String getPhone()
  {
    return phone;
  }
}
