package com.peltalin.ncipilotlog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.peltalin.ncipilotlog.db.AppDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh database for each test, and waiting on the app's background work. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static globalVar app() {
        return (globalVar) RuntimeEnvironment.getApplication();
    }

    /** Forgets the static database and repository, so that a test starts on a new database. */
    static void resetDatabase() throws Exception {
        AppDatabase.destroyInstance();
        Field repository = DataRepository.class.getDeclaredField("sInstance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /** Runs the main looper until the condition holds (Room and AsyncTask work on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
