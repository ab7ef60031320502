package com.peltalin.ncipilotlog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors of the app; disk work (seeding the database) runs on one background thread.
 */
public class AppExecutors {
    private final Executor mDiskIO = Executors.newSingleThreadExecutor();

    public Executor diskIO() {
        return mDiskIO;
    }
}
