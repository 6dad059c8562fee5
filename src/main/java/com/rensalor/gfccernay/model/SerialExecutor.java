/*
 * Queues tasks and hands them one at a time to the thread pool, in submission order; each finished
 * task, even a throwing one, submits the next.
 */
package com.rensalor.gfccernay.model;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the submitted tasks one after another, in submission order, on the given executor.
 */
public class SerialExecutor implements Executor {

    private final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
    private final ThreadPoolExecutor mExecutor;
    /**
     * Non-null while a task is queued on or running in the pool.
     */
    private Runnable mActive;

    public SerialExecutor(ThreadPoolExecutor executor) {
        mExecutor = executor;
    }

    @Override
    public synchronized void execute(final Runnable r) {
        mTasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // Runs in finally so an exception still passes control to the next task.
                    scheduleNext();
                }
            }
        });
        if (mActive == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // An empty queue sets mActive to null, so the next execute restarts the chain.
        if ((mActive = mTasks.poll()) != null) {
            mExecutor.execute(mActive);
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return mExecutor;
    }
}
