/*
 * Percent-encodes strings over their UTF-8 bytes. Letters, digits and - _ . ~ pass unchanged, and
 * every other byte becomes % followed by two uppercase hex digits. decode reverses this and also
 * accepts ' ( ) ! * as literals. When decode meets any other character, it returns the input
 * unchanged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MessageCodec {

    /**
     * Lookup table indexed by unsigned byte value, 0 to 255, set true in the static block for A-Z,
     * a-z, 0-9 and - _ . ~.
     */
    private static boolean[] safe = new boolean[256];

    static {
        for (int i = 65; i <= 90; i++) safe[i] = true;
        for (int i = 97; i <= 122; i++) safe[i] = true;
        for (int i = 48; i <= 57; i++) safe[i] = true;
        safe[45] = true;
        safe[95] = true;
        safe[46] = true;
        safe[126] = true;
    }

    public static String encode(String s)
    {
        StringBuffer sb;
        byte[] bytes;
        
        sb = new StringBuffer();

        try {
            // Falls back to the platform default encoding if UTF-8 yields no bytes or is
            // unsupported. An empty input gives no bytes either way, so the result is "".
            if ((bytes = s.getBytes("UTF-8")) == null || bytes.length <= 0)
                bytes = s.getBytes();
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes(); // use default
        }
        
        for (int i = 0; i < bytes.length; i++) {

            int value;
            // The mask turns a signed byte into 0-255. For example, byte -61 becomes 195 and is
            // written as "%C3". A space (32) becomes "%20", and 10 gives "A", padded to "%0A".
            if (safe[value = 255 & bytes[i]])
                sb.append((char)value);
            else {

                if ((s = Integer.toHexString(value).toUpperCase()).length() < 2)
                    s = "0" + s;

                sb.append("%").append(s);
            }
        }

        return sb.toString();
    }

    public static String decode(String s)
    {
        // Sizing the buffer by character count is enough because each input character yields at
        // most one byte.
        byte[] bytes = new byte[s.length()];
        int bytenum = 0;

        for (int i = 0; i < s.length(); i++) {

            char c;
            if ((c = s.charAt(i)) < '\u0100' && safe[c]) {
                bytes[bytenum++] = (byte)c;
            } else if (c == '%' && i + 2 < s.length()) {

                try {
                    String hex = s.substring(i + 1, i + 3);
                    bytes[bytenum++] = (byte)Integer.parseInt(hex, 16);
                    i += 2;
                } catch (NumberFormatException e) {
                    // Non-hex digits after % make decode throw instead of returning the input.
                    throw new IllegalArgumentException();
                }
            } else {
                if (c == '\''
                        || c == '('
                        || c == ')'
                        || c == '!'
                        || c == '*') {
                    bytes[bytenum++] = (byte)c;
                } else {
                    // Any other character, such as a space or a non-ASCII letter, aborts decoding
                    // and returns the original string.
                    return s;
                }
            }
        }
        
        String decoded;
        try {
            // Only the bytenum bytes actually filled are decoded.
            decoded = new String(bytes, 0, bytenum, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            decoded = new String(bytes, 0, bytenum);

        }

        return decoded;
    }

}
