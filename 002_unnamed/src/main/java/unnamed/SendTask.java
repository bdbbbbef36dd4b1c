package unnamed;

/**
 * Sends a packet of the given type for a channel: a request of that type, with the channel id,
 * through the controller's queue. Type 2 is the keep-alive ping.
 */
final class SendTask extends BackgroundTask
{
    private int type;
    private String channelId;

    SendTask(int type, String channelId)
    {
        super(false);
        this.type = type;
        this.channelId = channelId;
    }

    public final void run()
    {
        AppController controller = AppController.getInstance();
        controller.enqueue(new Request(type, controller.getAuthData(false) + "&id=" + MessageCodec.encode(channelId),
                controller, null, null));
    }
}
