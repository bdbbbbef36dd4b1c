/*
 * Keeps an entry field's text and edits it two ways: handleKey appends accepted characters or
 * drops the last one in place, while fire or a tap calls edit, which swaps the display to a native
 * TextBox whose constraints follow the type. commandAction copies the box's string back only for
 * that edit's own OK command and then returns to the main canvas, so cancel leaves the text as it
 * was. paint draws the label, a bordered box sized as in getHeight, and the text, starred for type
 * 2 or replaced by the hint while empty.
 */
package unnamed;

import impl.AppState;
import impl.DeviceTheme;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Labelled entry field. Types: 1 name (any text), 2 password (shown as stars), 3 phone number,
 * 4 number, 5 e-mail address. Typed characters are added at the end and the clear key (8)
 * removes the last one; fire (6) opens the device's text editor on the field, whose OK keeps the
 * edit. The hint shows while the field is empty.
 */
public final class TextInput extends Widget implements CommandListener {

    /**
     * Picks both the characters handleKey accepts and the TextBox constraints; any value other
     * than 2 to 5 acts like 1.
     */
    private int type;
    /**
     * Caps only typed characters and the TextBox size; setText does not cut the text to it.
     */
    private int maxLength;
    private String text;
    private String label;
    private String hint;
    /**
     * Non-null only from edit until commandAction; okCommand is the OK made for that same edit and
     * is matched by identity.
     */
    private TextBox editor;
    private Command okCommand;

    public TextInput(int type, int maxLength, String text, String label, String hint) {
        this.type = type;
        this.maxLength = maxLength;
        this.text = text == null ? "" : text;
        this.label = label;
        this.hint = hint;
        width = DeviceTheme.screenWidth;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final boolean isSelectable() {
        return true;
    }

    private int labelHeight() {
        return label == null ? 0 : DeviceTheme.labelFont.getHeight() + 2;
    }

    public final int getHeight() {
        return labelHeight() + DeviceTheme.valueFont.getHeight() + 2 * DeviceTheme.iconPadding;
    }

    /**
     * Phone numbers take digits, '+', '*' and '#', numbers only digits, every other type any char
     * from space up, so control codes are refused.
     */
    private boolean accepts(char c) {
        switch (type) {
        case 3:
            return (c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#';
        case 4:
            return c >= '0' && c <= '9';
        default:
            return c >= ' ';
        }
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == 6) {
            edit();
            return true;
        }
        // On an empty field the clear code falls through and, being below space, is refused, so
        // the method returns false.
        if (keyCode == 8 && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            return true;
        }
        // The range check keeps negative codes such as soft keys out and stops the char cast from
        // wrapping; for example 'a' typed into a type 4 field is refused, and a full field refuses
        // everything.
        if (keyCode > 0 && keyCode < 0x10000 && accepts((char) keyCode) && text.length() < maxLength) {
            text = text + (char) keyCode;
            return true;
        }
        return false;
    }

    /**
     * The coordinates are ignored: any tap routed here opens the editor.
     */
    public final boolean acceptsPointer(int px, int py) {
        edit();
        return true;
    }

    private void edit() {
        int constraints;
        switch (type) {
        case 2:
            constraints = TextField.ANY | TextField.PASSWORD;
            break;
        case 3:
            constraints = TextField.PHONENUMBER;
            break;
        case 4:
            constraints = TextField.NUMERIC;
            break;
        case 5:
            constraints = TextField.EMAILADDR;
            break;
        default:
            constraints = TextField.ANY;
        }
        // TextBox throws IllegalArgumentException when the initial text breaks the constraints or
        // is longer than maxLength, so the box then opens empty.
        try {
            editor = new TextBox(label != null ? label : hint, text, maxLength, constraints);
        } catch (IllegalArgumentException e) {
            editor = new TextBox(label != null ? label : hint, "", maxLength, constraints);
        }
        okCommand = new Command(AppState.getText(2, AppState.CMD_OK), Command.OK, 1);
        editor.addCommand(okCommand);
        editor.addCommand(new Command(AppState.getText(2, AppState.CMD_CANCEL), Command.CANCEL, 2));
        editor.setCommandListener(this);
        MainCanvas.getInstance().setDisplayable(editor);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // Cancel leaves text unchanged.
            text = editor.getString();
        }
        editor = null;
        MainCanvas.getInstance().showMainCanvas();
    }

    public final void paint(Graphics g) {
        int top = y;
        if (label != null) {
            g.setFont(DeviceTheme.labelFont);
            g.setColor(0);
            g.drawString(label, x + DeviceTheme.paddingLeft, top, Graphics.TOP | Graphics.LEFT);
            top += labelHeight();
        }
        int boxHeight = DeviceTheme.valueFont.getHeight() + 2 * DeviceTheme.iconPadding;
        // A focused field gets a 2-pixel border in textColor, any other a 1-pixel one in
        // focusColor.
        Painter.drawBox(g, x + DeviceTheme.paddingLeft, top, width - DeviceTheme.paddingLeft - DeviceTheme.paddingRight,
                boxHeight, 2, focused ? 2 : 1, new int[] { focused ? DeviceTheme.textColor : DeviceTheme.focusColor, 0xFFFFFF });
        String shown = text;
        if (type == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setFont(DeviceTheme.valueFont);
        g.setColor(DeviceTheme.focusColor);
        // The hint is drawn in focusColor and typed or starred text in black; with no hint an
        // empty field draws an empty string.
        if (shown.length() == 0 && hint != null) {
            shown = hint;
        } else {
            g.setColor(0);
        }
        g.drawString(shown, x + DeviceTheme.paddingLeft + DeviceTheme.iconPadding, top + DeviceTheme.iconPadding,
                Graphics.TOP | Graphics.LEFT);
    }
}
