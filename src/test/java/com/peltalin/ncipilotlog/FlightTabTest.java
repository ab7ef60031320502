/*
 * Robolectric tests of the flight tab, driven by GPS fixes fed to the shadow LocationManager. Each
 * test starts from a reset app with fine location granted and GPS enabled, then opens the flight
 * tab. The moveTo helper feeds one fix at a time. The block start and block end buttons then fill
 * in the airports nearest that fix and their sun times, which are checked against the
 * SunriseSunset library. The recorded flight goes through the review screen into the logentry
 * table, and the last test queries the time zone converter directly.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.BDO;
import static com.peltalin.ncipilotlog.AppTestSupport.CGK;
import static com.peltalin.ncipilotlog.AppTestSupport.column;
import static com.peltalin.ncipilotlog.AppTestSupport.count;
import static com.peltalin.ncipilotlog.AppTestSupport.next;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static com.peltalin.ncipilotlog.AppTestSupport.text;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltalin.ncipilotlog.llttz.Converter;
import com.peltalin.ncipilotlog.llttz.IConverter;
import com.peltalin.ncipilotlog.llttz.stores.TimeZoneListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import ca.rmen.sunrisesunset.SunriseSunset;

@RunWith(RobolectricTestRunner.class)
public class FlightTabTest {
    /**
     * The activity started in setUp and shared by every step of a test.
     */
    private MainActivity main;
    /**
     * The real system service; its shadow takes the simulated fixes and reports which listeners
     * are still registered.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        // Granted before startMain so the flight tab finds the permission already held when it
        // opens.
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) AppTestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = startMain();
        main.findViewById(R.id.nav_flight).performClick();
        // The tab switch replaces the content, so this polls until the block buttons are in the
        // view tree.
        waitUntil(() -> main.findViewById(R.id.btnBlockStart) != null);
    }

    /** A GPS fix at the position; the app asks for fixes at most every 400 ms. */
    private void moveTo(double lat, double lon) {
        // Moving the looper clock one second ahead puts more than the 400 ms interval between
        // fixes, so two moveTo calls in a row are both delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Both stamps come from the current clocks, which the idleFor above has just moved
        // forward, so each fix is newer than the last.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the listener callback now, so the activity has taken in the fix before the caller
        // clicks a button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String mainText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * which is 0 for sunrise and 1 for sunset. The time is formatted as HH:mm in GMT for today's
     * date, matching the "SR hh:mm UTC" text the tab shows.
     */
    private static String sun(int which, double lat, double lon) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(SunriseSunset.getSunriseSunset(Calendar.getInstance(), lat, lon)[which].getTime());
    }

    /**
     * The second moveTo moves the clock by only one second, so the recorded block lasts about a
     * second; the review later shows it as 0 hrs 0 mins.
     */
    private void recordBandungToJakarta() {
        moveTo(-6.9015, 107.5801);
        main.findViewById(R.id.btnBlockStart).performClick();
        moveTo(-6.1301, 106.6601);
        main.findViewById(R.id.btnBlockEnd).performClick();
    }

    @Test
    public void blockStartAndEndPickTheNearestAirports() {
        assertEquals(main.getString(R.string.flight_title), main.getTitle().toString());
        moveTo(-6.9015, 107.5801);
        main.findViewById(R.id.btnBlockStart).performClick();
        assertEquals(BDO, mainText(R.id.txtDeparture));
        // The expected coordinates differ from the fix above, so the sun times are worked out at
        // the chosen airport's position, not at the aircraft's.
        assertEquals("SR " + sun(0, -6.900626, 107.576294) + " UTC", mainText(R.id.txtDepSunRise));
        assertEquals("SS " + sun(1, -6.900626, 107.576294) + " UTC", mainText(R.id.txtDepSunSet));
        // While a block is open, only block end is usable, and both the log tab and the review
        // item stay off.
        assertFalse(main.findViewById(R.id.btnBlockStart).isEnabled());
        assertTrue(main.findViewById(R.id.btnBlockEnd).isEnabled());
        Menu tabs = MainActivity.BNV.getMenu();
        assertFalse(tabs.findItem(R.id.nav_LOG).isEnabled());
        Menu menu = shadowOf(main).getOptionsMenu();
        assertFalse(menu.findItem(R.id.flight_review).isEnabled());

        // Halim lies nearer to this position than Soekarno-Hatta.
        moveTo(-6.2401, 106.8601);
        main.findViewById(R.id.btnBlockEnd).performClick();
        assertEquals("WIHH / HLP - Halim Perdanakusuma Intl. Airport", mainText(R.id.txtArrival));
        assertEquals("SS " + sun(1, -6.26661, 106.891) + " UTC", mainText(R.id.txtArrSunSet));
        assertFalse(main.findViewById(R.id.btnBlockEnd).isEnabled());
        // Closing the block turns the log tab, refresh and review back on.
        assertTrue(tabs.findItem(R.id.nav_LOG).isEnabled());
        assertTrue(menu.findItem(R.id.flight_refresh).isEnabled());
        assertTrue(menu.findItem(R.id.flight_review).isEnabled());
        // preparing the menu again keeps review on
        main.invalidateOptionsMenu();
        // Lets the menu re-preparation run before the menu is read again.
        shadowOf(Looper.getMainLooper()).idle();
        menu = shadowOf(main).getOptionsMenu();
        assertTrue(menu.findItem(R.id.flight_review).isEnabled());

        // Refresh clears both airports back to their placeholder texts, zeroes the timer and
        // allows a new block, which turns review off again.
        shadowOf(main).clickMenuItem(R.id.flight_refresh);
        assertEquals("departure airport", mainText(R.id.txtDeparture));
        assertEquals("arrival airport", mainText(R.id.txtArrival));
        assertEquals("00:00:00", mainText(R.id.txtTime));
        assertTrue(main.findViewById(R.id.btnBlockStart).isEnabled());
        assertFalse(menu.findItem(R.id.flight_review).isEnabled());

        // leaving the tab stops the location updates
        main.findViewById(R.id.nav_LOG).performClick();
        // Idling finishes the tab switch, after which no location listener may remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reviewSavesTheRecordedFlight() throws Exception {
        recordBandungToJakarta();
        shadowOf(main).clickMenuItem(R.id.flight_review);
        // The first review is only cancelled. The two rows counted at the end (the seeded entry
        // plus one) show that cancelling saves nothing.
        FlightLogReviewActivity cancelled = next(main, FlightLogReviewActivity.class);
        shadowOf(cancelled).clickMenuItem(R.id.flightrev_cancel);
        assertTrue(cancelled.isFinishing());

        shadowOf(main).clickMenuItem(R.id.flight_review);
        FlightLogReviewActivity review = next(main, FlightLogReviewActivity.class);
        assertEquals(BDO, text(review, R.id.txtDeparture));
        assertEquals(CGK, text(review, R.id.txtArrival));
        assertTrue(text(review, R.id.txtTimeOut).endsWith(" UTC"));
        assertEquals("0 hrs 0 mins", text(review, R.id.txtActual));
        assertEquals("0", text(review, R.id.txtDayHours));
        ((TextView) review.findViewById(R.id.txtRemarks)).setText("recorded");
        // an unknown registration puts back the default aircraft with its id
        AutoCompleteTextView registration = review.findViewById(R.id.txtAircraftREG);
        // Validation needs the aircraft list loaded and the default registration already shown.
        waitUntil(() -> registration.getAdapter() != null && registration.getText().length() > 0);
        // PK-SKG is known, then PK-ZZZ is not. The result is PK-SKN with id 1, not the PK-SKG
        // chosen just before.
        for (String typed : new String[] {"PK-SKG", "PK-ZZZ"}) {
            registration.setText(typed);
            registration.performValidation();
        }
        assertEquals("PK-SKN|1", text(review, R.id.txtAircraftREG) + "|" + text(review, R.id.txtIdAircraft));
        // a duration field left blank while it has focus keeps its value
        review.findViewById(R.id.txtDayHours).requestFocus();
        ((TextView) review.findViewById(R.id.txtDayHours)).setText("");
        // Saving goes through even though the day hours field was blanked.
        shadowOf(review).clickMenuItem(R.id.flightrev_save);
        assertTrue(review.isFinishing());

        main.findViewById(R.id.nav_LOG).performClick();
        waitUntil(() -> main.findViewById(R.id.logrecordlist) != null);
        ListView list = main.findViewById(R.id.logrecordlist);
        waitUntil(() -> count(list) == 2);
        // id_log 2 is the newly saved row. It has aircraft 1, which is the default restored above.
        assertEquals(List.of(BDO + "|" + CGK + "|1|1|recorded"), column("SELECT id_from || '|' || id_to || '|'"
                + " || id_pilot || '|' || id_aircraft || '|' || notes FROM logentry WHERE id_log = 2"));
    }

    @Test
    public void timeZoneIsThatOfTheNearestZoneLocation() {
        // Each coordinate pair below is an airport position, and the check is on the zone ID
        // returned for it.
        IConverter converter = Converter.getInstance(TimeZoneListStore.class);
        assertEquals("Asia/Jakarta", converter.getTimeZone(-6.9006, 107.5763).getID());
        assertEquals("Asia/Makassar", converter.getTimeZone(-8.7482, 115.1672).getID());
        assertEquals("Europe/London", converter.getTimeZone(51.4775, -0.4614).getID());
        assertEquals("America/New_York", converter.getTimeZone(40.6398, -73.7789).getID());
        assertEquals("Australia/Sydney", converter.getTimeZone(-33.9461, 151.1772).getID());
        assertEquals("America/Sao_Paulo", converter.getTimeZone(-23.4356, -46.4731).getID());
        // Across the antimeridian: Fiji's zone, not one on the far side of the map.
        assertEquals("Pacific/Fiji", converter.getTimeZone(-17.7553, 179.9).getID());
    }
}
