/*
 * Singleton holding one FIFO queue of Runnables per string key. enqueue appends a task under its
 * key. runNext removes the head task for that key and runs it on the calling thread. Nothing runs
 * by itself; each runNext call runs at most one task, and an unknown or empty key does nothing.
 */
package app.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public enum KeyedTaskQueue {

    INSTANCE;
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<Runnable>> queues = new ConcurrentHashMap<>();

    public void runNext(String key) {
        ConcurrentLinkedQueue<Runnable> queue = queues.get(key);
        if (queue == null) return;//如果是空的，那就不处理

        if (!queue.isEmpty()) {//不为空把队列头那条消息取出来，并且执行。

            // poll can still return null if another thread took the last task between the isEmpty
            // check and this call, hence the null check.
            Runnable task = queue.poll();
            if(task != null){
                task.run();
            }

        }
    }


    public void enqueue(String key, Runnable runnable) {
        if (queues.get(key) != null) {
            queues.get(key).offer(runnable);
        } else {
            ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
            queue.offer(runnable);
            // If another thread stored a queue for this key after the get above, putIfAbsent keeps
            // that queue. The runnable is then offered to it, so it is still added exactly once.
            ConcurrentLinkedQueue<Runnable> existing = queues.putIfAbsent(key, queue);
            if (existing != null) {
                existing.offer(runnable);
            }
        }
    }
}
