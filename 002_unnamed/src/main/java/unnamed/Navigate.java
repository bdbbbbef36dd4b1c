package unnamed;

import impl.AppState;

/**
 * Goes to the screen with the given id, with an optional argument for it: 2 the start screen,
 * 6 after an authorisation request (the request), 9 adding a number (the number), 14 no chats.
 */
public final class Navigate extends BackgroundTask
{
    private int screen;
    private Object argument;

    public Navigate(int screen)
    {
        this(screen, null);
    }

    public Navigate(int screen, Object argument)
    {
        super(false);
        this.screen = screen;
        this.argument = argument;
    }

    public final void run()
    {
        MainCanvas canvas = MainCanvas.getInstance();
        switch (screen)
        {
        case 2:
            // the start screen: the main menu once logged in, else the login screen
            canvas.setCurrentScreen(AppController.getInstance().isLoggedIn() ? (Screen) new MainMenuScreen()
                    : new LoginScreen());
            return;
        case 6:
            // after an authorisation request (argument: the request): it stays queued, and the
            // screen it came over shows again
            canvas.showRoot();
            return;
        case 9:
            // adding a number (argument: the number), back to the screen it came over
            canvas.setCurrentScreen(new AddNumberScreen((String) argument, canvas.getRootScreen()));
            return;
        case 14:
            // the chat list is empty: "no open chats", with a new chat or back to the start screen
            if (canvas.getCurrentScreen() instanceof MessagesScreen)
                canvas.setCurrentScreen(new PopupScreen(AppState.getText(6, 11), 5, new SoftKeyBar(
                        new SoftKey(AppState.getText(2, 23), new ChatTask(6)),
                        new SoftKey(AppState.getText(2, AppState.BACK_TEXT), new Navigate(2)))));
            return;
        default:
            return;
        }
    }
}
