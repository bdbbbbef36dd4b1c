/*
 * Pins down MessageCodec's percent coding. encode writes UTF-8 bytes as %XX apart from letters and
 * ~-_. as shown. decode also accepts text that was never encoded, leaves a trailing % as it is,
 * and rejects a % followed by non-hex.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The percent encoding of request values and server texts. */
public class MessageCodecTest {

    @Test
    public void encodesUtf8BytesAndDecodesThemBack() {
        assertEquals("a%20b~-_.%C3%A9%2C%3D%26", MessageCodec.encode("a b~-_.é,=&"));
        assertEquals("a b~-_.é,=&", MessageCodec.decode("a%20b~-_.%C3%A9%2C%3D%26"));
        assertEquals("it's (ok)!*", MessageCodec.decode("it's%20(ok)!*"));
    }

    @Test
    public void textThatWasNeverEncodedComesBackUnchanged() {
        assertEquals("a b", MessageCodec.decode("a b"));
        assertEquals("50%", MessageCodec.decode("50%"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nonHexAfterPercentIsRejected() {
        MessageCodec.decode("%4G");
    }
}
