/*
 * Shows one aircraft's registration, type and category, together with flight totals drawn from its
 * log entries. The aircraft id comes from the "id_aircraft" intent extra. An AircraftViewModel
 * built for that id supplies the aircraft as observable data. Once the aircraft arrives non-null,
 * getHours subscribes to two repository queries keyed by the same id: one feeds the total flight
 * time and takeoff/landing counts, the other the day and night splits. The edit menu item passes
 * the id on to AircraftEditActivity.
 */
package com.peltalin.ncipilotlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.viewmodel.AircraftViewModel;

public class AircraftDetailViewActivity extends AppCompatActivity {

    private int id_aircraft;
    private TextView txtNoreg, txtType, txtCategory;
    private TextView txtDetailHours, txtDetailTakeoff, txtDetailLanding;
    private TextView txtDetailDayTakeoff, txtDetailDayLanding, txtDetailNightTakeoff, txtDetailNightLanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_detail_view);

        txtNoreg = findViewById(R.id.txtDetailNoreg);
        txtType = findViewById(R.id.txtDetailType);
        txtCategory = findViewById(R.id.txtDetailCategory);
        txtDetailHours = findViewById(R.id.txtDetailHours);
        txtDetailTakeoff = findViewById(R.id.txtDetailTakeoff);
        txtDetailLanding = findViewById(R.id.txtDetailLanding);
        txtDetailDayTakeoff = findViewById(R.id.txtDetailDayTakeoff);
        txtDetailDayLanding = findViewById(R.id.txtDetailDayLanding);
        txtDetailNightTakeoff = findViewById(R.id.txtDetailNightTakeoff);
        txtDetailNightLanding = findViewById(R.id.txtDetailNightLanding);

        Bundle b = getIntent().getExtras();
        // When the extra is absent, id 1 is used.
        id_aircraft = b.getInt("id_aircraft", 1);

        //get aircraft by id
        AircraftViewModel viewModel = ViewModelProviders.of(this, new AircraftViewModel.Factory(getApplication(), id_aircraft)).get(AircraftViewModel.class);
        // The observer is tied to this activity's lifecycle, so it receives updates only while the
        // screen is started and is removed on destroy. A null aircraft leaves the labels
        // unchanged.
        viewModel.getmObservableAircraft().observe(this, aircraft -> {
            if (aircraft != null) {
                txtNoreg.setText(aircraft.getNoreg());
                txtType.setText(aircraft.getType());
                txtCategory.setText(aircraft.getCategory());

                // This runs on each non-null emission, so the totals are requested only after the
                // aircraft itself has loaded.
                getHours(id_aircraft);
            }
        });
    }

    private void getHours(int id_aircraft) {
        globalVar vars = (globalVar) getApplication();
        DataRepository dataRepository = vars.getRepository();

        //get total hours and takeoff/landing count
        dataRepository.HoursCountByAircraftID(id_aircraft).observe(AircraftDetailViewActivity.this, logentry -> {
            if (logentry != null) {
                int tpa=0;
                long times=0;
                // Each entry adds its time in milliseconds, date_in minus date_out; an entry out
                // at 10:00 and in at 11:30 adds 5,400,000. Only entries with pilot duty 0 are
                // counted in tpa.
                for (LogEntryEntity log : logentry) {
                    if (log.getPilot_duty() == 0) tpa+=1;
                    long detik = (log.getDate_in().getTime() - log.getDate_out().getTime());
                    times += detik;
                }
                txtDetailHours.setText(utils.durasinya(times));
                // The takeoff and landing labels both show tpa, one per entry with pilot duty 0;
                // three such entries show "3 times" on each.
                txtDetailTakeoff.setText(tpa + " times");
                txtDetailLanding.setText(tpa + " times");
            }
        });

        //get day and night Takeoff and Landing
        dataRepository.TakeoffLanding90CountByAircraftID(id_aircraft).observe(AircraftDetailViewActivity.this, log -> {
            if (log != null) {
                int countDayTakeoff=0, countNightTakeoff=0, countDayLanding=0, countNightLanding=0;
                for (LogEntryEntity entity : log) {
                    // Type 1 counts as day and type 0 as night, and any other value is counted in
                    // neither. Takeoff and landing are judged separately for the same entry.
                    if (entity.getTakeoff_type() == 1) countDayTakeoff+=1;
                    if (entity.getTakeoff_type() == 0) countNightTakeoff+=1;
                    if (entity.getLanding_type() == 1) countDayLanding+=1;
                    if (entity.getLanding_type() == 0) countNightLanding+=1;
                }
                txtDetailDayTakeoff.setText(countDayTakeoff + " (day)");
                txtDetailNightTakeoff.setText(countNightTakeoff + " (night)");
                txtDetailDayLanding.setText(countDayLanding + " (day)");
                txtDetailNightLanding.setText(countNightLanding + " (night)");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_aircraftdetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.aircraftdetail_back) {
            finish();
            return true;
        } else if (id == R.id.aircraftdetail_edit) {
            // The key must match the "id_aircraft" extra that AircraftEditActivity reads.
            Intent i = new Intent(AircraftDetailViewActivity.this, AircraftEditActivity.class);
            Bundle b = new Bundle();
            b.putInt("id_aircraft", id_aircraft);

            i.putExtras(b);
            startActivity(i);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
