/*
 * A thread that, once started, sleeps for delayMillis and then calls execute on itself. An
 * interrupt during the sleep is printed, and execute still runs.
 */
package app.task;

public abstract class DelayedTask extends Thread {

    public long delayMillis = 0;

    public DelayedTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public abstract void execute();

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        execute();
    }
}
