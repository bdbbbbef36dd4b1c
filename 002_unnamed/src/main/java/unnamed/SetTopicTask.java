/*
 * Changes a contact's topic. run shows a wait screen and sends the change through the controller
 * with this task as callback. onComplete shows a success popup, after updating the contact in the
 * room registry, or an error popup. The OK key on either popup runs a ReturnTask back to the given
 * screen. A null or type 15 packet leaves the wait screen in place.
 */
package unnamed;

import impl.AppState;

public final class SetTopicTask extends BackgroundTask implements CompletionCallback {
    
    private ContactInfo contact;
    private String topic;
    /**
     * Screen that the OK key returns to after the result popup.
     */
    private CompletionListener screen;
    
    public SetTopicTask(ContactInfo contact, String topic, CompletionListener screen)
    {
        super(false);
        this.contact = contact;
        this.topic = topic;
        this.screen = screen;
    }

    public final void run() {
        MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
        
        AppBridge.getInstance();
        AppBridge.getController().setTopic(contact, topic, this);
    } 

    public final void onComplete(Packet p) {
        SoftKeyBar command;

        if (p != null && p.getType() != 15) {
            
            command = 
                new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new ReturnTask(screen)), null);

            PopupScreen popup;

            if (p.isSuccess()) {
                // The registry entry is refreshed only when the server reports success.
                RoomRegistry.getInstance().update(contact);
                popup = 
                    new PopupScreen(AppState.getText(6, 1), 1, command);
            } else {
                String message;
                if (Strings.isNotEmpty(p.getError())) {
                    message = p.getError();
                } else {
                    // Used when the server gives no error text; failure popups use style 2.
                    message = "SET-TOPIC ERROR";
                }
                popup = new PopupScreen(message, 2, command);
            }
        MainCanvas.getInstance().setCurrentScreen(popup);
        }
    }
}
