/*
 * Robolectric tests of the Aircraft tab. Each test starts from a fresh database and MainActivity,
 * adds PK-JET to the two seeded aircraft (PK-SKN and PK-SKG), opens the tab and waits for three
 * rows. They check listing and search, adding, refusal of blank fields, detail totals and editing,
 * and swipe deletion, including a delete the logentry foreign key blocks. Database and view
 * updates happen on other threads, so assertions about them go through waitUntil.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.alertText;
import static com.peltalin.ncipilotlog.AppTestSupport.app;
import static com.peltalin.ncipilotlog.AppTestSupport.clickAlert;
import static com.peltalin.ncipilotlog.AppTestSupport.column;
import static com.peltalin.ncipilotlog.AppTestSupport.count;
import static com.peltalin.ncipilotlog.AppTestSupport.flight;
import static com.peltalin.ncipilotlog.AppTestSupport.insertLogs;
import static com.peltalin.ncipilotlog.AppTestSupport.log;
import static com.peltalin.ncipilotlog.AppTestSupport.next;
import static com.peltalin.ncipilotlog.AppTestSupport.onDisk;
import static com.peltalin.ncipilotlog.AppTestSupport.rowText;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static com.peltalin.ncipilotlog.AppTestSupport.swipeLeft;
import static com.peltalin.ncipilotlog.AppTestSupport.text;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AircraftTabTest {
    private MainActivity main;
    private ListView list;

    /**
     * resetApp must run before startMain so that the activity opens a new database. The insert
     * goes through onDisk because Room refuses queries on the main thread. PK-JET gets the next
     * id, 3, after the seeded ones.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        main = startMain();
        AircraftEntity jet = new AircraftEntity();
        jet.setNoreg("PK-JET");
        jet.setType("Boeing 737");
        jet.setCategory("Multi Engine Jet");
        onDisk(() -> {
            app().getDatabase().aircraftDao().insertAircraft(jet);
            return null;
        });
        main.findViewById(R.id.nav_aircraft).performClick();
        // The fragment's view exists only after the main looper has run the tab change.
        waitUntil(() -> main.findViewById(R.id.aircraftrecordlist) != null);
        list = main.findViewById(R.id.aircraftrecordlist);
        waitUntil(() -> count(list) == 3);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsAircraftAndSearchFilters() throws Exception {
        // Rows appear in id order. The expected counts show search matching any of the three
        // columns, ignoring case: "pk-sk" matches PK-SKN and PK-SKG, "engine jet" matches only
        // PK-JET's category, "185" matches only PK-SKG's type, and an empty query restores all
        // three.
        assertEquals(main.getString(R.string.aircraft_title), main.getTitle().toString());
        assertEquals("PK-SKN", rowText(list, 0, R.id.txtNoreg));
        assertEquals("Cessna 185", rowText(list, 1, R.id.txtType));
        assertEquals("Multi Engine Jet", rowText(list, 2, R.id.txtCategory));

        SearchView search = main.findViewById(R.id.cariaircraft);
        // Passing false only fires onQueryTextChange; the filter publishes its result later, hence
        // the waits.
        search.setQuery("pk-sk", false);
        waitUntil(() -> count(list) == 2);
        search.setQuery("engine jet", false);
        waitUntil(() -> count(list) == 1);
        assertEquals("PK-JET", rowText(list, 0, R.id.txtNoreg));
        search.setQuery("185", false);
        waitUntil(() -> count(list) == 1);
        assertEquals("PK-SKG", rowText(list, 0, R.id.txtNoreg));
        search.setQuery("", false);
        waitUntil(() -> count(list) == 3);
    }

    @Test
    public void addSavesAnAircraft() throws Exception {
        shadowOf(main).clickMenuItem(R.id.aircraft_add);
        AircraftAddActivity add = next(main, AircraftAddActivity.class);
        type(add, R.id.txtAddNoreg, "pk-abc");
        type(add, R.id.txtAddType, "Piper PA-28");
        type(add, R.id.txtAddCategory, "Single Engine");
        shadowOf(add).clickMenuItem(R.id.aircraftadd_save);
        assertTrue(add.isFinishing());
        waitUntil(() -> count(list) == 4);
        assertEquals("PK-ABC", rowText(list, 3, R.id.txtNoreg));
        assertEquals("Piper PA-28", rowText(list, 3, R.id.txtType));
    }

    @Test
    public void addAndEditRefuseABlankField() throws Exception {
        shadowOf(main).clickMenuItem(R.id.aircraft_add);
        AircraftAddActivity add = next(main, AircraftAddActivity.class);
        type(add, R.id.txtAddNoreg, "PK-ABC");
        type(add, R.id.txtAddType, "Piper PA-28");
        type(add, R.id.txtAddCategory, "  ");
        shadowOf(add).clickMenuItem(R.id.aircraftadd_save);
        assertEquals("all fields cannot empty.", alertText(cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(add.isFinishing());

        list.performItemClick(null, 2, 2);
        AircraftDetailViewActivity detail = next(main, AircraftDetailViewActivity.class);
        shadowOf(detail).clickMenuItem(R.id.aircraftdetail_edit);
        AircraftEditActivity edit = next(detail, AircraftEditActivity.class);
        waitUntil(() -> text(edit, R.id.txtEditNoreg).equals("PK-JET"));
        type(edit, R.id.txtEditType, "");
        shadowOf(edit).clickMenuItem(R.id.aircraftedit_save);
        assertEquals("all fields cannot empty.", alertText(cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(edit.isFinishing());
        assertEquals(List.of("PK-SKN|Cessna 172", "PK-SKG|Cessna 185", "PK-JET|Boeing 737"),
                column("SELECT noreg || '|' || type FROM aircraft ORDER BY id_aircraft"));
    }

    /**
     * The L suffix makes the product a long. 200 days is 17,280,000,000 ms, which would overflow
     * int arithmetic.
     */
    private static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    @Test
    public void detailShowsTotalsAndEditUpdatesTheAircraft() throws Exception {
        // All three flights use aircraft id 2, which is PK-SKG at row 1. The total counts every
        // flight, including the one 200 days old: 60 + 30 + 60 = 150 minutes, shown as "2 Hrs  30
        // Mins ".
        insertLogs(flight(daysAgo(10), 60, 2, 0, 1, 0), flight(daysAgo(5), 30, 2, 1, 0, 0), flight(daysAgo(200), 60, 2, 0, 0, 1));
        list.performItemClick(null, 1, 1);
        AircraftDetailViewActivity detail = next(main, AircraftDetailViewActivity.class);
        waitUntil(() -> text(detail, R.id.txtDetailHours).equals("2 Hrs  30 Mins "));
        assertEquals("PK-SKG", text(detail, R.id.txtDetailNoreg));
        assertEquals("Cessna 185", text(detail, R.id.txtDetailType));
        assertEquals("Single Engine", text(detail, R.id.txtDetailCategory));
        assertEquals("2 times", text(detail, R.id.txtDetailTakeoff));
        assertEquals("2 times", text(detail, R.id.txtDetailLanding));
        // The night-landing text is waited for on its own rather than assumed ready together with
        // the hours.
        waitUntil(() -> text(detail, R.id.txtDetailNightLanding).equals("1 (night)"));
        assertEquals("1 (day)", text(detail, R.id.txtDetailDayTakeoff));
        assertEquals("0 (night)", text(detail, R.id.txtDetailNightTakeoff));
        assertEquals("0 (day)", text(detail, R.id.txtDetailDayLanding));

        // After the save, both the open detail screen and the list row are expected to show the
        // new type through their observers.
        shadowOf(detail).clickMenuItem(R.id.aircraftdetail_edit);
        AircraftEditActivity edit = next(detail, AircraftEditActivity.class);
        waitUntil(() -> text(edit, R.id.txtEditNoreg).equals("PK-SKG"));
        assertEquals("Cessna 185", text(edit, R.id.txtEditType));
        type(edit, R.id.txtEditType, "Cessna 185 Skywagon");
        shadowOf(edit).clickMenuItem(R.id.aircraftedit_save);
        assertTrue(edit.isFinishing());
        waitUntil(() -> text(detail, R.id.txtDetailType).equals("Cessna 185 Skywagon"));
        waitUntil(() -> rowText(list, 1, R.id.txtType).equals("Cessna 185 Skywagon"));
    }

    /**
     * The wait ensures every row is laid out as a child, because swipeLeft and getChildAt need the
     * row views. Child 1 of a swiped row is its menu, and that menu's child 0 is the single delete
     * item.
     */
    private void swipeAndConfirmDelete(int position) throws Exception {
        waitUntil(() -> list.getChildCount() == count(list));
        swipeLeft(list, position);
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(position)).getChildAt(1);
        menu.getChildAt(0).performClick();
        assertEquals("Do you want to delete this aircraft?", alertText(cn.pedant.SweetAlert.R.id.content_text));
        clickAlert(cn.pedant.SweetAlert.R.id.confirm_button);
    }

    @Test
    public void swipeDeletesOnlyAnAircraftNoLogUses() throws Exception {
        swipeAndConfirmDelete(2);
        waitUntil(() -> count(list) == 2);
        // The seeded log entry flies PK-SKN: the foreign key keeps it.
        swipeAndConfirmDelete(0);
        // A refused delete changes no rows, so there is nothing in the list to wait on. The test
        // waits for the queued AsyncTasks instead, then checks that both the table and the list
        // are unchanged.
        AppTestSupport.afterAsyncTasks();
        assertEquals(List.of("2"), column("SELECT count(*) FROM aircraft"));
        assertEquals(2, count(list));
        assertEquals("PK-SKN", rowText(list, 0, R.id.txtNoreg));
    }
}
