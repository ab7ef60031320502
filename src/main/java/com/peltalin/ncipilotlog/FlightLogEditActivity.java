/*
 * Lets the user edit one stored flight log entry. The entry id comes from the launching intent;
 * the log observer then fills the form, loads the aircraft and airport lists into autocomplete
 * fields, and sets the time pickers. Takeoff and landing coordinates (locTakeOff/locLanding),
 * OutTime/InTime and the dayDuty/nightDuty structs are shared by the pickers, the validators and
 * setDayNightFlightHours. Whenever a time or an airport changes, that method recomputes the day
 * and night split from whether the sun is up at each end. On save, SimpanLogEdit rebuilds a
 * LogEntryEntity from the fields and passes it to the repository's updateLOG.
 */
package com.peltalin.ncipilotlog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.llttz.Converter;
import com.peltalin.ncipilotlog.llttz.IConverter;
import com.peltalin.ncipilotlog.llttz.stores.TimeZoneListStore;
import com.peltalin.ncipilotlog.viewmodel.AircraftListViewModel;
import com.peltalin.ncipilotlog.viewmodel.AircraftViewModel;
import com.peltalin.ncipilotlog.viewmodel.LogViewModel;
import com.peltalin.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import ca.rmen.sunrisesunset.SunriseSunset;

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
 * Form screen for one log entry. Every field below is filled asynchronously by LiveData observers,
 * so each value is only meaningful after the matching observer has fired.
 */
public class FlightLogEditActivity extends AppCompatActivity {
    private TextView txtEditFlightDate;
    private EditText txtEditFlightID;
    private Button btnClearEditFlightID;
    private AutoCompleteTextView txtEditAircraftREG;
    private Button btnClearEditAircraftREG;
    private TextView txtEditIdAircraft;
    private TextView txtEditAircraftType;
    private AutoCompleteTextView txtEditDeparture;
    private Button btnClearEditDeparture;
    private TextView txtEditTimeOut;
    private AutoCompleteTextView txtEditArrival;
    private Button btnClearEditArrival;
    private TextView txtEditTimeIn;
    private RadioGroup toggleEditPFPM;
    private EditText txtEditDayHours;
    private EditText txtEditDayMins;
    private Button btnClearEditDayFlight;
    private EditText txtEditNightHours;
    private EditText txtEditNightMins;
    private Button btnClearEditNightFlight;
    private TextView txtEditActual;
    private EditText txtEditRemarks;
    /**
     * Last accepted day and night durations, kept as strings. The focus listeners restore them
     * when the user leaves a field empty or out of range. Both are created inside the log
     * observer, so they are null until the entry has loaded.
     */
    private dutyStruct dayDuty;
    private dutyStruct nightDuty;
    /**
     * Takeoff and landing flags start at 1 and 0. They are overwritten from the loaded entry, and
     * SimpanLogEdit recomputes them again (1 when the sun is up, 0 otherwise).
     */
    private int takeoff = 1;
    private int landing = 0;
    /**
     * Aircraft suggestions, with id, registration and type kept together. ValidatorAircraft sorts
     * this list in place by registration and then maps a match back to its id and type.
     */
    private ArrayList<AircraftStruct> aircraftCombo = new ArrayList<>();
    /**
     * Airport suggestions, each with its label in "ICAO / IATA - name" form and its coordinates.
     * Both airport validators sort this list by label before searching it.
     */
    private ArrayList<bandaraStruct> bandaraCombo = new ArrayList<>();
    /**
     * Registration and type of the aircraft as loaded. ValidatorAircraft.fixText writes
     * NoRegAircraft back into the field when the typed registration matches no aircraft.
     */
    private String NoRegAircraft;
    private String TypeAircraft;
    /**
     * Aircraft id written on save. It starts as the loaded entry's id and is replaced only when
     * ValidatorAircraft accepts a registration.
     */
    private int Id_Aircraft;
    /**
     * Airport labels as loaded from the entry. The departure and arrival validators' fixText
     * methods restore these when the typed text matches no airport label.
     */
    private String Departure;
    private String Arrival;
    /**
     * Coordinates of the departure and arrival airports, fed into the time-zone lookup and the
     * sunrise test. Only the log observer and the two airport validators write them.
     */
    private locationStruct locTakeOff = new locationStruct();
    private locationStruct locLanding = new locationStruct();
    /**
     * Landing and takeoff instants shown with a UTC suffix. The pickers keep OutTime no later than
     * InTime, so the difference computed in setDayNightFlightHours is not negative.
     */
    private Date InTime;
    private Date OutTime;
    /**
     * Pilot duty code: 0 is shown as PF, and any other value as PM.
     */
    private int selectedId;
    /**
     * Entry date and row id carried through unchanged, so SimpanLogEdit updates the same record
     * with its original date.
     */
    private Date entryLogDate;
    private int id_log;

