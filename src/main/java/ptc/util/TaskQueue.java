package ptc.util;

import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;

/**
 * General task queuing class to allow tasks to be placed in a queue to be
 * executed in a background thread over a period of time.
 */
public class TaskQueue {
    private LinkedList<GUITaskRunnable> tasks;
    private Handler handler;

    private boolean running;
    private Runnable internalRunnable;
    private Thread thread;

    private static TaskQueue singleton;

    /**
     * new Handler() binds to the calling thread's Looper, so the first call decides which thread
     * receives task callbacks.
     */
    public static TaskQueue getInstance()
    {
        if(singleton==null)
        {
            singleton=new TaskQueue(new Handler());
            singleton.start();
        }

        return singleton;
    }


    public TaskQueue(Handler handler)
    {
        this.tasks=new LinkedList<GUITaskRunnable>();
        this.internalRunnable = new InternalRunnable();
        this.handler=handler;
    }

    public void start()
    {
        if(!running)
        {
            this.thread =new Thread(internalRunnable);
            // A daemon thread does not keep the process alive.
            this.thread.setDaemon(true);
            running=true;
            this.thread.start();
        }
    }

    /**
     * Only clears the flag; the loop ends after the current wait and task return.
     */
    public void stop()
    {
        running=false;
    }

    public void addTask(GUITask task)
    {
        synchronized (tasks) {

            // addFirst with removeLast in getNextTask gives first-in, first-out order.
            tasks.addFirst(new GUITaskRunnable(task));
            tasks.notify();
        }
    }

    private GUITaskRunnable getNextTask()
    {
        synchronized (tasks) {

            // Checked again after each wake, which may come with the list still empty.
            while(tasks.isEmpty())
            {
                try {
                    // wait releases the lock so addTask can add and notify.
                    tasks.wait();
                } catch (InterruptedException e) {
                    Log.e("androidx","Task interrupted", e);
                    stop();
                }
            }

            return tasks.removeLast();
        }
    }

    private void internalRun()
    {
        while(running)
        {
            GUITaskRunnable task = getNextTask();
            // Set before the task thread starts, because GUITaskRunnable posts through the handler
            // immediately.
            task.getTask().setHandler(handler);

            try {
                // Holding the task's monitor keeps finished from notifying until waitToFinish is
                // waiting, even if the task ends at once.
                synchronized (task.getTask())
                {
                    // Execute each task in a separate thread.  This allows
                    // cancel to be used to kill processes that are taking too long.
                    Thread t = new Thread(task);
                    t.start();
                    task.getTask().waitToFinish();

                    // Only a cancelled task that is still running is interrupted; this affects it
                    // only if it blocks or checks the interrupt flag.
                    if(t.isAlive() && task.getTask().isCancelled())
                    {
                        // Force shutdown task if still alive after user cancels
                        try
                        {
                            t.interrupt();
                        }
                        catch(Exception th)
                        {
                            // No problem, it may just be closed down anyway.
                        }
                    }
                }
            }
            catch(Throwable t)
            {
                // Caught so one failed task does not stop the queue loop.
                Log.e("androidx","Task threw an exception", t);
            }

        }
    }

    private class InternalRunnable implements Runnable
    {
        @Override
        public void run()
        {
            internalRun();
        }
    }

}
