package unnamed;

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
        // None of the screens these ids name is written yet, so no id leads anywhere.
    }
}
