/*
 * Supplies a main-thread executor for callbacks and, on each call, a new cached thread pool for
 * upload tasks.
 */
package com.aldemex.plugin.upload.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class UploadExecutors {
    private UploadExecutors() {
    }

    static Executor mainExecutor() {
        return new MainThreadExecutor();
    }

    static Executor taskExecutor() {
        return Executors.newCachedThreadPool();
    }
}
