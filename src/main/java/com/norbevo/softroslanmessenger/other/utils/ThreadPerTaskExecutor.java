/*
 * Runs each submitted task on a brand-new thread, with no pooling or queue.
 */
package com.norbevo.softroslanmessenger.other.utils;

import java.util.concurrent.Executor;

public class ThreadPerTaskExecutor implements Executor {
    @Override
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
