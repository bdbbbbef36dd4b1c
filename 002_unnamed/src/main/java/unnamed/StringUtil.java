package unnamed;

/**
 * Text helpers for the server answers, whose fields are "key=value" lines (request data joins them
 * with '&').
 */
public final class StringUtil {

    /**
     * 0 when both are equal (or both null), otherwise as String.compareTo, null first.
     */
    public static int compare(String a, String b) {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareTo(b);
    }

    /**
     * The value after key (key ends with '='), up to the end of its line or the next '&'; null when
     * the key is not at the start of a field. The value is not trimmed.
     */
    public static String getValue(String body, String key) {
        int i = -1;
        while ((i = body.indexOf(key, i + 1)) >= 0) {
            if (i == 0 || body.charAt(i - 1) == '\n' || body.charAt(i - 1) == '&') {
                int start = i + key.length();
                int end = start;
                while (end < body.length() && body.charAt(end) != '\n' && body.charAt(end) != '\r'
                        && body.charAt(end) != '&')
                    end++;
                return body.substring(start, end);
            }
        }
        return null;
    }
}
