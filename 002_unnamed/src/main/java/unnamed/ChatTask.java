package unnamed;

/**
 * Chat actions: 1 shows the chat list, 5 opens the chat with the given contact, 6 starts a new chat.
 */
public final class ChatTask extends BackgroundTask
{
    private int action;
    private ContactInfo contact;

    public ChatTask(int action)
    {
        this(action, null);
    }

    public ChatTask(int action, ContactInfo contact)
    {
        super(false);
        this.action = action;
        this.contact = contact;
    }

    public final void run()
    {
        switch (action)
        {
        case 1:
            MainCanvas.getInstance().setCurrentScreen(MessagesScreen.getInstance());
            return;
        case 5:
            MainCanvas.getInstance().setCurrentScreen(new ChatScreen(contact));
            return;
        case 6:
            MainCanvas.getInstance().setCurrentScreen(new NewChatScreen());
            return;
        default:
            return;
        }
    }
}
