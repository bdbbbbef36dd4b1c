package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Options of a chat, over the screen it was opened from: set its topic, view or add its
 * participants, call its contact (a chat with one other member) and close it. Fire or Select runs
 * the focused option; Cancel returns to the owner screen.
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
        // row 3: 21 "set topic", 22 "view participants", 23 "add participants", 17 "call", 24 "close the chat"
        MenuEntry topic = new MenuEntry(new ReturnTask(new ChatEntryScreen(contact, owner, false)), AppState.getText(3, 21), null, 1, false);
        MenuEntry members = new MenuEntry(new ReturnTask(new BuddyListScreen(contact)), AppState.getText(3, 22), null, 1, false);
        MenuEntry add = new MenuEntry(new ReturnTask(new ChatEntryScreen(contact, owner, true)), AppState.getText(3, 23), null, 1, false);
        MenuEntry close = new MenuEntry(new BackgroundTask(false) {
            public void run()
            {
                // row 6, 2: "delete the chat from the list?"
                MainCanvas.getInstance().setCurrentScreen(new PopupScreen(AppState.getText(6, 2), 7, new SoftKeyBar(
                        new SoftKey(AppState.getText(2, 6), new BackgroundTask(false) {
                            public void run()
                            {
                                RoomRegistry.getInstance().remove(contact);
                                MainCanvas.getInstance().setCurrentScreen(owner);
                            }
                        }),
                        new SoftKey(AppState.getText(2, 7), new ReturnTask(owner)))));
            }
        }, AppState.getText(3, 24), null, 1, false);
        MenuEntry[] entries;
        // Only a chat with one other member has a contact to call.
        if (contact.getMembers().size() == 1)
            entries = new MenuEntry[] { topic, members, add,
                    new MenuEntry(new CallAction(contact.getMembers().get(0)), AppState.getText(3, 17), null, 1, false), close };
        else
            entries = new MenuEntry[] { topic, members, add, close };

        SoftKeyBar keys = new SoftKeyBar(
                new SoftKey(AppState.getText(2, AppState.CMD_SELECT), new CommandId(6)),
                new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new ReturnTask(owner)));
        MainCanvas.getInstance().setCurrentScreen(new Options(entries, keys));
    }

    /**
     * The option rows in a box above the soft keys, over the owner screen.
     */
    private static final class Options extends CountedPanel
    {
        private Panel rows;

        Options(MenuEntry[] entries, SoftKeyBar keys)
        {
            super(keys);
            int height = 0;
            for (int i = 0; i < entries.length; i++)
                height += entries[i].getHeight() + (i > 0 ? DeviceTheme.lineSpacing : 0);
            rows = new Panel(new Layout(0));
            rows.setBounds(DeviceTheme.itemPadding, SoftKeyBar.top - height - DeviceTheme.itemPadding,
                    DeviceTheme.screenWidth - 2 * DeviceTheme.itemPadding, height);
            rows.setItems(entries);
            getContainer().setItems(new Widget[] { rows });
        }

        public final void paint(Graphics g)
        {
            Painter.drawBox(g, rows.x - 2, rows.y - 2, rows.width + 4, rows.height + 4, 3, 1, new int[] { 13421772, 16777215 });
            super.paint(g);
        }

        public final int getLayer()
        {
            return 0;
        }
    }
}
