/*
 * Form for creating a group, with name, password, repeated password and email inputs stacked in
 * one panel under the title bar. The Done soft key is offered only when all four fields are
 * non-empty, and this is checked again on every paint. Pressing it schedules a CreateGroupTask
 * with the four texts. Cancel runs Navigate(2). This screen does not compare the two passwords;
 * both values are passed on to the task.
 */
package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

public final class CreateGroupScreen extends CompletionListener implements SoftKeyListener {
    
    private TextInput nameField;
    private TextInput passwordField;
    private TextInput repeatField;
    private TextInput mailField;
    
    /**
     * Both keys are static, built once at class load and shared by every instance. The done key
     * carries the plain object "DONE" rather than a task, so its press is delivered to onSoftKey.
     */
    private static SoftKey doneCommand = new SoftKey(AppState.getText(2, AppState.CMD_DONE), "DONE");
    private static SoftKey cancelCommand = new SoftKey(AppState.getText(2, AppState.CMD_CANCEL), new Navigate(2));
    
    public CreateGroupScreen() {
        commandBar = new SoftKeyBar(null, cancelCommand);
        
        header = new TitleBar(1, AppState.getText(1, AppState.TITLE_CREATE_GROUP), 0);
        
        nameField = new TextInput(1, 32, "", AppState.getText(0, AppState.LABEL_NAME),
                AppState.getText(7, 1));
        passwordField = new TextInput(2, 20, "", AppState.getText(0, AppState.LABEL_PASSWORD),
                AppState.getText(7, 2));
        repeatField = new TextInput(2, 20, "", AppState.getText(0, AppState.LABEL_REPEAT_PASSWORD),
                AppState.getText(7, 3));
        mailField = new TextInput(5, 321, "", AppState.getText(0, AppState.LABEL_EMAIL),
                AppState.getText(7, 10));

        Panel list = new Panel(new Layout(1));
            list.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top -
                    header.getHeight());
            
            list.setItems(new Widget[] { nameField, passwordField, repeatField, mailField });
        
        getContainer().setItems(new Widget[] { header, list });
    }

    public final void paint(Graphics g)
    {
        // Because the check runs at paint time, the left key changes only after the screen
        // repaints following an edit.
        if (nameField.getText().length() > 0 && passwordField.getText().length() > 0 && repeatField.getText().length() > 0
                && mailField.getText().length() > 0)
            commandBar.leftCommand = doneCommand;
        else 
            commandBar.leftCommand = null;

        super.paint(g);
    }

    public final void onSoftKey(Object obj)
    {
        // The soft key argument is ignored; any call submits the current field texts.
        BackgroundTask.schedule(new CreateGroupTask(nameField.getText(), passwordField.getText(), repeatField.getText(), mailField.getText()));
    }
}
