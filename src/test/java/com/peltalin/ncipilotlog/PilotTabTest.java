/*
 * Robolectric tests of the Pilot tab and the pilot edit screen. The first test stores a pilot row
 * with its own base totals and counts, replaces the log with six flights, then rebuilds every
 * expected figure in the test: each is the stored base plus the flight time that falls in its
 * period. The second test edits the seeded pilot through PilotEditActivity, driving focus changes
 * to trigger input checks. After saving, it checks both the tab and the stored millisecond values.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.app;
import static com.peltalin.ncipilotlog.AppTestSupport.column;
import static com.peltalin.ncipilotlog.AppTestSupport.flight;
import static com.peltalin.ncipilotlog.AppTestSupport.log;
import static com.peltalin.ncipilotlog.AppTestSupport.next;
import static com.peltalin.ncipilotlog.AppTestSupport.onDisk;
import static com.peltalin.ncipilotlog.AppTestSupport.pickDate;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static com.peltalin.ncipilotlog.AppTestSupport.text;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PilotTabTest {
    /**
     * One minute in milliseconds; the pilot's stored times and the log durations are all
     * milliseconds.
     */
    private static final long MINUTE = 60000L;
    private MainActivity main;
    /**
     * Taken once per test, so the pilot's expiry dates and the expected period windows are
     * measured from the same moment.
     */
    private final Date now = new Date();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        main = startMain();
    }

    /** Noon of the 15th, months away from this month, years away from this year. */
    private static Date mid(int months, int years) {
        // The calendar is not cleared, so seconds and milliseconds carry over from now; only the
        // day, hour and minute are fixed. For example, if today is in May, mid(-2, 0) gives 15
        // March at 12:00, and mid(0, -2) gives the 15th of this month two years back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.add(Calendar.YEAR, years);
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    /**
     * Shifts the current time by offset in the given field and checks that date falls in that year
     * and, unless field is YEAR, in that month too. For example, in January 2025 an offset of -1
     * MONTH gives December 2024, so a flight on 15 December 2024 matches.
     */
    private static boolean sameField(Date date, int field, int offset) {
        Calendar expected = Calendar.getInstance();
        expected.add(field, offset);
        Calendar actual = Calendar.getInstance();
        actual.setTime(date);
        return actual.get(Calendar.YEAR) == expected.get(Calendar.YEAR)
                && (field == Calendar.YEAR || actual.get(Calendar.MONTH) == expected.get(Calendar.MONTH));
    }

    /**
     * Each base total is a different count of minutes, so a figure built on the wrong base cannot
     * match. The passport expires six months ahead, while the licence and medical expiries are
     * already past.
     */
    private PilotEntity pilot() {
        PilotEntity pilot = new PilotEntity();
        pilot.setId_pilot(1);
        pilot.setFirstname("Amelia");
        pilot.setLastname("Putri");
        pilot.setPassport_exp(utils.addMonth(now, 6));
        pilot.setLic_exp(utils.addMonth(now, -1));
        pilot.setMedex_exp(utils.addDay(now, -10));
        pilot.setUntil_date(now);
        pilot.setCurr_month(10 * MINUTE);
        pilot.setLast_month(20 * MINUTE);
        pilot.setCurr_year(100 * MINUTE);
        pilot.setLast_year(200 * MINUTE);
        pilot.setTotal_hour(1000 * MINUTE);
        pilot.setLast7days(7 * MINUTE);
        pilot.setLast30days(30 * MINUTE);
        pilot.setLast90days(90 * MINUTE);
        pilot.setLast365days(365 * MINUTE);
        pilot.setTakeoff_day(2);
        pilot.setTakeoff_night(3);
        pilot.setLanding_day(4);
        pilot.setLanding_night(5);
        return pilot;
    }

    @Test
    public void pilotTabShowsRecordAndTotals() throws Exception {
        PilotEntity pilot = pilot();
        Calendar today = Calendar.getInstance();
        // the month and year ranges take in their first and last day whole
        Date firstOfMonth = AppTestSupport.date(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1, 0, 0);
        Date endOfLastYear = AppTestSupport.date(today.get(Calendar.YEAR) - 1, 12, 31, 23, 59);
        // Flights fall in this month, last month, two months back and two years back, plus two on
        // range edges: the first of this month at 00:00 and 23:59 on 31 December last year.
        List<LogEntryEntity> logs = List.of(flight(mid(0, 0), 60, 1, 0, 1, 0), flight(mid(-1, 0), 30, 1, 0, 0, 1),
                flight(mid(-2, 0), 45, 1, 1, 1, 1), flight(mid(0, -2), 120, 1, 0, 1, 1),
                flight(firstOfMonth, 25, 1, 1, 1, 1), flight(endOfLastYear, 50, 1, 1, 1, 1));
        // Overwrites pilot 1 and swaps the seeded log for exactly these six flights before the tab
        // opens, so its first load reads them.
        onDisk(() -> {
            app().getDatabase().pilotDao().updatePilot(pilot);
            app().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM logentry");
            app().getDatabase().logEntryDao().insertLogEntry(logs.toArray(new LogEntryEntity[0]));
            return null;
        });
        main.findViewById(R.id.nav_pilot).performClick();
        // The tab fills its fields only after the database answers, so the test polls until the
        // new first name appears.
        waitUntil(() -> main.findViewById(R.id.txtFirstname) != null && text(main, R.id.txtFirstname).equals("Amelia"));

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        assertEquals("Putri", text(main, R.id.txtLastname));
        // a date still to come is valid; a date gone by is expired
        assertEquals(format.format(pilot.getPassport_exp()), text(main, R.id.txtPassport));
        assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.txtPassport)).getCurrentTextColor());
        assertEquals(format.format(pilot.getLic_exp()) + " (Expired)", text(main, R.id.txtRating));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.txtRating)).getCurrentTextColor());
        assertEquals(format.format(pilot.getMedex_exp()) + " (Expired)", text(main, R.id.txtMedex));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.txtMedex)).getCurrentTextColor());

        // The expected figures start from the pilot's stored bases; the loop then adds each flight
        // whose out time lies in the period.
        long month = 10 * MINUTE, prevMonth = 20 * MINUTE, year = 100 * MINUTE, prevYear = 200 * MINUTE;
        long total = 1000 * MINUTE;
        long[] days = {7, 30, 90, 365};
        long[] windows = {7 * MINUTE, 30 * MINUTE, 90 * MINUTE, 365 * MINUTE};
        int takeoffDay = 2, takeoffNight = 3, landingDay = 4, landingNight = 5;
        for (LogEntryEntity log : logs) {
            // A flight's time is its in time minus its out time, in milliseconds.
            long time = log.getDate_in().getTime() - log.getDate_out().getTime();
            total += time;
            month += sameField(log.getDate_out(), Calendar.MONTH, 0) ? time : 0;
            prevMonth += sameField(log.getDate_out(), Calendar.MONTH, -1) ? time : 0;
            year += sameField(log.getDate_out(), Calendar.YEAR, 0) ? time : 0;
            prevYear += sameField(log.getDate_out(), Calendar.YEAR, -1) ? time : 0;
            // Take-offs and landings are counted only for flights out within the last 90 days with
            // pilot_duty 0; type 1 counts as day and type 0 as night.
            boolean in90 = log.getDate_out().after(utils.addDay(now, -90));
            for (int i = 0; i < days.length; i++) {
                // Each window keeps flights whose out time is strictly after now minus that many
                // days.
                windows[i] += log.getDate_out().after(utils.addDay(now, (int) -days[i])) ? time : 0;
            }
            if (in90 && log.getPilot_duty() == 0) {
                takeoffDay += log.getTakeoff_type() == 1 ? 1 : 0;
                takeoffNight += log.getTakeoff_type() == 0 ? 1 : 0;
                landingDay += log.getLanding_type() == 1 ? 1 : 0;
                landingNight += log.getLanding_type() == 0 ? 1 : 0;
            }
        }
        final String expectedTotal = utils.durasinya(total);
        // The totals can arrive after the name, so the test waits for the total before reading the
        // other fields.
        waitUntil(() -> text(main, R.id.txtTotHours).equals(expectedTotal));
        assertEquals(utils.durasinya(month), text(main, R.id.txtCurrMonth));
        assertEquals(utils.durasinya(prevMonth), text(main, R.id.txtPrevMonth));
        assertEquals(utils.durasinya(year), text(main, R.id.txtCurrYear));
        assertEquals(utils.durasinya(prevYear), text(main, R.id.txtPrevYear));
        assertEquals(utils.durasinya(windows[0]), text(main, R.id.txtLast7Days));
        assertEquals(utils.durasinya(windows[1]), text(main, R.id.txtLast30Days));
        assertEquals(utils.durasinya(windows[2]), text(main, R.id.txtLast90Days));
        assertEquals(utils.durasinya(windows[3]), text(main, R.id.txtLast365Days));
        assertEquals(takeoffDay + " (day)", text(main, R.id.txtLast90DaysTakeoffDay));
        assertEquals(takeoffNight + " (night)", text(main, R.id.txtLast90DaysTakeoffNight));
        assertEquals(landingDay + " (day)", text(main, R.id.txtLast90DaysLandingDay));
        assertEquals(landingNight + " (night)", text(main, R.id.txtLast90DaysLandingNight));
    }

    private static void leave(Activity activity, int field) {
        // Focusing the field and then moving focus to the first name runs the field's focus-loss
        // handling, which checks and rewrites the value.
        activity.findViewById(field).requestFocus();
        activity.findViewById(R.id.txtEditFirstname).requestFocus();
    }

    @Test
    public void editStoresThePilot() throws Exception {
        main.findViewById(R.id.nav_pilot).performClick();
        waitUntil(() -> main.findViewById(R.id.txtFirstname) != null && text(main, R.id.txtFirstname).equals("John"));
        shadowOf(main).clickMenuItem(R.id.pilot_edit);
        PilotEditActivity edit = next(main, PilotEditActivity.class);
        waitUntil(() -> text(edit, R.id.txtEditFirstname).equals("John"));
        // The seeded last name field holds this whole text.
        assertEquals("Doe, 0000000000", text(edit, R.id.txtEditLastname));
        assertEquals("0", text(edit, R.id.txtEdit7DaysHours));

        ((TextView) edit.findViewById(R.id.txtEditFirstname)).setText("Amelia");
        ((TextView) edit.findViewById(R.id.txtEditLastname)).setText("Putri");
        edit.findViewById(R.id.txtEditPassport).performClick();
        pickDate(AppTestSupport.date(2045, 8, 20, 0, 0));
        // The picked date is shown in dd-MMM-yyyy form.
        assertEquals("20-Aug-2045", text(edit, R.id.txtEditPassport));
        ((TextView) edit.findViewById(R.id.txtEdit7DaysHours)).setText("3");
        ((TextView) edit.findViewById(R.id.txtEdit7DaysMin)).setText("15");
        // 3 hours and 15 minutes make 195 minutes for the last seven days.
        leave(edit, R.id.txtEdit7DaysHours);
        ((TextView) edit.findViewById(R.id.txtEditCurrMonthHours)).setText("1600");
        leave(edit, R.id.txtEditCurrMonthHours);
        // An hour value of 1600 is refused and the field is reset to 0.
        assertEquals("0", text(edit, R.id.txtEditCurrMonthHours));
        ((TextView) edit.findViewById(R.id.txtEditCurrMonthMin)).setText("");
        leave(edit, R.id.txtEditCurrMonthMin);
        // An emptied minutes field is rewritten as 0; it is then set to 45, so the current month
        // becomes 45 minutes.
        assertEquals("0", text(edit, R.id.txtEditCurrMonthMin));
        ((TextView) edit.findViewById(R.id.txtEditCurrMonthMin)).setText("45");
        leave(edit, R.id.txtEditCurrMonthMin);
        // a 365-day sum above 596 hours keeps its milliseconds
        ((TextView) edit.findViewById(R.id.txtEdit365DaysHours)).setText("1000");
        // 1000 hours is 3,600,000,000 ms, which is above the int limit of 2,147,483,647; the
        // expected 60000 * MINUTE in the query below is that number.
        leave(edit, R.id.txtEdit365DaysHours);

        shadowOf(edit).clickMenuItem(R.id.pilotedit_save);
        // Saving finishes the edit screen, and the Pilot tab then shows the stored values.
        assertTrue(edit.isFinishing());
        waitUntil(() -> text(main, R.id.txtFirstname).equals("Amelia"));
        assertEquals("20-Aug-2045", text(main, R.id.txtPassport));
        // The query joins the columns with '|' into one string per row, so a single comparison
        // checks the last name and the three stored millisecond totals.
        assertEquals(List.of("Putri|" + (195 * MINUTE) + "|" + (45 * MINUTE) + "|" + (60000 * MINUTE)), column(
                "SELECT lastname || '|' || last7days || '|' || curr_month || '|' || last365days FROM pilot WHERE id_pilot = 1"));
    }
}
