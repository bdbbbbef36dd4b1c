package unnamed;

import java.util.TimerTask;

/**
 * Runs once, shortly after the splash screen is up, and goes on with the start from there.
 */
public final class CanvasTask extends TimerTask
{
    private MainCanvas canvas;

    public CanvasTask(MainCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        canvas.repaint();
    }
}
