/*
 * Robolectric tests that drive MainActivity through AppTestSupport helpers: each test starts the
 * activity on a freshly reset app, then clicks bottom-navigation tabs, the search view or the back
 * key. They check which fragment sits in the container, the activity title and the SweetAlert
 * dialogs that appear. The checks also read MainActivity's static BNV and rewardedVideoAd fields,
 * so they depend on the state the activity leaves there.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.alertText;
import static com.peltalin.ncipilotlog.AppTestSupport.app;
import static com.peltalin.ncipilotlog.AppTestSupport.clickAlert;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ids of the title and message views inside the SweetAlert dialog layout, handed to alertText
     * to read whichever dialog is showing.
     */
    private static final int TITLE = cn.pedant.SweetAlert.R.id.title_text;
    private static final int CONTENT = cn.pedant.SweetAlert.R.id.content_text;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from the state resetApp restores rather than
        // from another test's changes.
        AppTestSupport.resetApp();
    }

    @Test
    public void startShowsSeededLogAndLoadsAirports() throws Exception {
        MainActivity activity = startMain();
        ListView list = activity.findViewById(R.id.logrecordlist);

        assertEquals(activity.getString(R.string.log_title), activity.getTitle().toString());
        // The seeded log holds exactly one row, so the adapter's first view is that row.
        assertEquals(1, list.getAdapter().getCount());
        TextView departure = list.getAdapter().getView(0, null, list).findViewById(R.id.txtDeparture);
        assertEquals("WICC / BDO - Husein Sastranegara Intl. Airport", departure.getText().toString());
        assertEquals("John", AppTestSupport.column("SELECT firstname FROM pilot").get(0));
        assertEquals(2, AppTestSupport.column("SELECT noreg FROM aircraft").size());
        // Airports are loaded into the application object at start, thirteen of them with WICC
        // first.
        assertEquals(13, app().getAirports().size());
        assertEquals("WICC", app().getAirports().get(0).icao);
    }

    private static Fragment shown(MainActivity main) {
        // Fragment transactions are committed on the main looper, so idling it first makes
        // findFragmentById return the fragment the last click asked for, not the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tabsLoadTheirScreensAndSearchHidesTheTabs() throws Exception {
        MainActivity main = startMain();
        // The three arrays are parallel: clicking tabs[i] must show screens[i] titled titles[i].
        // Ending on the LOG tab leaves the activity on its start screen.
        int[] tabs = {R.id.nav_aircraft, R.id.nav_flight, R.id.nav_report, R.id.nav_pilot, R.id.nav_LOG};
        Class<?>[] screens = {AircraftList.class, flightRecord.class, Report.class, Pilot.class, LOGList.class};
        int[] titles = {R.string.aircraft_title, R.string.flight_title, R.string.report_title, R.string.pilot_title,
                R.string.log_title};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(main.getString(titles[i]), main.getTitle().toString());
        }

        SearchView search = main.findViewById(R.id.caridilog);
        // Clicking the search icon expands the SearchView; the bottom navigation must hide while
        // it has focus and come back once focus is cleared.
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertEquals(View.GONE, MainActivity.BNV.getVisibility());
        search.clearFocus();
        assertEquals(View.VISIBLE, MainActivity.BNV.getVisibility());
    }

    @Test
    public void thirdOpeningOfReportOrPilotAsksForAnAdThatNeverComes() throws Exception {
        // Report and Pilot each open freely the first two times between them; the third opening of
        // either stays on the current screen and asks for an ad.
        MainActivity main = startMain();
        main.findViewById(R.id.nav_report).performClick();
        main.findViewById(R.id.nav_pilot).performClick();
        assertEquals(Pilot.class, shown(main).getClass());
        main.findViewById(R.id.nav_aircraft).performClick();
        assertEquals(AircraftList.class, shown(main).getClass());

        main.findViewById(R.id.nav_report).performClick();
        assertEquals(AircraftList.class, shown(main).getClass());
        assertEquals(main.getString(R.string.need_4_coins), alertText(CONTENT));
        clickAlert(cn.pedant.SweetAlert.R.id.confirm_button);
        // Idling for two seconds runs any delayed tasks, so the checks see the state after a timed
        // retry or dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No ad ever loads here, so confirming leaves rewardedVideoAd null and the aircraft list
        // still shown.
        assertNull(MainActivity.rewardedVideoAd);
        assertEquals(AircraftList.class, shown(main).getClass());

        main.findViewById(R.id.nav_pilot).performClick();
        assertEquals(main.getString(R.string.attention), alertText(TITLE));
        clickAlert(cn.pedant.SweetAlert.R.id.cancel_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AircraftList.class, shown(main).getClass());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next gated opening reports a connection error instead of the
        // ad prompt, and the screen still does not change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.nav_report).performClick();
        assertEquals("Internet Connection Error!", alertText(TITLE));
        assertEquals(AircraftList.class, shown(main).getClass());
    }

    private static void pressBack(MainActivity main) {
        // A full down-and-up pair is sent because back is handled on the key-up; the idle lets the
        // resulting dialog be shown before it is read.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity main = startMain();
        // Cancel keeps the activity open; a second back press shows the dialog again, and
        // confirming finishes the activity.
        pressBack(main);
        assertEquals("Do you want to close this Apps?", alertText(CONTENT));
        clickAlert(cn.pedant.SweetAlert.R.id.cancel_button);
        assertFalse(main.isFinishing());

        pressBack(main);
        assertNotNull(alertText(CONTENT));
        clickAlert(cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(main.isFinishing());
    }
}
