package com.drametia.wifi.hpdz.signboard.cloudconfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs network work off the main thread on one shared pool.
 */
public class ThreadTask {

    private static ThreadTask instance;

    private final ExecutorService mExecutor;

    private ThreadTask() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "net-thread-" + count.incrementAndGet());
                // daemon, so idle pool threads never keep the process alive
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized ThreadTask getInstance() {
        if (instance == null) {
            instance = new ThreadTask();
        }
        return instance;
    }

    /**
     * Runs the runnable in the background with the given thread priority
     * (Thread.MIN_PRIORITY..Thread.MAX_PRIORITY).
     */
    public void executorNetThread(final Runnable runnable, final int priority) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(priority);
                runnable.run();
            }
        });
    }
}
