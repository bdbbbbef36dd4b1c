package unnamed;

import impl.AppState;

/**
 * Options of a chat, over the screen it was opened from. So far only the participants can be
 * shown; Cancel returns to the owner screen.
 */
public final class ContactMenu extends BackgroundTask
{
    private ContactInfo contact;
    private CompletionListener owner;

    public ContactMenu(ContactInfo contact, CompletionListener owner, boolean first, boolean second)
    {
        super(false);
        this.contact = contact;
        this.owner = owner;
    }

    public final void run()
    {
        // row 3, 22: "view participants"
        SoftKeyBar keys = new SoftKeyBar(
                new SoftKey(AppState.getText(3, 22), new ReturnTask(new BuddyListScreen(contact))),
                new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new ReturnTask(owner)));
        MainCanvas.getInstance().setCurrentScreen(new PopupScreen(contact.getDisplayName(), 7, keys));
    }
}
