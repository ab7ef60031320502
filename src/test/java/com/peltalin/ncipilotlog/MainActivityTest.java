package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.app;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void startShowsSeededLogAndLoadsAirports() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.logrecordlist);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        assertEquals(activity.getString(R.string.log_title), activity.getTitle().toString());
        TextView departure = list.getAdapter().getView(0, null, list).findViewById(R.id.txtDeparture);
        assertEquals("WICC / BDO - Husein Sastranegara Intl. Airport", departure.getText().toString());
        assertTrue(app().getAirports().size() >= 12);
        assertEquals("WICC", app().getAirports().get(0).icao);
    }
}
