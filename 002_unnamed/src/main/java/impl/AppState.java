package impl;

import unnamed.Strings;

/**
 * Text lookup over the language table. Texts are addressed by row and index (see ItalianStrings):
 * row 0 messages, 1 titles, 2 soft keys, 3 menu items, 4 presence, 5 legal, 6 chat texts,
 * 7 input hints, 8 errors by result code. The constants below are indexes within their row.
 */
public final class AppState
{
    // row 2: soft keys
    public static final int BACK_TEXT = 0;
    public static final int MENU_TEXT = 1;
    public static final int CMD_OK = 2;
    public static final int CLOSE_TEXT = 3;
    public static final int CMD_SELECT = 4;
    public static final int CMD_READ = 5;
    public static final int CMD_ACCEPT = 8;
    public static final int CMD_REJECT = 9;
    public static final int CMD_CANCEL = 11;
    public static final int CALL_TEXT = 14;
    public static final int OPEN_TEXT = 15;
    public static final int CMD_DONE = 16;

    // row 1: titles
    public static final int TITLE_CREATE_GROUP = 4;
    public static final int TITLE_CALL_PHONES = 8;
    public static final int TITLE_BUDDY_LIST = 13;
    public static final int MESSAGES_TITLE = 14;

    // row 0: messages and labels
    public static final int MSG_AUTH_REQUEST = 4;
    public static final int MSG_AUTH_ACCEPTED = 5;
    public static final int MSG_AUTH_MESSAGE = 6;
    public static final int LABEL_NAME = 20;
    public static final int LABEL_PASSWORD = 21;
    public static final int LABEL_REPEAT_PASSWORD = 22;
    public static final int LABEL_EMAIL = 23;
    public static final int LABEL_PHONE_NUMBER = 27;
    public static final int MSG_SETTINGS_SAVED = 33;
    public static final int CALLING_TITLE = 49;

    private static StringTable table = new ItalianStrings();

    public static String getText(int row, int index)
    {
        return table.getString(row, index);
    }

    /**
     * The text with "{0}" replaced by a.
     */
    public static String formatText(int row, int index, String a)
    {
        return Strings.replaceFirst(getText(row, index), "{0}", a);
    }

    /**
     * The text with "{0}" replaced by a and "{1}" by b.
     */
    public static String formatText(int row, int index, String a, String b)
    {
        return Strings.replaceFirst(formatText(row, index, a), "{1}", b);
    }

    /**
     * Time of day of a timestamp in ms, as the table writes it ("HH:mm").
     */
    public static String format(long timestamp)
    {
        return table.formatTime(timestamp);
    }

    /**
     * Language code of the text table in use.
     */
    public static String getLanguage()
    {
        return "it";
    }
}
