/*
 * Packet whose only content is the byte given to Packet's constructor.
 */
package unnamed;

public final class ByteSignal extends Packet {

    public ByteSignal(byte b)
    {
        super(b);
    }

}
