package unnamed;

import impl.AppState;
import impl.DeviceTheme;

/**
 * One line to enter for a chat: its topic (filled with the current one), or the name of a member
 * to add. OK sets the topic through SetTopicTask, whose result popup returns to the owner screen,
 * or adds the member through LoginRequestTask, which returns there at once; Cancel returns there.
 */
public final class ChatEntryScreen extends CompletionListener implements SoftKeyListener
{
    private ContactInfo contact;
    private CompletionListener owner;
    private boolean member;
    private TextInput field;

    public ChatEntryScreen(ContactInfo contact, CompletionListener owner, boolean member)
    {
        this.contact = contact;
        this.owner = owner;
        this.member = member;
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), "DONE"),
                new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new ReturnTask(owner)));
        // row 1, 12: "add participants", 15: "set topic"; row 3, 31: the service's user name;
        // row 6, 0: "enter a topic for this chat"
        header = new TitleBar(2, AppState.getText(1, member ? 12 : 15), 0);
        field = member ? new TextInput(1, 32, "", AppState.getText(3, 31), null)
                : new TextInput(1, 64, contact.getTopic(), AppState.getText(6, 0), AppState.getText(7, 8));

        Panel panel = new Panel(new Layout(1));
        panel.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        panel.setItems(new Widget[] { field });
        getContainer().setItems(new Widget[] { header, panel });
    }

    public final void onSoftKey(Object value)
    {
        if (member)
            BackgroundTask.schedule(new LoginRequestTask(contact, field.getText().trim(), owner));
        else
            BackgroundTask.schedule(new SetTopicTask(contact, field.getText(), owner));
    }
}
