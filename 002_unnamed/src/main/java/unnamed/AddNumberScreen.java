package unnamed;

import impl.AppState;
import impl.DeviceTheme;

/**
 * Adds a number to the contacts (the phone book), with a name for it: the number comes filled in
 * after a call to a typed number. The number must start with + and the country code, without 00.
 * Cancel, and OK on the result, return to the given screen.
 */
public final class AddNumberScreen extends CompletionListener implements SoftKeyListener
{
    private CompletionListener back;
    private TextInput nameField;
    private TextInput numberField;

    public AddNumberScreen(String number, CompletionListener back)
    {
        this.back = back;
        // row 2, 18: "add"; row 1, 7: "add number"; row 7, 11/12/6: "name", "phone number", "country code and number"
        commandBar = new SoftKeyBar(new SoftKey(AppState.getText(2, 18), "ADD"),
                new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new ReturnTask(back)));
        header = new TitleBar(2, AppState.getText(1, 7), 0);
        nameField = new TextInput(1, 32, "", AppState.getText(7, 11), null);
        numberField = new TextInput(3, 21, number, AppState.getText(7, 12), AppState.getText(7, 6));

        Panel panel = new Panel(new Layout(1));
        panel.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
        panel.setItems(new Widget[] { nameField, numberField });
        getContainer().setItems(new Widget[] { header, panel });
    }

    public final void onSoftKey(Object value)
    {
        String number = numberField.getText().trim();
        String name = nameField.getText().trim();
        // row 0: 46 "must start with +", 47 "no 00 after +", 5 "{0} added to the contacts"
        int error = !number.startsWith("+") ? 46 : number.startsWith("+00") ? 47 : 0;
        SoftKeyBar ok = new SoftKeyBar(new SoftKey(AppState.getText(2, AppState.CMD_OK),
                error != 0 ? (Object) new ReturnTask(this) : new ReturnTask(back)), null);
        if (error != 0) {
            MainCanvas.getInstance().setCurrentScreen(new PopupScreen(AppState.getText(0, error), 2, ok));
            return;
        }
        if (name.length() == 0)
            name = number;
        new ContactSync().addContact(name, number);
        MainCanvas.getInstance().setCurrentScreen(new PopupScreen(AppState.formatText(0, 5, name), 1, ok));
    }
}
