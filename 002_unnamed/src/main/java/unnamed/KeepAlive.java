package unnamed;

import java.util.Timer;

/**
 * Keeps a channel open: every period a ping goes out on it while active is set; once active is
 * cleared, the next tick closes the channel.
 */
final class KeepAlive
{
    /**
     * A connection kept open by pings.
     */
    interface Channel
    {
        String getId();

        void close(int reason);
    }

    boolean active = true;
    Channel channel;
    private Timer timer = new Timer();

    KeepAlive(Channel channel, long period)
    {
        this.channel = channel;
        timer.schedule(new PingTask(this), period, period);
    }
}
