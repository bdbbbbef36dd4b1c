package unnamed;

import java.util.Vector;

/**
 * One record line of a server answer, "key=f1,f2,...", each field percent-encoded: buddy, chat,
 * ev (chat event) or auth (authorisation request).
 */
public final class Event {

    private String key;
    private String[] fields;

    Event(String key, String value) {
        this.key = key;
        Vector parts = new Vector();
        int start = 0;
        int comma;
        while ((comma = value.indexOf(',', start)) >= 0) {
            parts.addElement(MessageCodec.decode(value.substring(start, comma)));
            start = comma + 1;
        }
        parts.addElement(MessageCodec.decode(value.substring(start)));
        fields = new String[parts.size()];
        parts.copyInto(fields);
    }

    public final String getKey() {
        return key;
    }

    public final int size() {
        return fields.length;
    }

    /**
     * The field at index i, or "" past the end.
     */
    public final String get(int i) {
        return i < fields.length ? fields[i] : "";
    }
}
