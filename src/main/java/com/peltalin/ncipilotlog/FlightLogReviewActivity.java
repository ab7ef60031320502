/*
 * Shows one flight, handed in through intent extras, so the pilot can review and adjust it before
 * it is stored as a log entry. The caller supplies the takeoff and landing times, airports and
 * coordinates. Aircraft and airport choices load into autocomplete fields, and each field's
 * validator maps the typed text back to an id, a type or coordinates. Whenever a time or airport
 * changes, setDayNightFlightHours recomputes the block time and splits it between day and night
 * using the local time at each airport, writing both the text fields and the dayDuty/nightDuty
 * copies that the focus listeners fall back to. Saving through the menu turns the reviewed state
 * into a LogEntryEntity and passes it to the application's repository.
 */
package com.peltalin.ncipilotlog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.llttz.Converter;
import com.peltalin.ncipilotlog.llttz.IConverter;
import com.peltalin.ncipilotlog.llttz.stores.TimeZoneListStore;
import com.peltalin.ncipilotlog.viewmodel.AircraftListViewModel;
import com.peltalin.ncipilotlog.viewmodel.AircraftViewModel;
import com.peltalin.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import ca.rmen.sunrisesunset.SunriseSunset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * SimpanLog reads OutTime, InTime, the two locations and Id_Aircraft from fields, but reads the
 * airports, flight number, remarks and durations from the views.
 */
public class FlightLogReviewActivity extends AppCompatActivity {

    private AutoCompleteTextView txtAircraftREG;
    private AutoCompleteTextView txtDeparture;
    private AutoCompleteTextView txtArrival;
    private TextView txtFlightDate;
    private EditText txtFlightID;
    private TextView txtIdAircraft;
    private TextView txtAircraftType;
    private TextView txtTimeIn;
    private TextView txtTimeOut;
    private RadioGroup togglePFPM;
    private EditText  txtDayHours;
    private EditText  txtDayMins;
    private EditText  txtNightHours;
    private EditText  txtNightMins;
    private TextView txtActual;
    private EditText txtRemarks;

    private Button btnClearAircraftREG;
    private Button btnClearDeparture;
    private Button btnClearArrival;
    private Button btnClearFlightID;
    private Button btnClearNightFlight;
    private Button btnClearDayFlight;

    /**
     * Registration of the default aircraft, filled once the observer in getDefaultAicraft fires;
     * ValidatorAircraft.fixText puts it back when the typed registration matches no known
     * aircraft.
     */
    private String NoRegAircraft;

    /**
     * Aircraft id written into the log entry; starts at 1 in onCreate and is replaced by
     * ValidatorAircraft when a registration from aircraftCombo is accepted.
     */
    private int Id_Aircraft;

    /**
     * One row of the aircraft dropdown, keeping the id and type beside the registration so the
     * validator can recover them from the chosen text.
     */
    public class AircraftStruct
    {
        private int IdAircraft;
        private String Noreg;
        private String Type;
    }

    /**
     * Filled by the aircraft observer and reordered in place by ValidatorAircraft before every
     * lookup.
     */
    private ArrayList<AircraftStruct> aircraftCombo = new ArrayList<AircraftStruct>();

    /**
     * One airport choice: the exact label shown in the dropdown, plus the coordinates the
     * validators copy into locTakeOff or locLanding.
     */
    public class bandaraStruct
    {
        private String NamaBandara;
        private Double Latitude;
        private Double Longitude;
    }

    /**
     * Mutable coordinate pair; the same instances are passed to setDayNightFlightHours, so
     * validators update them in place.
     */
    public class locationStruct
    {
        private double latitude;
        private double longitude;
    }

    /**
     * Start as the coordinates from the intent extras and change only when a departure or arrival
     * label passes validation.
     */
    private locationStruct locTakeOff = new locationStruct();
    private locationStruct locLanding = new locationStruct();

    private ArrayList<bandaraStruct> bandaraCombo = new ArrayList<bandaraStruct>();

    private String TypeAircraft;

    /**
     * Departure and Arrival keep the labels from the intent; fixText restores these, not the last
     * valid entry, when a typed airport is rejected.
     */
    private String Departure;

    private String Arrival;

    /**
     * Takeoff and landing instants, shown with a UTC suffix; the pickers only accept values that
     * keep OutTime no later than InTime.
     */
    private Date OutTime;

    private Date InTime;

