/*
 * Keeps one shared ExecutorService that init stores; execute hands tasks to it and destroy shuts
 * it down, and both do nothing until init has supplied a non-null service. The newX factories only
 * return fresh executors from Executors and store nothing, so a caller must pass one to init
 * before execute has any effect.
 */
package com.zalberia.doorknowquestionbank.crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Worker {

    private static ExecutorService service;

    public static void init(ExecutorService service) {
        Worker.service = service;
    }

    public static ExecutorService newCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }

    public static ExecutorService newFixedThreadPool(int nThreads) {
        return Executors.newFixedThreadPool(nThreads);
    }

    public static ExecutorService newScheduledThreadPool(int corePoolSize) {
        return Executors.newScheduledThreadPool(corePoolSize);
    }

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable runnable) {
        // A Runnable passed in before init, or after init with null, is dropped without any
        // signal.
        if (service != null) service.execute(runnable);
    }

    public static void destroy() {
        // Shuts down only a service that is still running; shutdown lets already queued tasks
        // finish.
        if (service != null && !service.isShutdown()) service.shutdown();
    }
}
