package unnamed;

import impl.AppState;

/**
 * Creates the account from the form's name, password, repeated password and e-mail address, and
 * logs in with it. Passwords that differ are refused before anything is sent.
 */
public final class CreateGroupTask extends BackgroundTask implements ResultListener
{
    private String name;
    private String password;
    private String repeat;
    private String mail;

    public CreateGroupTask(String name, String password, String repeat, String mail)
    {
        super(false);
        this.name = name;
        this.password = password;
        this.repeat = repeat;
        this.mail = mail;
    }

    public final void run()
    {
        if (!password.equals(repeat))
        {
            showError(AppState.getText(0, 24));
            return;
        }
        MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
        AppBridge.getInstance();
        AppController.getInstance().createAccount(name, password, mail, this);
    }

    /**
     * Code 1: created and logged in, the chat list follows. Anything else is shown over the form.
     */
    public final void onResult(ResultMessage message)
    {
        if (message.getCode() == 1)
        {
            BackgroundTask.schedule(new ChatTask(1));
        }
        else
        {
            showError(Strings.isNotEmpty(message.getText()) ? message.getText()
                    : AppState.getText(8, message.getCode()));
        }
    }

    private static void showError(String text)
    {
        MainCanvas.getInstance().setCurrentScreen(new PopupScreen(text, 2,
                new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK), new DismissTask()), null)));
    }
}
