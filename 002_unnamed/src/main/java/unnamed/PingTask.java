/*
 * Timer task: while its KeepAlive is active it schedules a SendTask for the channel id, otherwise
 * it closes the channel.
 */
package unnamed;

import java.util.TimerTask;

final class PingTask extends TimerTask {

    private KeepAlive owner;

    PingTask(KeepAlive owner) {
        this.owner = owner;
    }

    /*
     * Simple ping
     */
    public final void run() {
        if (owner.active) {
            BackgroundTask.schedule(new SendTask(2, owner.channel.getId()));
        } else {
            owner.channel.close(6);
        }
    }
}