    /**
     * Loads the entry's aircraft by id through a factory-built AircraftViewModel and shows its
     * registration and type. It also stores the registration as NoRegAircraft, which becomes the
     * value the aircraft validator restores. A null entity leaves the fields untouched.
     */
    private void getDefaultAicraft(int id_aircraft) {
        AircraftViewModel.Factory factory = new AircraftViewModel.Factory(getApplication(), id_aircraft);
        final AircraftViewModel mAircraftViewModel = ViewModelProviders.of(this, factory).get(AircraftViewModel.class);
        mAircraftViewModel.getmObservableAircraft().observe(this, new Observer<AircraftEntity>() {
            @Override
            public void onChanged(@Nullable AircraftEntity aircraftEntity) {
                if (aircraftEntity != null) {
                    txtEditAircraftREG.setText(aircraftEntity.getNoreg());
                    NoRegAircraft = aircraftEntity.getNoreg();
                    txtEditAircraftType.setText(aircraftEntity.getType());
                    TypeAircraft = aircraftEntity.getType();
                }

            }
        });
    }

    /**
     * Observes all aircraft and builds two things in step: a registration array for the dropdown
     * and an AircraftStruct per row in aircraftCombo. Index i advances with each row,
     * so autoCompoRega[i] is the registration of the i-th row.
     */
    private void comboAircraft() {
        AircraftListViewModel aircraftListViewModel = ViewModelProviders.of(this).get(AircraftListViewModel.class);
        LiveData<List<AircraftEntity>> liveArray = aircraftListViewModel.getAllAircraft();
        liveArray.observe(this, new Observer<List<AircraftEntity>>() {
            @Override
            public void onChanged(@Nullable List<AircraftEntity> aircrafts) {
                if (aircrafts != null) {
                    int i = 0;
                    String[] autoCompoRega = new String[aircrafts.size()];
                    aircraftCombo.clear();

                    for (AircraftEntity arr : aircrafts) {
                        AircraftStruct acCb = new AircraftStruct();
                        acCb.IdAircraft = arr.getId_aircraft();
                        acCb.Noreg = arr.getNoreg();
                        acCb.Type = arr.getType();
                        autoCompoRega[i++] = arr.getNoreg();
                        aircraftCombo.add(acCb);
                    }

                    // With a threshold of 1, suggestions appear after a single typed character.
                    // When focus leaves the field, FocusListenerAircarft calls performValidation,
                    // which goes through ValidatorAircraft.
                    ArrayAdapter<String> RegaAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.dropdown, autoCompoRega);
                    txtEditAircraftREG.setThreshold(1);
                    txtEditAircraftREG.setValidator(new ValidatorAircraft());
                    txtEditAircraftREG.setOnFocusChangeListener(new FocusListenerAircarft());
                    txtEditAircraftREG.setAdapter(RegaAdapter);
                }
            }
        });
    }

    /**
     * Wires up every view, then requests the log entry whose id arrives in the "id_log" extra.
     * Most dependent setup (airport list, pickers, duty structs) happens inside that observer,
     * because it needs the loaded times and coordinates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_log_edit);
        txtEditFlightDate = findViewById(R.id.txtEditFlightDate);
        txtEditFlightID = findViewById(R.id.txtEditFlightID);
        // AllCaps turns typed flight numbers into upper case as they are entered. The same filter
        // is used on the registration field, so typed text can match the stored registrations.
        txtEditFlightID.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btnClearEditFlightID = findViewById(R.id.btnClearEditFlightID);
        btnClearEditFlightID.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditFlightID.setText("");
            }
        });
        txtEditAircraftREG = findViewById(R.id.txtEditAircraftREG);
        txtEditAircraftREG.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btnClearEditAircraftREG = findViewById(R.id.btnClearEditAircraftREG);
        btnClearEditAircraftREG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditAircraftREG.setText("");
            }
        });
        // Called before txtEditIdAircraft and txtEditAircraftType are looked up. This works
        // because the observer only touches those views when LiveData delivers, which is after
        // onCreate has assigned them.
        comboAircraft();
        txtEditIdAircraft = findViewById(R.id.txtEditIdAircraft);
        txtEditAircraftType = findViewById(R.id.txtEditAircraftType);
        txtEditDeparture = findViewById(R.id.txtEditDeparture);
        btnClearEditDeparture = findViewById(R.id.btnClearEditDeparture);
        btnClearEditDeparture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditDeparture.setText("");
            }
        });
        txtEditTimeOut = findViewById(R.id.txtEditTimeOut);
        txtEditArrival = findViewById(R.id.txtEditArrival);
        btnClearEditArrival = findViewById(R.id.btnClearEditArrival);
        btnClearEditArrival.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditArrival.setText("");
            }
        });
        txtEditTimeIn = findViewById(R.id.txtEditTimeIn);
        toggleEditPFPM = findViewById(R.id.toggleEditPFPM);
        txtEditDayHours = findViewById(R.id.txtEditDayHours);
        // LengthFilter(2) caps entry at two characters, and maxminedittext receives the bounds "0"
        // and "36". The focus listener below applies the 0..36 range once more when the field
        // loses focus.
        txtEditDayHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        txtEditDayHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on focus loss. An empty field or a value outside 0..36 is replaced by
                // the last accepted dayDuty.Hours; a valid value becomes the new accepted one. For
                // example, typing 40 restores the previous hours, while 12 is kept. This relies on
                // dayDuty having been created by the log observer.
                if (!hasFocus) {
                    if (txtEditDayHours.getText().length() > 0) {
                        String text = txtEditDayHours.getText().toString();
                        if (!isInRange(0, 36, Integer.parseInt(text))) {
                            txtEditDayHours.setText(dayDuty.Hours);
                        } else {
                            dayDuty.Hours = text;
                        }
                    } else {
                        txtEditDayHours.setText(dayDuty.Hours);
                    }
                }

            }
        });
        txtEditDayMins = findViewById(R.id.txtEditDayMins);
        // Minutes use the same pattern with bounds 0..60. isInRange is inclusive, so 60 is
        // accepted as a value.
        txtEditDayMins.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        txtEditDayMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Same revert-or-accept rule as the day hours, applied to dayDuty.Mins.
                    if (txtEditDayMins.getText().length() > 0) {
                        String text = txtEditDayMins.getText().toString();
                        if (!isInRange(0, 60, Integer.parseInt(text))) {
                            txtEditDayMins.setText(dayDuty.Mins);
                        } else {
                            dayDuty.Mins = text;
                        }
                    } else {
                        txtEditDayMins.setText(dayDuty.Mins);
                    }
                }

            }
        });
        btnClearEditDayFlight = findViewById(R.id.btnClearEditDayFlight);
        // Clearing sets both parts to "0" rather than empty, so the parseInt calls in
        // SimpanLogEdit still receive digits.
        btnClearEditDayFlight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditDayHours.setText("0");
                txtEditDayMins.setText("0");
            }
        });
        txtEditNightHours = findViewById(R.id.txtEditNightHours);
        txtEditNightHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        // Night hours follow the same rule as day hours, but read and write nightDuty.Hours.
        txtEditNightHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (txtEditNightHours.getText().length() > 0) {
                        String text = txtEditNightHours.getText().toString();
                        if (!isInRange(0, 36, Integer.parseInt(text))) {
                            txtEditNightHours.setText(nightDuty.Hours);
                        } else {
                            nightDuty.Hours = text;
                        }
                    } else {
                        txtEditNightHours.setText(nightDuty.Hours);
                    }
                }

            }
        });
        txtEditNightMins = findViewById(R.id.txtEditNightMins);
        txtEditNightMins.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        // Night minutes follow the same rule, bounded 0..60, and store into nightDuty.Mins.
        txtEditNightMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (txtEditNightMins.getText().length() > 0) {
                        String text = txtEditNightMins.getText().toString();
                        if (!isInRange(0, 60, Integer.parseInt(text))) {
                            txtEditNightMins.setText(nightDuty.Mins);
                        } else {
                            nightDuty.Mins = text;
                        }
                    } else {
                        txtEditNightMins.setText(nightDuty.Mins);
                    }
                }

            }
        });
        btnClearEditNightFlight = findViewById(R.id.btnClearEditNightFlight);
        btnClearEditNightFlight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEditNightHours.setText("0");
                txtEditNightMins.setText("0");
            }
        });
        txtEditActual = findViewById(R.id.txtEditActual);
        txtEditRemarks = findViewById(R.id.txtEditRemarks);
        // The date-only format is for the entry date. The time format is used for the out and in
        // instants, which are displayed with a " UTC" suffix.
        final SimpleDateFormat dateformatlog = new SimpleDateFormat("dd-MMM-yyyy");
        final SimpleDateFormat timeformatlog = new SimpleDateFormat("HH:mm, dd-MMM-yyyy");
        Bundle extras = getIntent().getExtras();
        // The id is read with no fallback, so the launching intent is expected to carry an
        // "id_log" extra.
        id_log = extras.getInt("id_log");
        LogViewModel.Factory factory = new LogViewModel.Factory(getApplication(), id_log);
        final LogViewModel mLogViewModel = ViewModelProviders.of(this, factory).get(LogViewModel.class);
        // Fires when the entry loads and again on any later change to it. Each run refreshes the
        // form and rebuilds the airport suggestions.
        mLogViewModel.getmObservableLog().observe(this, new Observer<LogEntryEntity>() {
            @Override
            public void onChanged(@Nullable LogEntryEntity logEntryEntity) {
                if (logEntryEntity != null) {
                    entryLogDate = logEntryEntity.getDate_entry();
                    txtEditFlightDate.setText(dateformatlog.format(entryLogDate));
                    txtEditFlightID.setText(logEntryEntity.getFlight_number());
                    Departure = logEntryEntity.getId_from();
                    Arrival = logEntryEntity.getId_to();
                    txtEditDeparture.setText(Departure);
                    OutTime = logEntryEntity.getDate_out();
                    txtEditTimeOut.setText(timeformatlog.format(OutTime) + " UTC");
                    Id_Aircraft = logEntryEntity.getId_aircraft();
                    // The aircraft lookup is chained here because the aircraft id is only known
                    // once the log entry has arrived.
                    getDefaultAicraft(Id_Aircraft);
                    txtEditIdAircraft.setText(String.valueOf(Id_Aircraft));
                    txtEditArrival.setText(Arrival);
                    InTime = logEntryEntity.getDate_in();
                    txtEditTimeIn.setText(timeformatlog.format(InTime) + " UTC");
                    // getLocBandara is called once per coordinate, so each airport's list is
                    // scanned twice. If the stored label matches no airport, both coordinates take
                    // that method's default of 0.1.
                    locTakeOff.latitude = getLocBandara(logEntryEntity.getId_from()).latitude;
                    locTakeOff.longitude = getLocBandara(logEntryEntity.getId_from()).longitude;
                    locLanding.latitude = getLocBandara(logEntryEntity.getId_to()).latitude;
                    locLanding.longitude = getLocBandara(logEntryEntity.getId_to()).longitude;
                    ArrayList<Airport> airports = ((globalVar)getApplicationContext()).getAirports();
                    int i = 0;
                    String[] autoCompoDepart = new String[airports.size()];
                    // The duty structs must exist before setDayNightFlightHours runs further down,
                    // because that method writes into both of them.
                    nightDuty = new dutyStruct();
                    dayDuty = new dutyStruct();

                    // Builds the airport labels and the bandaraStruct entries in the same "ICAO /
                    // IATA - name" form. The validators and getLocBandara compare text against
                    // exactly this format.
                    for (Airport airCb : airports) {
                        bandaraStruct bndCb = new bandaraStruct();
                        bndCb.NamaBandara = airCb.icao + " / " + airCb.iata + " - " + airCb.name;
                        bndCb.Latitude = airCb.lat;
                        bndCb.Longitude = airCb.lon;
                        bandaraCombo.add(bndCb);
                        autoCompoDepart[i++] = airCb.icao + " / " + airCb.iata + " - " + airCb.name;
                    }

                    // One adapter serves both the departure and arrival fields, since both choose
                    // from the same airport list.
                    ArrayAdapter<String> DepartAdapter = new ArrayAdapter<>(FlightLogEditActivity.this, R.layout.dropdown, autoCompoDepart);
                    txtEditDeparture.setThreshold(1);
                    txtEditDeparture.setValidator(new ValidatorDeparture());
                    txtEditDeparture.setOnFocusChangeListener(new FocusListenerDeparture());
                    txtEditDeparture.setAdapter(DepartAdapter);
                    // Tapping the takeoff time opens a picker that starts at the current OutTime.
                    // A chosen date later than InTime only shows an alert. An equal or earlier
                    // date becomes the new OutTime, and the day/night split is recomputed.
                    txtEditTimeOut.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SingleDateAndTimePickerDialog.Builder(view.getContext()).bottomSheet().title("Take Off").defaultDate(OutTime).curved().minutesStep(1).listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    // before() is strict, so a takeoff equal to the landing time
                                    // is accepted and gives a zero-length flight.
                                    if(InTime.before(date)) {
                                        new SweetAlertDialog(FlightLogEditActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("Attention").setContentText("Departure or arrival time not valid.").setCustomImage(R.drawable.cabin_crew).show();
                                    } else {
                                        txtEditTimeOut.setText(timeformatlog.format(date) + " UTC");
                                        OutTime = date;
                                        // Note the argument order: InTime comes first and the new
                                        // out date second, matching setDayNightFlightHours(in,
                                        // out, ...).
                                        setDayNightFlightHours(InTime, date, locTakeOff, locLanding);
                                    }
                                }
                            }).display();
                        }
                    });
                    txtEditArrival.setThreshold(1);
                    txtEditArrival.setValidator(new ValidatorArrival());
                    txtEditArrival.setOnFocusChangeListener(new FocusListenerArrival());
                    txtEditArrival.setAdapter(DepartAdapter);
                    // The landing picker mirrors the takeoff picker. It rejects dates before
                    // OutTime and otherwise stores the date as InTime and recomputes the split.
                    txtEditTimeIn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SingleDateAndTimePickerDialog.Builder(view.getContext()).bottomSheet().title("Landing").defaultDate(InTime).curved().minutesStep(1).listener(new SingleDateAndTimePickerDialog.Listener() {
                                @Override
                                public void onDateSelected(Date date) {
                                    if (OutTime.after(date)) {
                                        new SweetAlertDialog(FlightLogEditActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("Attention").setContentText("Departure or arrival time not valid.").setCustomImage(R.drawable.cabin_crew).show();
                                    } else {
                                        txtEditTimeIn.setText(timeformatlog.format(date) + " UTC");
                                        InTime = date;
                                        setDayNightFlightHours(date, OutTime, locTakeOff, locLanding);
                                    }
                                }
                            }).display();
                        }
                    });
                    // Fills the actual-time label and the day/night fields from the loaded times
                    // and coordinates. These computed values replace whatever durations were
                    // displayed before.
                    setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                    selectedId = logEntryEntity.getPilot_duty();
                    // PM is checked first and then replaced by PF only when the code is 0, so any
                    // nonzero duty code shows as PM.
                    toggleEditPFPM.check(R.id.EditPM);
                    if (selectedId == 0) {
                        toggleEditPFPM.check(R.id.EditPF);
                    }

                    txtEditRemarks.setText(logEntryEntity.getNotes());
                    // These stored values are kept only until saving, when SimpanLogEdit
                    // recomputes them from the sun position.
                    takeoff = logEntryEntity.getTakeoff_type();
                    landing = logEntryEntity.getLanding_type();
                }

            }
        });

    }

    /**
     * Looks up coordinates by exact label "ICAO / IATA - name" through a linear scan of the shared
     * airport list. There is no early exit, so if several airports produce the same label, the
     * last one wins. Without any match the result keeps its 0.1 defaults.
     */
    private locationStruct getLocBandara(String NamaBandara) {
        locationStruct loc = new locationStruct();
        loc.latitude = 0.1;
        loc.longitude = 0.1;
        ArrayList<Airport> airports = ((globalVar)getApplicationContext()).getAirports();

        for (Airport airCb : airports) {
            if (NamaBandara.equals(airCb.icao + " / " + airCb.iata + " - " + airCb.name)) {
                loc.latitude = airCb.lat;
                loc.longitude = airCb.lon;
            }
        }

        return loc;
    }

    /**
     * Parameters are ordered (in, out). diff is InTime minus OutTime in milliseconds and is split
     * by utils.HoursMins for the actual-time label. Each end is converted to the local time of its
     * airport's zone, then SunriseSunset.isDay decides day or night there. Both day gives all time
     * to day, both night gives all to night, and a mix gives half to each.
     */
    private void setDayNightFlightHours(Date lblDateIn, Date lblDateOut, locationStruct locTakeOff, locationStruct locLanding) {
        long diff = lblDateIn.getTime() - lblDateOut.getTime();
        utils.TimeDiffStruct hoursmins = utils.HoursMins(diff);

        txtEditActual.setText(hoursmins.Hours+" hrs "+hoursmins.Mins+" mins");

        // The time zones come from coordinates, not from airport codes. Because of this, a change
        // of airport through a validator also changes the local-time test.
        IConverter converter = Converter.getInstance(TimeZoneListStore.class);
        double lattitudeTakeoff = locTakeOff.latitude;
        double longitudeTakeoff = locTakeOff.longitude;
        double lattitudeLanding = locLanding.latitude;
        double longitudeLanding = locLanding.longitude;
        TimeZone takeoffTimeZone = converter.getTimeZone(lattitudeTakeoff, longitudeTakeoff);
        TimeZone landingTimeZone = converter.getTimeZone(lattitudeLanding, longitudeLanding);
        Calendar dateToTakeoff = utils.toCalendar(utils.GMTtoLocal(lblDateOut, takeoffTimeZone));
        boolean tkIsDay = SunriseSunset.isDay(dateToTakeoff,lattitudeTakeoff,longitudeTakeoff);
        Calendar dateToLanding = utils.toCalendar(utils.GMTtoLocal(lblDateIn, landingTimeZone));
        boolean lgIsDay = SunriseSunset.isDay(dateToLanding,lattitudeLanding,longitudeLanding);
        String DayFlightHours = "0";
        String DayFlightMins = "0";
        String NightFlightHours = "0";
        String NightFlightMins = "0";
        if(tkIsDay && lgIsDay) {
            DayFlightHours = Long.toString(hoursmins.Hours);
            DayFlightMins = Long.toString(hoursmins.Mins);
            NightFlightHours = "0";
            NightFlightMins = "0";
        } else if (tkIsDay && !lgIsDay) {
            // day/night transition: split the flight time evenly
            hoursmins = utils.HoursMins(diff/2);
            DayFlightHours = Long.toString(hoursmins.Hours);
            DayFlightMins = Long.toString(hoursmins.Mins);
            NightFlightHours = DayFlightHours;
            NightFlightMins = DayFlightMins;
        } else if (!tkIsDay && lgIsDay) {
            hoursmins = utils.HoursMins(diff/2);
            DayFlightHours = Long.toString(hoursmins.Hours);
            DayFlightMins = Long.toString(hoursmins.Mins);
            NightFlightHours = DayFlightHours;
            NightFlightMins = DayFlightMins;
        } else {
            NightFlightHours = Long.toString(hoursmins.Hours);
            NightFlightMins = Long.toString(hoursmins.Mins);

        }
        // Storing the strings in dayDuty/nightDuty makes them the accepted values. The focus
        // listeners will revert to these computed numbers if the user later enters something
        // invalid.
        dayDuty.Hours = DayFlightHours;
        dayDuty.Mins = DayFlightMins;
        nightDuty.Hours = NightFlightHours;
        nightDuty.Mins = NightFlightMins;
        txtEditDayHours.setText(DayFlightHours);
        txtEditDayMins.setText(DayFlightMins);
        txtEditNightHours.setText(NightFlightHours);
        txtEditNightMins.setText(NightFlightMins);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flightedit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back closes the screen without writing. Save writes through SimpanLogEdit and then closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.flightedit_back) {
            finish();
            return true;
        } else if (id == R.id.flightedit_save) {
            SimpanLogEdit(id_log);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Builds a fresh entity under the same id from the current fields and state. Departure and
     * arrival are saved as the text in their fields. The aircraft id comes from Id_Aircraft rather
     * than the registration text. The pilot id is always 1.
     */
    public void SimpanLogEdit(int id_log) {
        LogEntryEntity mLog = new LogEntryEntity();
        mLog.setId_log(id_log);
        mLog.setDate_entry(entryLogDate);
        mLog.setFlight_number(txtEditFlightID.getText().toString());
        mLog.setId_aircraft(Id_Aircraft);
        mLog.setId_from(txtEditDeparture.getText().toString());
        mLog.setDate_out(OutTime);
        mLog.setId_to(txtEditArrival.getText().toString());
        mLog.setDate_in(InTime);
        mLog.setNotes(txtEditRemarks.getText().toString());
        // Maps the radio group back to the stored code: PF becomes 0 and anything else becomes 1,
        // the reverse of how the entry was displayed.
        if(toggleEditPFPM.getCheckedRadioButtonId() == R.id.EditPF) {
            selectedId = 0;
        } else {
            selectedId = 1;
        }
        mLog.setPilot_duty(selectedId);
        mLog.setId_pilot(1);
        // A field left blank while it still has focus counts as its last accepted value, as the
        // focus listeners would restore it.
        int hours = Integer.parseInt(txtEditDayHours.getText().length() > 0 ? txtEditDayHours.getText().toString() : dayDuty.Hours);
        int minutes = Integer.parseInt(txtEditDayMins.getText().length() > 0 ? txtEditDayMins.getText().toString() : dayDuty.Mins);
        // Durations are stored as milliseconds. For example, 2 h 15 min is 135 minutes, or
        // 8,100,000 ms. The field bounds cap this at 36 h 60 min, which is 133,200,000 ms, so the
        // int casts below cannot overflow.
        long daymillis = TimeUnit.MINUTES.toMillis(hours * 60 + minutes);
        hours = Integer.parseInt(txtEditNightHours.getText().length() > 0 ? txtEditNightHours.getText().toString() : nightDuty.Hours);
        minutes = Integer.parseInt(txtEditNightMins.getText().length() > 0 ? txtEditNightMins.getText().toString() : nightDuty.Mins);
        long nightmillis = TimeUnit.MINUTES.toMillis(hours * 60 + minutes);
        mLog.setDay_duration((int) daymillis);
        mLog.setNight_duration((int) nightmillis);
        // Repeats the sun test from setDayNightFlightHours on the current times and coordinates,
        // so the saved takeoff and landing flags always agree with the places and times being
        // saved.
        IConverter converter = Converter.getInstance(TimeZoneListStore.class);
        double lattitudeTakeoff = locTakeOff.latitude;
        double longitudeTakeoff = locTakeOff.longitude;
        double lattitudeLanding = locLanding.latitude;
        double longitudeLanding = locLanding.longitude;
        TimeZone takeoffTimeZone = converter.getTimeZone(lattitudeTakeoff, longitudeTakeoff);
        TimeZone landingTimeZone = converter.getTimeZone(lattitudeLanding, longitudeLanding);
        Calendar dateToTakeoff = utils.toCalendar(utils.GMTtoLocal(OutTime, takeoffTimeZone));
        boolean tkIsDay = SunriseSunset.isDay(dateToTakeoff,lattitudeTakeoff,longitudeTakeoff);
        Calendar dateToLanding = utils.toCalendar(utils.GMTtoLocal(InTime, landingTimeZone));
        boolean lgIsDay = SunriseSunset.isDay(dateToLanding,lattitudeLanding,longitudeLanding);
        takeoff = tkIsDay ? 1 : 0;
        landing = lgIsDay ? 1 : 0;
        mLog.setTakeoff_type(takeoff);
        mLog.setLanding_type(landing);
        globalVar app = (globalVar)getApplicationContext();
        app.getRepository().updateLOG(mLog);
    }
    /**
     * Inclusive check that accepts the bounds in either order. For example, (0, 36, 36) and (36,
     * 0, 5) both return true, while (0, 60, 61) returns false.
     */
    private boolean isInRange(int min, int max, int value) {
        if (max > min) {
            return value >= min && value <= max;
        } else {
            return value >= max && value <= min;
        }
    }
    /**
     * Validates arrival text when the field loses focus. AutoCompleteTextView.performValidation
     * calls isValid and, if that fails, replaces the text with fixText's result.
     */
    class ValidatorArrival implements AutoCompleteTextView.Validator {

        /**
         * binarySearch needs a sorted array, so bandaraCombo is sorted in place first and the
         * array is built from it in the same order. The index found by indexOf then points to the
         * same airport in the list. On a match, locLanding takes that airport's coordinates and
         * the split is recomputed.
         */
        @Override
        public boolean isValid(CharSequence text) {
            Collections.sort(bandaraCombo, new bandaraComparator());
            String[] autoCompleteTxt = new String[bandaraCombo.size()];
            int i = 0;
            for (bandaraStruct bnd : bandaraCombo) {
                autoCompleteTxt[i++] = bnd.NamaBandara;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                locLanding.latitude = bandaraCombo.get(index).Latitude;
                locLanding.longitude = bandaraCombo.get(index).Longitude;
                setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the arrival label as loaded, so typed text that matches no airport is
         * discarded.
         */
        @Override
        public CharSequence fixText(CharSequence invalidText) {
            txtEditArrival.setText(Arrival);
            isValid(Arrival);
            return Arrival;
        }
    }

    class FocusListenerArrival implements View.OnFocusChangeListener {

        /**
         * Validation runs only when focus leaves the arrival field. Typing alone never changes
         * locLanding.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditArrival) {
                if (!hasFocus) {
                    ((AutoCompleteTextView) v).performValidation();
                }
            }

        }
    }

    /**
     * Departure counterpart of ValidatorArrival. It sorts and searches the same list but writes
     * locTakeOff instead.
     */
    class ValidatorDeparture implements AutoCompleteTextView.Validator {

        /**
         * The match must be exact, including case and spacing, against an "ICAO / IATA - name"
         * label. Partial text such as the ICAO code alone fails and is replaced by the loaded
         * departure.
         */
        @Override
        public boolean isValid(CharSequence text) {
            Collections.sort(bandaraCombo, new bandaraComparator());
            String[] autoCompleteTxt = new String[bandaraCombo.size()];
            int i = 0;
            for (bandaraStruct bnd : bandaraCombo) {
                autoCompleteTxt[i++] = bnd.NamaBandara;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                locTakeOff.latitude = bandaraCombo.get(index).Latitude;
                locTakeOff.longitude = bandaraCombo.get(index).Longitude;
                setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the departure label the entry was loaded with.
         */
        @Override
        public CharSequence fixText(CharSequence invalidText) {
            txtEditDeparture.setText(Departure);
            isValid(Departure);
            return Departure;
        }
    }

    class FocusListenerDeparture implements View.OnFocusChangeListener {

        /**
         * Triggers departure validation when the field loses focus.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditDeparture) {
                if (!hasFocus) {
                    ((AutoCompleteTextView) v).performValidation();
                }
            }

        }
    }

    /**
     * Orders airports by label with String.compareTo. The binary search in both airport validators
     * depends on this ordering, so both must use the same one.
     */
    class bandaraComparator implements Comparator<bandaraStruct> {

        @Override
        public int compare(bandaraStruct o1, bandaraStruct o2) {
            return o1.NamaBandara.compareTo(o2.NamaBandara);
        }
    }

    /**
     * Coordinates for takeoff or landing, read by the time-zone lookup and the sunrise test.
     */
    public class locationStruct {
        private double latitude;
        private double longitude;
    }

    /**
     * Airport label with boxed coordinates. The validators copy the coordinates into
     * locationStruct's primitive fields, which unboxes them.
     */
    public class bandaraStruct {
        private String NamaBandara;
        private Double Latitude;
        private Double Longitude;
    }

    /**
     * Duration parts kept as strings so they can be written straight into the EditText fields.
     * Days is not read anywhere in this class.
     */
    public class dutyStruct {
        private String Hours;
        private String Mins;
        private String Days;
    }

    /**
     * Registration validator. The list is sorted by registration so binarySearch can be used. On a
     * match it sets Id_Aircraft and TypeAircraft and shows both, and these values are what
     * SimpanLogEdit saves.
     */
    class ValidatorAircraft implements AutoCompleteTextView.Validator {

        @Override
        public boolean isValid(CharSequence text) {
            Collections.sort(aircraftCombo, new AirCraftComparator());
            String[] autoCompleteTxt = new String[aircraftCombo.size()];
            int i = 0;
            for (AircraftStruct bnd : aircraftCombo) {
                autoCompleteTxt[i++] = bnd.Noreg;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                Id_Aircraft = aircraftCombo.get(index).IdAircraft;
                TypeAircraft = aircraftCombo.get(index).Type;
                txtEditIdAircraft.setText(String.valueOf(Id_Aircraft));
                txtEditAircraftType.setText(TypeAircraft);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the registration loaded by getDefaultAicraft, and the id and type that go
         * with it.
         */
        @Override
        public CharSequence fixText(CharSequence invalidText) {
            txtEditAircraftREG.setText(NoRegAircraft);
            isValid(NoRegAircraft);
            return NoRegAircraft;
        }
    }

    public class AircraftStruct {
        private int IdAircraft;
        private String Noreg;
        private String Type;
    }

    /**
     * Orders aircraft by registration with String.compareTo. ValidatorAircraft's binary search
     * depends on this ordering.
     */
    class AirCraftComparator implements Comparator<AircraftStruct> {

        @Override
        public int compare(AircraftStruct o1, AircraftStruct o2) {
            return o1.Noreg.compareTo(o2.Noreg);
        }
    }

    class FocusListenerAircarft implements View.OnFocusChangeListener {

        /**
         * Runs registration validation only when focus leaves the registration field.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditAircraftREG) {
                if (!hasFocus) {
                    ((AutoCompleteTextView) v).performValidation();
                }
            }

        }
    }
}
