/*
 * Runs each task on a cached pool that adds threads on demand and reuses idle ones.
 */
package com.sysaren.linkme.lib.concurrent.forbidden;

import com.sysaren.linkme.lib.concurrent.ILibConcurrentContract;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LibConcurrentContractImpl implements ILibConcurrentContract {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void submit(Runnable runnable) {
        // The Future is dropped, so tasks must handle their own failures, as PARequest does.
        executor.submit(runnable);
    }
}
