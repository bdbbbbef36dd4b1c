package impl;

import javax.microedition.pim.Contact;

/**
 * Phone-book settings of the device.
 */
public final class PimConfig
{
    /**
     * PIM field that takes a contact's name: Contact.NAME (106), a string array, where the device
     * supports its first element; otherwise it is written as a plain string.
     */
    public static int nameField = Contact.NAME;
}