    /**
     * Loads the aircraft from the view model built with argument 1 and, when it arrives, shows its
     * registration and type; it does not touch Id_Aircraft, which onCreate sets separately.
     */
    private void getDefaultAicraft(){

        final AircraftViewModel aircraftViewModel =
                ViewModelProviders.of(this, new AircraftViewModel.Factory(
                        getApplication(), 1)).get(AircraftViewModel.class);

        aircraftViewModel.getmObservableAircraft().observe(this,
                aircraftEntity -> {

                    if (aircraftEntity != null) {
                        txtAircraftREG.setText(aircraftEntity.getNoreg());
                        NoRegAircraft = aircraftEntity.getNoreg();
                        txtAircraftType.setText(aircraftEntity.getType());
                        TypeAircraft = aircraftEntity.getType();
                    }

                });
    }

    /**
     * Observes the full aircraft list and, on each non-null emission, builds the dropdown strings
     * and appends one AircraftStruct per aircraft, then attaches the adapter, the validator and
     * the focus listener. Validation of the registration field therefore starts only after the
     * first emission.
     */
    private void comboAircraft()
    {
        AircraftListViewModel AircraftModel =
                ViewModelProviders.of(this).get(AircraftListViewModel.class);

        final Observer<List<AircraftEntity>> observerAircraft =
                new Observer<List<AircraftEntity>>() {
                    @Override
                    public void onChanged(List<AircraftEntity> aircraftEntities) {
                        if(aircraftEntities != null) {

                            String[] items = new String[aircraftEntities.size()];
                            aircraftCombo.clear();
                            int i=0;

                            for(AircraftEntity aircraft: aircraftEntities){
                                AircraftStruct a;
                                a = new AircraftStruct();
                                a.IdAircraft = aircraft.getId_aircraft();
                                a.Noreg = aircraft.getNoreg();
                                a.Type = aircraft.getType();

                                items[i] = aircraft.getNoreg();
                                aircraftCombo.add(a);
                                i++;
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext()
                                    ,R.layout.dropdown,items);

                            // Suggestions appear after one typed character.
                            txtAircraftREG.setThreshold(1);
                            txtAircraftREG.setValidator( new ValidatorAircraft());
                            txtAircraftREG.setOnFocusChangeListener(new FocusListenerAircarft());
                            txtAircraftREG.setAdapter(adapter);
                        }
                    }
                };

        AircraftModel.getAllAircraft().observe(this,observerAircraft);
    }

    /**
     * Last accepted day and night values per field; the focus listeners restore them when a field
     * is left empty or out of range, and setDayNightFlightHours overwrites them on every
     * recalculation.
     */
    private dutyStruct dayDuty;
    private dutyStruct nightDuty;

    public class dutyStruct
    {
        private String Hours;
        private String Mins;
        private String Days;
    }

