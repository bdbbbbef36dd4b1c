package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * One chat: its history over a TextLayoutView and a line to write a message. Send appears while
 * the line holds text and sends it to the chat; a failed send shows the error in a popup. Back
 * returns to the chat list. While shown, the chat counts as read.
 */
public final class ChatScreen extends CompletionListener implements SoftKeyListener, CompletionCallback {

    private ContactInfo contact;
    private ChatHistory history;
    private TextLayoutView view;
    private TextInput input;
    private SoftKey sendKey;

    public ChatScreen(ContactInfo contact) {
        this.contact = contact;
        sendKey = new SoftKey(AppState.getText(2, 19), "SEND");
        commandBar = new SoftKeyBar(null, new SoftKey(AppState.getText(2, AppState.BACK_TEXT),
                new ReturnTask(MessagesScreen.getInstance())));
        header = new TitleBar(2, contact.getDisplayName(), 0);

        input = new TextInput(1, 500, "", null, AppState.getText(7, 9));
        input.setPosition(0, SoftKeyBar.top - input.getHeight());

        history = new ChatHistory(contact, 0);
        view = new TextLayoutView();
        view.setModel(history);
        view.setBounds(0, header.getHeight(), DeviceTheme.screenWidth,
                SoftKeyBar.top - header.getHeight() - input.getHeight());

        getContainer().setItems(new Widget[] { header, view, input });
    }

    public final ContactInfo getContact() {
        return contact;
    }

    public final void onEnter(Screen screen, boolean newRoot) {
        contact.setVisible(true);
    }

    public final void release() {
        contact.setVisible(false);
    }

    /**
     * Adds the rows of the chat's new events; a replay of the whole chat starts the rows over.
     */
    private void update() {
        boolean replay = (contact.isVisible() && contact.isDirty()) || contact.needsReset();
        if (replay) {
            history.clear();
        }
        int count = history.count;
        history.flushEvents();
        if (replay || history.count != count) {
            view.refreshLayout();
        }
    }

    public final void paint(Graphics g) {
        update();
        commandBar.leftCommand = input.getText().length() > 0 ? sendKey : null;
        super.paint(g);
    }

    public final void onSoftKey(Object action) {
        String text = input.getText();
        if (text.length() > 0) {
            input.setText("");
            AppController.getInstance().sendMessage(contact, text, this);
        }
    }

    public final void onComplete(Packet p) {
        if (p != null && p.getType() != 15 && !p.isSuccess()) {
            MainCanvas.getInstance().setCurrentScreen(new PopupScreen(
                    AppState.formatText(8, 33, p.getError() == null ? "" : p.getError()), 2,
                    new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new ReturnTask(this)), null)));
        }
    }
}
