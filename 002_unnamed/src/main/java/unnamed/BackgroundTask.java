package unnamed;

import java.util.Vector;

/**
 * A job for the task worker. schedule puts it on one queue that a single worker thread runs in
 * order, one task at a time; the thread starts with the first task. Tasks also serve as soft-key
 * actions.
 */
public abstract class BackgroundTask implements Runnable
{
    private static final Vector queue = new Vector();
    private static Thread worker;

    /**
     * An urgent task goes to the head of the queue, before the tasks already waiting.
     */
    private boolean urgent;

    public BackgroundTask(boolean urgent)
    {
        this.urgent = urgent;
    }

    public abstract void run();

    public static void schedule(BackgroundTask task)
    {
        synchronized (queue)
        {
            if (task.urgent)
            {
                queue.insertElementAt(task, 0);
            }
            else
            {
                queue.addElement(task);
            }
            if (worker == null)
            {
                worker = new Thread(new Worker());
                worker.start();
            }
            queue.notifyAll();
        }
    }

    /**
     * Takes the tasks off the queue and runs them. A task that throws is logged and the next one
     * runs.
     */
    private static final class Worker implements Runnable
    {
        public final void run()
        {
            while (true)
            {
                BackgroundTask task;
                synchronized (queue)
                {
                    while (queue.size() == 0)
                    {
                        try
                        {
                            queue.wait();
                        }
                        catch (InterruptedException e)
                        {
                            return;
                        }
                    }
                    task = (BackgroundTask) queue.firstElement();
                    queue.removeElementAt(0);
                }
                try
                {
                    task.run();
                }
                catch (Throwable t)
                {
                    DebugLog.logError(task, t, null);
                }
            }
        }
    }
}