    /**
     * Pilot duty code stored by SimpanLog: it stays 1 unless the PF radio button is checked, in
     * which case it becomes 0.
     */
    private int selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_log_review);

        txtFlightDate = findViewById(R.id.txtFlightDate);

        txtFlightID = findViewById(R.id.txtFlightID);
        // Letters typed into the flight number are upper-cased as they are entered.
        txtFlightID.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btnClearFlightID = findViewById(R.id.btnClearFlightID);
        btnClearFlightID.setOnClickListener((view) -> { txtFlightID.setText("");});

        txtAircraftREG = findViewById(R.id.txtAircraftREG);
        txtAircraftREG.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btnClearAircraftREG = findViewById(R.id.btnClearAircraftREG);
        btnClearAircraftREG.setOnClickListener((view) -> { txtAircraftREG.setText("");});

        // Starts the aircraft list load; results arrive later on the main thread through the
        // observer.
        comboAircraft();

        txtIdAircraft = findViewById(R.id.txtIdAircraft);
        // The shown id and Id_Aircraft both start at 1, the same argument getDefaultAicraft passes
        // to its view model factory.
        txtIdAircraft.setText("1");
        Id_Aircraft = 1;

        txtAircraftType = findViewById(R.id.txtAircraftType);
        getDefaultAicraft();

        txtDeparture = findViewById(R.id.txtDeparture);
        btnClearDeparture = findViewById(R.id.btnClearDeparture);
        btnClearDeparture.setOnClickListener((view) -> { txtDeparture.setText("");});
        txtTimeOut = findViewById(R.id.txtTimeOut);

        txtArrival = findViewById(R.id.txtArrival);
        btnClearArrival = findViewById(R.id.btnClearArrival);
        btnClearArrival.setOnClickListener((view) -> { txtArrival.setText("");});

        txtTimeIn = findViewById(R.id.txtTimeIn);

        togglePFPM = findViewById(R.id.togglePFPM);
        selectedId = 1;

        txtDayHours = findViewById(R.id.txtDayHours);
        // Two digits at most, so the text is 0 to 99 before the range filter. On focus loss the
        // listener accepts 0 to 36 and otherwise restores dayDuty.Hours; leaving the field at 40,
        // for example, puts back the last computed or accepted value.
        txtDayHours.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        txtDayHours.setOnFocusChangeListener((view,hasfocus)-> {
            if (!hasfocus) {
                if (txtDayHours.getText().length() > 0) {
                    String dhours = txtDayHours.getText().toString();
                    if (!isInRange(0,36,Integer.parseInt(dhours))) {
                        txtDayHours.setText(dayDuty.Hours);
                    } else {
                        dayDuty.Hours = dhours;
                    }
                } else {
                    txtDayHours.setText(dayDuty.Hours);
                }
            }
        });

        txtDayMins  = findViewById(R.id.txtDayMins);
        // Minutes accept 0 to 60 inclusive, checked the same way against dayDuty.Mins on focus
        // loss.
        txtDayMins.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        txtDayMins.setOnFocusChangeListener((view,hasfocus)-> {
            if (!hasfocus) {
                if (txtDayMins.getText().length() > 0) {
                    String dmins = txtDayMins.getText().toString();
                    if (!isInRange(0,60,Integer.parseInt(dmins))) {
                        txtDayMins.setText(dayDuty.Mins);
                    } else {
                        dayDuty.Mins = dmins;
                    }
                } else {
                    txtDayMins.setText(dayDuty.Mins);
                }
            }
        });

        btnClearDayFlight = findViewById(R.id.btnClearDayFlight);
        // Zeroes both day fields in the views only; dayDuty keeps its previous values until a
        // focus change or recalculation updates it.
        btnClearDayFlight.setOnClickListener((view) -> {
            txtDayHours.setText("0");
            txtDayMins.setText("0");
        });

        txtNightHours = findViewById(R.id.txtNightHours);
        // Night fields follow the same rules as the day ones, falling back to nightDuty.
        txtNightHours.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        txtNightHours.setOnFocusChangeListener((view,hasfocus)-> {
            if (!hasfocus) {
                if (txtNightHours.getText().length() > 0) {
                    String nhours = txtNightHours.getText().toString();
                    if (!isInRange(0,36,Integer.parseInt(nhours))) {
                        txtNightHours.setText(nightDuty.Hours);
                    } else {
                        nightDuty.Hours = nhours;
                    }
                } else {
                    txtNightHours.setText(nightDuty.Hours);
                }
            }
        });

        txtNightMins = findViewById(R.id.txtNightMins);
        txtNightMins.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        txtNightMins.setOnFocusChangeListener((view,hasfocus)-> {
            if (!hasfocus) {
                if (txtNightMins.getText().length() > 0) {
                    String nmins = txtNightMins.getText().toString();
                    if (!isInRange(0,60,Integer.parseInt(nmins))) {
                        txtNightMins.setText(nightDuty.Mins);
                    } else {
                        nightDuty.Mins = nmins;
                    }
                } else {
                    txtNightMins.setText(nightDuty.Mins);
                }
            }
        });

        btnClearNightFlight = findViewById(R.id.btnClearNightFlight);
        btnClearNightFlight.setOnClickListener((view) -> {
            txtNightHours.setText("0");
            txtNightMins.setText("0");
        });

        txtActual = findViewById(R.id.txtActual);
        txtRemarks = findViewById(R.id.txtRemarks);

        // The flight date is the device's current date, not derived from OutTime; SimpanLog parses
        // it back with the same pattern.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm, dd-MMM-yyyy");

        txtFlightDate.setText(sdf1.format(date));
        txtFlightID.setText("unknown");

        // The caller must supply the extras read below: the airport labels, OutTime and InTime as
        // serialized Date objects, and the takeoff and landing coordinates; getExtras returns null
        // when no extras were given, and the code uses the result directly.
        Bundle extras = getIntent().getExtras();

        //Set Departure
        Departure = extras.getString("txtDeparture");
        Arrival = extras.getString("txtArrival");
        txtDeparture.setText(Departure);

        //Set departure time and Arrival
        OutTime = (Date) extras.getSerializable("OutTime");
        txtTimeOut.setText(sdf2.format(OutTime) + " UTC");
        txtArrival.setText(Arrival);

        //Set ArrivalDate

        InTime = (Date) extras.getSerializable("InTime");

        txtTimeIn.setText(sdf2.format(InTime) + " UTC");


        // Bundle.getDouble yields 0.0 for a missing key, so absent coordinates become 0, 0 rather
        // than failing.
        locTakeOff.latitude = extras.getDouble("takeoffLat");
        locTakeOff.longitude = extras.getDouble("takeoffLon");
        locLanding.latitude = extras.getDouble("landingLat");
        locLanding.longitude = extras.getDouble("landingLon");




        // Builds the airport dropdown from the application's airport list. Each label (icao + " /
        // " + iata + " - " + name) goes both into the adapter and into bandaraCombo, so the
        // validators can match the chosen text exactly.
        ArrayList<Airport> items = ((globalVar) getApplicationContext()).getAirports();
        String[] bandaraitems = new String[items.size()];

        // Both must exist before setDayNightFlightHours runs at the end of onCreate, because it
        // writes into them.
        nightDuty = new dutyStruct();
        dayDuty = new dutyStruct();

        int i=0;
        bandaraStruct b;
        for (Airport bandara: items){
            b = new bandaraStruct();
            b.NamaBandara = bandara.icao + " / " + bandara.iata + " - " + bandara.name;
            b.Latitude = bandara.lat;
            b.Longitude = bandara.lon;

            bandaraCombo.add(b);
            bandaraitems[i] = bandara.icao + " / " + bandara.iata + " - " + bandara.name;
            i++;
        }

        // One adapter serves both the departure and arrival fields.
        ArrayAdapter<String> bandaraadapter = new ArrayAdapter<>(this,
                R.layout.dropdown,bandaraitems);

        txtDeparture.setThreshold(1);
        txtDeparture.setValidator(new ValidatorDeparture());
        txtDeparture.setOnFocusChangeListener(new FocusListenerDeparture());
        txtDeparture.setAdapter(bandaraadapter);

        // The takeoff picker starts at the current OutTime. A choice later than InTime is rejected
        // with an alert and changes nothing; an equal time is accepted and recalculates the split.
        txtTimeOut.setOnClickListener((view)-> {
            new SingleDateAndTimePickerDialog.Builder(view.getContext())
                    .bottomSheet()
                    .title("Take Off")
                    .defaultDate(OutTime)
                    .curved()
                    .minutesStep(1)
                    .listener(outDate -> {

                        if (InTime.before(outDate)) {

                            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                            pDialog.setTitleText("Attention")
                                    .setContentText("Departure or arrival time not valid.")
                                    .setCustomImage(R.drawable.cabin_crew)
                                    .show();

                        } else {
                            txtTimeOut.setText(sdf2.format(outDate) + " UTC");
                            OutTime = outDate;
                            setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                        }
                    })
                    .display();
        });

        txtArrival.setThreshold(1);
        txtArrival.setValidator(new ValidatorArrival());
        txtArrival.setOnFocusChangeListener(new FocusListenerArrival());
        txtArrival.setAdapter(bandaraadapter);
        // The landing picker mirrors the takeoff one: a landing earlier than OutTime is rejected,
        // otherwise InTime is updated and the hours are recomputed.
        txtTimeIn.setOnClickListener((view)-> {
            new SingleDateAndTimePickerDialog.Builder(view.getContext())
                    .bottomSheet()
                    .title("Landing")
                    .defaultDate(InTime)
                    .curved()
                    .minutesStep(1)
                    .listener(inDate -> {

                        if (OutTime.after(inDate)) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                            pDialog.setTitleText("Attention")
                                    .setContentText("Departure or arrival time not valid.")
                                    .setCustomImage(R.drawable.cabin_crew)
                                    .show();
                        } else {
                            txtTimeIn.setText(sdf2.format(inDate) + " UTC");
                            InTime = inDate;
                            setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                        }
                    })
                    .display();
        });

        // Initial split from the intent's times and coordinates; this also fills dayDuty and
        // nightDuty before any hour field can lose focus.
        setDayNightFlightHours(InTime,OutTime,locTakeOff,locLanding);

    }

    /**
     * Recomputes block time as datein minus dateout and divides it between day and night depending
     * on whether each end falls in daylight at its own airport. Results go both to the text fields
     * and to dayDuty/nightDuty, replacing any manual edits.
     */
    private void setDayNightFlightHours(Date datein, Date dateout, locationStruct takeoff, locationStruct landing){

        // Milliseconds from takeoff to landing, zero or more as long as the pickers' ordering
        // holds; for example, takeoff at 10:00 and landing at 13:30 UTC give 12,600,000 ms.
        long diffTime = datein.getTime() - dateout.getTime();
        utils.TimeDiffStruct diff = utils.HoursMins(diffTime);

        txtActual.setText(diff.Hours + " hrs " + diff.Mins + " mins");

        IConverter converter = Converter.getInstance(TimeZoneListStore.class);

        // Each airport's zone comes from its coordinates, and utils.GMTtoLocal with that zone
        // shifts the instant before SunriseSunset.isDay judges it, so each end is judged at its
        // own airport.
        TimeZone tzone_takeoff =  converter.getTimeZone(takeoff.latitude, takeoff.longitude);
        TimeZone tzone_landing = converter.getTimeZone(landing.latitude, landing.longitude);

        Calendar datetakeoff = utils.toCalendar(utils.GMTtoLocal(dateout,tzone_takeoff));
        Calendar datelanding = utils.toCalendar(utils.GMTtoLocal(datein,tzone_landing));

        Boolean takeoff_day = SunriseSunset.isDay(datetakeoff, takeoff.latitude, takeoff.longitude);
        Boolean landing_day = SunriseSunset.isDay(datelanding, landing.latitude, landing.longitude);

        String dayhour = "0";
        String daymin = "0";

        String nighthour = "0";
        String nightmin = "0";

        utils.TimeDiffStruct daydiff;

        // Both ends in daylight put the whole block time into day, both in darkness put it into
        // night, and a mixed flight splits it evenly.
        if (takeoff_day && landing_day) {
            dayhour = Long.toString(diff.Hours);
            daymin = Long.toString(diff.Mins);
        } else if (takeoff_day && !landing_day) {
            // Half the block goes to day and the same half to night. For 12,600,000 ms each side
            // gets 6,300,000 ms, that is 105 minutes; since the half is computed once by integer
            // division and copied, the two sides together can be one millisecond short of the
            // block.
            daydiff = utils.HoursMins(diffTime / 2);
            dayhour = Long.toString(daydiff.Hours);
            daymin = Long.toString(daydiff.Mins);
            nighthour = dayhour;
            nightmin = daymin;
        } else if (!takeoff_day && landing_day) {
            daydiff = utils.HoursMins(diffTime / 2);
            dayhour = Long.toString(daydiff.Hours);
            daymin = Long.toString(daydiff.Mins);
            nighthour = dayhour;
            nightmin = daymin;
        } else {
            nighthour = Long.toString(diff.Hours);
            nightmin = Long.toString(diff.Mins);
        }

        dayDuty.Hours = dayhour;
        dayDuty.Mins = daymin;

        nightDuty.Hours = nighthour;
        nightDuty.Mins = nightmin;

        // The texts are set after dayDuty and nightDuty are updated, so each field and its
        // fallback hold the same value.
        txtDayHours.setText(dayhour);
        txtDayMins.setText(daymin);

        txtNightHours.setText(nighthour);
        txtNightMins.setText(nightmin);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flightreview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancel closes without storing; save stores through SimpanLog and then closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.flightrev_cancel) {
            finish();
            return true;
        }

        if (id == R.id.flightrev_save) {
            SimpanLog();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a LogEntryEntity from the reviewed state and passes it to the repository held by the
     * application object. Durations come from the text fields rather than from a fresh
     * recalculation, so manual edits are kept.
     */
    public void SimpanLog() {

        LogEntryEntity logEntry = new LogEntryEntity();

        // Parsing the displayed date back gives midnight of that day in the device's zone; if
        // parsing fails, the entry date is not set.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            logEntry.setDate_entry(sdf1.parse(txtFlightDate.getText().toString()));
        } catch (ParseException e) {
        }

        logEntry.setFlight_number(txtFlightID.getText().toString());
        logEntry.setId_aircraft(Id_Aircraft);
        logEntry.setId_from(txtDeparture.getText().toString());
        logEntry.setDate_out(OutTime);
        logEntry.setId_to(txtArrival.getText().toString());
        logEntry.setDate_in(InTime);
        // The pilot id is always 1 here.
        logEntry.setId_pilot(1);
        logEntry.setNotes(txtRemarks.getText().toString());

        // selectedId began at 1 in onCreate and switches to 0 only when PF is checked; any other
        // selection leaves 1.
        if (togglePFPM.getCheckedRadioButtonId() == R.id.PF) {
            selectedId = 0;
        }

        logEntry.setPilot_duty(selectedId);

        // A field left blank while it still has focus counts as its last accepted value, as the
        // focus listeners would restore it.
        int dayhoursConverted = Integer.parseInt(txtDayHours.getText().length() > 0 ? txtDayHours.getText().toString() : dayDuty.Hours);
        int dayminsConverted = Integer.parseInt(txtDayMins.getText().length() > 0 ? txtDayMins.getText().toString() : dayDuty.Mins);

        // Hours and minutes become milliseconds: 2 hours 15 minutes is 135 minutes, or 8,100,000
        // ms. With two digits per field the largest value is 99 h 99 min, 6,039 minutes or
        // 362,340,000 ms, which fits the int cast below.
        long dayduration = TimeUnit.MINUTES.toMillis(dayhoursConverted*60 + dayminsConverted);

        int nighthoursConverted = Integer.parseInt(txtNightHours.getText().length() > 0 ? txtNightHours.getText().toString() : nightDuty.Hours);
        int nightminsConverted = Integer.parseInt(txtNightMins.getText().length() > 0 ? txtNightMins.getText().toString() : nightDuty.Mins);

        long nightduration = TimeUnit.MINUTES.toMillis(nighthoursConverted*60 + nightminsConverted);

        logEntry.setDay_duration((int) dayduration);
        logEntry.setNight_duration((int) nightduration);

        // Repeats the daylight test from setDayNightFlightHours with the current times and
        // locations, recording takeoff and landing as 1 for day and 0 for night.
        IConverter converter = Converter.getInstance(TimeZoneListStore.class);

        TimeZone tzone_takeoff =  converter.getTimeZone(locTakeOff.latitude, locTakeOff.longitude);
        TimeZone tzone_landing =  converter.getTimeZone(locLanding.latitude, locLanding.longitude);

        Calendar datetakeoff = utils.toCalendar(utils.GMTtoLocal(OutTime,tzone_takeoff));
        Calendar dateLanding = utils.toCalendar(utils.GMTtoLocal(InTime,tzone_landing));

        Boolean day_takeoff = SunriseSunset.isDay(datetakeoff,locTakeOff.latitude, locTakeOff.longitude);
        Boolean day_landing = SunriseSunset.isDay(dateLanding,locLanding.latitude, locLanding.longitude);

        logEntry.setTakeoff_type(day_takeoff ? 1 : 0);
        logEntry.setLanding_type(day_landing ? 1 : 0);

        ((globalVar) getApplicationContext()).getRepository().insertLogEntry(logEntry);
    }

    /**
     * Inclusive range check that accepts its bounds in either order; isInRange(0, 36, 36) is true
     * and isInRange(0, 36, 37) is false.
     */
    private boolean isInRange(int min, int max, int numbertocheck) {
        if (max > min )
            return numbertocheck >= min && numbertocheck <= max;
        else
            return numbertocheck >= max && numbertocheck <= min;
    }

    /**
     * Ordering by String.compareTo matches the natural order Arrays.binarySearch relies on in the
     * validators.
     */
    class bandaraComparator implements Comparator<bandaraStruct>
    {
        @Override
        public int compare(bandaraStruct o1, bandaraStruct o2) {
            return o1.NamaBandara.compareTo(o2.NamaBandara);
        }
    }
    class AirCraftComparator implements Comparator<AircraftStruct>
    {
        @Override
        public int compare(AircraftStruct o1, AircraftStruct o2) {
            return o1.Noreg.compareTo(o2.Noreg);
        }
    }

    /**
     * Validates the registration when the field loses focus;
     * AutoCompleteTextView.performValidation calls isValid and, if it fails, replaces the text
     * with the result of fixText.
     */
    class FocusListenerAircarft implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(view.getId() == R.id.txtAircraftREG && !hasFocus) {

                ((AutoCompleteTextView) view).performValidation();
            }
        }
    }

    /**
     * Same focus-loss validation for the departure field.
     */
    class FocusListenerDeparture implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(view.getId() == R.id.txtDeparture && !hasFocus) {
                ((AutoCompleteTextView) view).performValidation();
            }
        }
    }

    /**
     * Same focus-loss validation for the arrival field.
     */
    class FocusListenerArrival implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(view.getId() == R.id.txtArrival && !hasFocus) {
                ((AutoCompleteTextView) view).performValidation();
            }
        }
    }

    /**
     * Accepts text only if it equals a known registration exactly. On success it copies the
     * aircraft's id and type into the fields that SimpanLog and the screen use.
     */
    class ValidatorAircraft implements AutoCompleteTextView.Validator{


        @Override
        public boolean isValid(CharSequence text) {

            // The sort is in place, so indices into aircraftCombo stay in step with the
            // stringArray built next.
            Collections.sort(aircraftCombo, new AirCraftComparator());

            String[] stringArray = new String[aircraftCombo.size()];

            int i = 0;
            for (AircraftStruct o : aircraftCombo) {
                stringArray[i] = o.Noreg;
                i++;
            }

            // The list is sorted above, so a binary search can be used.
            if(Arrays.binarySearch(stringArray, text.toString())>=0) {
                // Find the matching entry to pick up its details.
                int indexOfChoice = Arrays.asList(stringArray).indexOf(
                        text.toString());

                // indexOf returns the first equal entry, so if two aircraft share a registration,
                // the first in sorted order wins.
                Id_Aircraft = aircraftCombo.get(indexOfChoice).IdAircraft;
                TypeAircraft = aircraftCombo.get(indexOfChoice).Type;

                txtIdAircraft.setText(String.valueOf(Id_Aircraft));
                txtAircraftType.setText(TypeAircraft);

                return true;
            } else {
                return false;
            }

        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            txtAircraftREG.setText(NoRegAircraft);
            isValid(NoRegAircraft);
            return NoRegAircraft;
        }
    };

   /**
    * Matches the departure label exactly against bandaraCombo. On success it moves locTakeOff to
    * that airport and recomputes the day/night split, which replaces any manual edits in the hour
    * fields.
    */
   class ValidatorDeparture implements AutoCompleteTextView.Validator{


        @Override
        public boolean isValid(CharSequence text) {

            Collections.sort(bandaraCombo, new bandaraComparator());

            String[] stringArray = new String[bandaraCombo.size()];

            int i = 0;
            for (bandaraStruct o : bandaraCombo) {
                stringArray[i] = o.NamaBandara;
                i++;
            }

            // The list is sorted above, so a binary search can be used.
            if(Arrays.binarySearch(stringArray, text.toString())>=0) {
                // Find the matching entry to pick up its details.
                int indexOfChoice = Arrays.asList(stringArray).indexOf(
                        text.toString());

               locTakeOff.latitude = bandaraCombo.get(indexOfChoice).Latitude;
               locTakeOff.longitude = bandaraCombo.get(indexOfChoice).Longitude;

               setDayNightFlightHours(InTime,OutTime,locTakeOff,locLanding);

                return true;
            } else {
                return false;
            }
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // Restores the departure label received in the intent, and its coordinates.
            txtDeparture.setText(Departure);
            isValid(Departure);
            return Departure;
        }
    };

    /**
     * Same as ValidatorDeparture, but it updates locLanding.
     */
    class ValidatorArrival implements AutoCompleteTextView.Validator{
        @Override
        public boolean isValid(CharSequence text) {

            Collections.sort(bandaraCombo, new bandaraComparator());

            String[] stringArray = new String[bandaraCombo.size()];

            int i = 0;
            for (bandaraStruct o : bandaraCombo) {
                stringArray[i] = o.NamaBandara;
                i++;
            }

            // The list is sorted above, so a binary search can be used.
            if(Arrays.binarySearch(stringArray, text.toString())>=0) {
                // Find the matching entry to pick up its details.
                int indexOfChoice = Arrays.asList(stringArray).indexOf(
                        text.toString());

                locLanding.latitude = bandaraCombo.get(indexOfChoice).Latitude;
                locLanding.longitude = bandaraCombo.get(indexOfChoice).Longitude;

                setDayNightFlightHours(InTime,OutTime,locTakeOff,locLanding);

                return true;
            } else {
                return false;
            }
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // Restores the arrival label from the intent, and its coordinates.
            txtArrival.setText(Arrival);
            isValid(Arrival);
            return Arrival;
        }
    };

}
