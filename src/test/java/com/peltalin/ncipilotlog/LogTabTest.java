/*
 * Robolectric tests of the log tab list and of the add, edit and delete flows behind it. Each test
 * starts from a reset app holding one seeded entry. More entries come in through insertLogs or
 * through the add form. Results are checked both on the ListView rows and with SQL on the logentry
 * table. One test holds back the database's disk tasks to show that a search typed before loading
 * still filters, and the last test calls the duration fields' range filter directly.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.BDO;
import static com.peltalin.ncipilotlog.AppTestSupport.CGK;
import static com.peltalin.ncipilotlog.AppTestSupport.SUB;
import static com.peltalin.ncipilotlog.AppTestSupport.alertText;
import static com.peltalin.ncipilotlog.AppTestSupport.clickAlert;
import static com.peltalin.ncipilotlog.AppTestSupport.count;
import static com.peltalin.ncipilotlog.AppTestSupport.date;
import static com.peltalin.ncipilotlog.AppTestSupport.insertLogs;
import static com.peltalin.ncipilotlog.AppTestSupport.log;
import static com.peltalin.ncipilotlog.AppTestSupport.next;
import static com.peltalin.ncipilotlog.AppTestSupport.pickDate;
import static com.peltalin.ncipilotlog.AppTestSupport.rowText;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static com.peltalin.ncipilotlog.AppTestSupport.swipeLeft;
import static com.peltalin.ncipilotlog.AppTestSupport.text;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTabTest {
    /**
     * A distant airport, used in the edit test to change the day/night split; its bare code OMDB
     * is typed there as an entry that does not match.
     */
    private static final String DXB = "OMDB / DXB - Dubai Intl. Airport";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    /** The app with two more log entries than the seeded one, all three listed. */
    private static MainActivity startWithTwoMoreLogs() throws Exception {
        MainActivity main = startMain();
        // The list holds these two plus the seeded entry. GA101 runs from 01:00 to 02:30 (90
        // minutes), and ID202 from 04:30 to 05:15 (45 minutes).
        insertLogs(log(CGK, SUB, date(2023, 3, 14, 1, 0), 90, 1, "GA101"),
                log(SUB, BDO, date(2022, 7, 2, 4, 30), 45, 2, "ID202"));
        ListView list = main.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) == 3);
        return main;
    }

    @Test
    public void searchBeforeTheListLoads() throws Exception {
        // the database's queries wait until the search is typed
        List<Runnable> queries = new java.util.ArrayList<>();
        // Every disk IO task is stored in queries rather than run, while main-thread posts still
        // go to the main looper. Any query started during setup or by the search therefore waits.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                queries.add(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        MainActivity main;
        try {
            // The activity is created and the search typed while no query has been able to run.
            main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
            ((SearchView) main.findViewById(R.id.caridilog)).setQuery("BDO", false);
        } finally {
            // Restores the default executor even if setup throws, so later tests run their queries
            // normally.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
        // Runs the held queries in order on the real IO executor. Only the seeded entry involves
        // BDO, so exactly one row must appear.
        queries.forEach(ArchTaskExecutor.getIOThreadExecutor()::execute);
        ListView list = main.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) == 1);
    }

    @Test
    public void listIsNewestFirstAndSearchFilters() throws Exception {
        MainActivity main = startWithTwoMoreLogs();
        ListView list = main.findViewById(R.id.logrecordlist);

        // Row 0 is the seeded entry, row 1 the 2023 flight and row 2 the 2022 flight: the newest
        // comes first.
        assertEquals(BDO, rowText(list, 0, R.id.txtDeparture));
        assertEquals("Tue", rowText(list, 1, R.id.txt_dayname));
        assertEquals("14", rowText(list, 1, R.id.txt_daynumber));
        assertEquals("Mar 2023", rowText(list, 1, R.id.txt_monthyear));
        assertEquals(SUB, rowText(list, 1, R.id.txtArrival));
        assertEquals("GA101", rowText(list, 1, R.id.txtFlightNumber));
        assertEquals("01:00 02:30 (1Hrs 30Mins)", rowText(list, 1, R.id.txtDuration));
        // With 45 minutes and no whole hour, only the minutes part is shown.
        assertEquals("04:30 05:15 (45Mins)", rowText(list, 2, R.id.txtDuration));

        SearchView search = main.findViewById(R.id.caridilog);
        // Lower-case id202 still finds ID202, so matching ignores case.
        search.setQuery("id202", false);
        waitUntil(() -> count(list) == 1);
        assertEquals("ID202", rowText(list, 0, R.id.txtFlightNumber));
        // The formatted month and year text is searchable too.
        search.setQuery("Mar 2023", false);
        waitUntil(() -> count(list) == 1);
        assertEquals("GA101", rowText(list, 0, R.id.txtFlightNumber));
        // Matches the two inserted entries, which both involve SUB: one arrives there and one
        // leaves from there.
        search.setQuery("WARR", false);
        waitUntil(() -> count(list) == 2);
        search.setQuery("", false);
        // An empty query brings back all three rows.
        waitUntil(() -> count(list) == 3);
    }

    private static FlightLogAddActivity openAddForm(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.log_add);
        FlightLogAddActivity add = next(main, FlightLogAddActivity.class);
        AutoCompleteTextView registration = add.findViewById(R.id.txtAddAircraftREG);
        // the aircraft list is in, and the default aircraft (whose text filters the list) is shown
        waitUntil(() -> registration.getAdapter() != null && registration.getText().length() > 0);
        return add;
    }

    /** The texts of the given fields of a form, joined. */
    private static String texts(Activity form, int... fields) {
        StringBuilder texts = new StringBuilder();
        for (int field : fields) {
            texts.append(text(form, field)).append('|');
        }
        return texts.toString();
    }

    /**
     * performValidation runs the field's validator, which is how the forms react to an entry as if
     * it had been picked from the list.
     */
    private static void choose(AutoCompleteTextView field, String text) {
        field.setText(text);
        field.performValidation();
    }

    @Test
    public void addSavesANewEntry() throws Exception {
        MainActivity main = startMain();
        FlightLogAddActivity add = openAddForm(main);
        choose(add.findViewById(R.id.txtAddAircraftREG), "PK-SKG");
        // Choosing a registration fills in its aircraft type.
        assertEquals("Cessna 185", text(add, R.id.txtAddAircraftType));
        choose(add.findViewById(R.id.txtAddDeparture), BDO);
        choose(add.findViewById(R.id.txtAddArrival), CGK);
        add.findViewById(R.id.txtAddTimeOut).performClick();
        pickDate(date(2024, 5, 10, 3, 0));
        add.findViewById(R.id.txtAddTimeIn).performClick();
        pickDate(date(2024, 5, 10, 4, 30));
        assertEquals("03:00, 10-May-2024 UTC", text(add, R.id.txtAddTimeOut));
        // 03:00 to 04:30 is 1 hr 30 mins, all of it by day, so the split is 1 h 30 by day and 0 by
        // night.
        assertEquals("1 hrs 30 mins", text(add, R.id.txtAddActual));
        assertEquals("1", text(add, R.id.txtAddDayHours));
        assertEquals("30", text(add, R.id.txtAddDayMins));
        assertEquals("0", text(add, R.id.txtAddNightHours));
        ((android.widget.RadioGroup) add.findViewById(R.id.toggleAddPFPM)).check(R.id.AddPF);
        ((TextView) add.findViewById(R.id.txtAddRemarks)).setText("local training");
        // a duration field left blank while it has focus keeps its value
        add.findViewById(R.id.txtAddDayMins).requestFocus();
        ((TextView) add.findViewById(R.id.txtAddDayMins)).setText("");

        shadowOf(add).clickMenuItem(R.id.flightadd_save);
        assertTrue(add.isFinishing());
        ListView list = main.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) == 2);
        assertEquals(CGK, rowText(list, 1, R.id.txtArrival));
        assertEquals("03:00 04:30 (1Hrs 30Mins)", rowText(list, 1, R.id.txtDuration));
        // A day_duration of 5400000 ms is 90 × 60000, so the blanked minutes field kept its 30.
        // Aircraft 2 is the PK-SKG chosen above.
        assertEquals(List.of("2|" + BDO + "|" + CGK + "|0|5400000|0|1|1|local training"),
                AppTestSupport.column("SELECT id_aircraft || '|' || id_from || '|' || id_to || '|' || pilot_duty"
                        + " || '|' || day_duration || '|' || night_duration || '|' || takeoff_type"
                        + " || '|' || landing_type || '|' || notes FROM logentry WHERE id_log = 2"));
    }

    @Test
    public void addRefusesEmptyAirportsAndLandingBeforeTakeOff() throws Exception {
        MainActivity main = startMain();
        FlightLogAddActivity add = openAddForm(main);
        // The landing text is kept so it can be checked after the bad pick below.
        String landing = text(add, R.id.txtAddTimeIn);
        add.findViewById(R.id.txtAddTimeIn).performClick();
        // A landing on 2001-01-01 00:00 is refused with an alert, and the landing field keeps its
        // old value.
        pickDate(date(2001, 1, 1, 0, 0));
        assertEquals("Departure or arrival time not valid.", alertText(cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(landing, text(add, R.id.txtAddTimeIn));

        choose(add.findViewById(R.id.txtAddDeparture), BDO);
        // Only a departure is chosen. Saving is refused, the form stays open and the table still
        // holds just the seeded row.
        shadowOf(add).clickMenuItem(R.id.flightadd_save);
        assertEquals("Departure or arrival empty.", alertText(cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(add.isFinishing());
        assertEquals(List.of("1"), AppTestSupport.column("SELECT count(*) FROM logentry"));
    }

    @Test
    public void dayNightSplitFollowsSunAtEachAirport() throws Exception {
        FlightLogAddActivity add = openAddForm(startMain());
        choose(add.findViewById(R.id.txtAddDeparture), BDO);
        choose(add.findViewById(R.id.txtAddArrival), SUB);
        // 17:00 to 19:00 local time: take-off by day, landing after sunset.
        add.findViewById(R.id.txtAddTimeOut).performClick();
        pickDate(date(2024, 5, 10, 10, 0));
        add.findViewById(R.id.txtAddTimeIn).performClick();
        pickDate(date(2024, 5, 10, 12, 0));
        // One hour before sunset and one hour after it give 1 h by day and 1 h by night.
        assertEquals("1|0|1|0", text(add, R.id.txtAddDayHours) + "|" + text(add, R.id.txtAddDayMins)
                + "|" + text(add, R.id.txtAddNightHours) + "|" + text(add, R.id.txtAddNightMins));
        // 21:00 to 23:30 local time: all night.
        add.findViewById(R.id.txtAddTimeIn).performClick();
        pickDate(date(2024, 5, 10, 16, 30));
        add.findViewById(R.id.txtAddTimeOut).performClick();
        pickDate(date(2024, 5, 10, 14, 0));
        // 14:00 to 16:30 is 2 h 30 mins, all of it after sunset.
        assertEquals("0|0|2|30", text(add, R.id.txtAddDayHours) + "|" + text(add, R.id.txtAddDayMins)
                + "|" + text(add, R.id.txtAddNightHours) + "|" + text(add, R.id.txtAddNightMins));
    }

    @Test
    public void openAndEditUpdatesTheEntry() throws Exception {
        MainActivity main = startMain();
        insertLogs(log(CGK, SUB, date(2023, 3, 14, 1, 0), 90, 1, "GA101"));
        ListView list = main.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) == 2);
        // Row 1 is the inserted GA101 entry, below the newer seeded one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        FlightLogEditActivity edit = next(main, FlightLogEditActivity.class);
        // The form loads its entry asynchronously, so this waits for the flight number to arrive.
        waitUntil(() -> text(edit, R.id.txtEditFlightID).equals("GA101"));
        assertEquals(CGK, text(edit, R.id.txtEditDeparture));
        assertEquals("01:00, 14-Mar-2023 UTC", text(edit, R.id.txtEditTimeOut));
        assertEquals("1 hrs 30 mins", text(edit, R.id.txtEditActual));

        // an unknown registration or airport puts back the loaded one, with its aircraft and place
        int[] duty = {R.id.txtEditDayHours, R.id.txtEditDayMins, R.id.txtEditNightHours, R.id.txtEditNightMins};
        // Snapshot of the split as loaded; the airport checks below compare against it.
        String split = texts(edit, duty);
        choose(edit.findViewById(R.id.txtEditAircraftREG), "PK-SKG");
        choose(edit.findViewById(R.id.txtEditAircraftREG), "PK-ZZZ");
        // The unknown registration brings back the loaded aircraft PK-SKN with id 1, not the
        // PK-SKG chosen just before.
        assertEquals("PK-SKN|1", text(edit, R.id.txtEditAircraftREG) + "|" + text(edit, R.id.txtEditIdAircraft));
        for (int field : new int[] {R.id.txtEditDeparture, R.id.txtEditArrival}) {
            choose(edit.findViewById(field), DXB);
            // Moving either airport to Dubai changes the sun times used, so the split changes.
            assertNotEquals(split, texts(edit, duty));
            choose(edit.findViewById(field), "OMDB");
            // The bare code is treated as unknown, so the loaded airport returns and the split
            // with it.
            assertEquals(split, texts(edit, duty));
        }

        ((TextView) edit.findViewById(R.id.txtEditFlightID)).setText("GA777");
        ((TextView) edit.findViewById(R.id.txtEditRemarks)).setText("checked ride");
        // a duration field left blank while it has focus keeps its value
        edit.findViewById(R.id.txtEditDayMins).requestFocus();
        ((TextView) edit.findViewById(R.id.txtEditDayMins)).setText("");
        shadowOf(edit).clickMenuItem(R.id.flightedit_save);
        waitUntil(() -> rowText(list, 1, R.id.txtFlightNumber).equals("GA777"));
        // A total of 5400000 ms is still the 90 minutes, so the blanked minutes field kept its
        // value.
        assertEquals(List.of("GA777|checked ride|" + CGK + "|" + SUB + "|1|5400000"),
                AppTestSupport.column("SELECT flight_number || '|' || notes || '|' || id_from || '|' || id_to"
                        + " || '|' || id_aircraft || '|' || (day_duration + night_duration) FROM logentry WHERE id_log = 2"));
    }

    @Test
    public void swipeDeleteRemovesTheEntryAtTheFilteredPosition() throws Exception {
        MainActivity main = startWithTwoMoreLogs();
        ListView list = main.findViewById(R.id.logrecordlist);
        ((SearchView) main.findViewById(R.id.caridilog)).setQuery("GA101", false);
        // Also waits for the row view to be laid out, since the swipe acts on a child view.
        waitUntil(() -> count(list) == 1 && list.getChildCount() == 1);

        swipeLeft(list, 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // In the swiped row, the second child holds the delete control that the swipe reveals.
        View deleteButton = row.getChildAt(1);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        ((ViewGroup) deleteButton).getChildAt(0).performClick();
        assertEquals("Do you want to delete this record?", alertText(cn.pedant.SweetAlert.R.id.content_text));
        clickAlert(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("Deleted!", alertText(cn.pedant.SweetAlert.R.id.title_text));
        waitUntil(() -> count(list) == 2);
        // The seeded entry and ID202 remain, so the row deleted was the one at the filtered
        // position, not the seeded entry at unfiltered position 0.
        assertEquals(List.of("unknown", "ID202"),
                AppTestSupport.column("SELECT flight_number FROM logentry ORDER BY id_log"));
    }

    @Test
    public void durationFieldsRefuseNumbersOutOfRange() {
        // The filter returns null to accept an edit and "" to reject it, judging the text the edit
        // would produce against the range 0 to 36.
        maxminedittext hours = new maxminedittext("0", "36");
        android.text.SpannableStringBuilder field = new android.text.SpannableStringBuilder("3");
        // Typing 6 after 3 gives 36, the top of the range, which is accepted.
        assertEquals(null, hours.filter("6", 0, 1, field, 1, 1));
        // Typing 7 instead gives 37, which is refused.
        assertEquals("", hours.filter("7", 0, 1, field, 1, 1));
        // A leading minus gives "-3", which is refused.
        assertEquals("", hours.filter("-", 0, 1, field, 0, 0));
        // Deleting the only digit leaves an empty field, which is accepted.
        assertEquals(null, hours.filter("", 0, 0, field, 0, 1));
        field = new android.text.SpannableStringBuilder("35");
        // Replacing the 3 in "35" with 9 gives 95, which is refused.
        assertEquals("", hours.filter("9", 0, 1, field, 0, 1));
    }
}
