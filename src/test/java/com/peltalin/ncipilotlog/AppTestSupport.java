package com.peltalin.ncipilotlog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProvider;

import com.peltalin.ncipilotlog.db.AppDatabase;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh database for each test, waiting on the app's background work, dialogs. */
final class AppTestSupport {
    static final String BDO = "WICC / BDO - Husein Sastranegara Intl. Airport";
    static final String CGK = "WIII / CGK - Soekarno-Hatta Intl. Airport";
    static final String SUB = "WARR / SUB - Juanda Intl. Airport";

    private static final ExecutorService disk = Executors.newSingleThreadExecutor();

    private AppTestSupport() {
    }

    static globalVar app() {
        return (globalVar) RuntimeEnvironment.getApplication();
    }

    /**
     * Forgets the static database, repository and view model factory (which keeps the first
     * test's application), so that each test starts on its own new database. The device runs
     * on Java time (UTC+7), where the airports of the tests lie: the app keeps UTC times as
     * dates whose local clock reads UTC.
     */
    static void resetApp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDatabase.destroyInstance();
        clearStatic(DataRepository.class, "sInstance");
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (Room and AsyncTask work on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Waits until the AsyncTasks started so far (the repository's writes) have run. */
    static void afterAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs database work off the main thread, as Room requires, and returns its result. */
    static <T> T onDisk(Callable<T> work) throws Exception {
        return disk.submit(work).get();
    }

    /** Starts the app and waits for the seeded log entry in the Log tab. */
    static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) >= 1);
        return activity;
    }

    static int count(ListView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A log entry of pilot 1 with its duty (0 PIC) and day (1) or night (0) take-off and landing. */
    static LogEntryEntity flight(Date out, int minutes, int aircraft, int duty, int takeoff, int landing) {
        LogEntryEntity log = log(BDO, BDO, out, minutes, aircraft, "X");
        log.setPilot_duty(duty);
        log.setTakeoff_type(takeoff);
        log.setLanding_type(landing);
        return log;
    }

    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static LogEntryEntity log(String from, String to, Date out, int minutes, int aircraft, String flight) {
        LogEntryEntity log = new LogEntryEntity();
        log.setDate_entry(out);
        log.setFlight_number(flight);
        log.setId_aircraft(aircraft);
        log.setId_pilot(1);
        log.setId_from(from);
        log.setId_to(to);
        log.setDate_out(out);
        log.setDate_in(new Date(out.getTime() + minutes * 60000L));
        log.setNotes("");
        log.setDay_duration(minutes * 60000);
        log.setTakeoff_type(1);
        log.setLanding_type(1);
        return log;
    }

    /** The first column of each row of a query, as text. */
    static List<String> column(String sql) throws Exception {
        return onDisk(() -> {
            List<String> values = new ArrayList<>();
            try (Cursor cursor = app().getDatabase().query(sql, null)) {
                while (cursor.moveToNext()) {
                    values.add(cursor.getString(0));
                }
            }
            return values;
        });
    }

    static void insertLogs(LogEntryEntity... logs) throws Exception {
        onDisk(() -> {
            app().getDatabase().logEntryDao().insertLogEntry(logs);
            return null;
        });
    }

    static Date date(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " started",
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the date and time in the date/time picker dialog that is showing, then confirms it. */
    static void pickDate(Date date) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DatePicker datePicker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a view of the alert dialog that shows last (title_text, content_text, ...). */
    static String alertText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void clickAlert(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a row of the list from right to left. */
    static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 150, y, 0));
    }
}
