/*
 * Runs SendTasks one at a time in enqueue order. A task starts at once only when none is running;
 * onTaskFinished, called from the finished task's deliverResult, clears running and starts the
 * next pending one, while the single-thread executor does the background work.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements SendTask.TaskFinishListener {

    private final ArrayDeque<SendTask> pending = new ArrayDeque<>();
    private SendTask running = null;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1,
            TimeUnit.SECONDS, workQueue);

    private void runNext() {
        running = pending.poll();
        if (running != null) {
            running.execute(executor);
        }
    }

    @Override
    public void onTaskFinished(SendTask task) {
        running = null;
        runNext();
    }

    public void enqueue(SendTask task) {
        task.setListener(this);
        pending.add(task);
        if (running == null) {
            runNext();
        }
    }
}
