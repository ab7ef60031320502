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
import java.util.Iterator;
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
    private ArrayList<FlightLogEditActivity.AircraftStruct> aircraftCombo = new ArrayList<>();
    /**
     * Airport suggestions, each with its label in "ICAO / IATA - name" form and its coordinates.
     * Both airport validators sort this list by label before searching it.
     */
    private ArrayList<FlightLogEditActivity.bandaraStruct> bandaraCombo = new ArrayList<>();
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
    private FlightLogEditActivity.locationStruct locTakeOff = new FlightLogEditActivity.locationStruct();
    private FlightLogEditActivity.locationStruct locLanding = new FlightLogEditActivity.locationStruct();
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
    public FlightLogEditActivity() {
    }

    /**
     * Loads the entry's aircraft by id through a factory-built AircraftViewModel and shows its
     * registration and type. It also stores the registration as NoRegAircraft, which becomes the
     * value the aircraft validator restores. A null entity leaves the fields untouched.
     */
    private void getDefaultAicraft(int id_aircraft) {
        AircraftViewModel.Factory factory = new AircraftViewModel.Factory(this.getApplication(), id_aircraft);
        final AircraftViewModel mAircraftViewModel = ViewModelProviders.of(this, factory).get(AircraftViewModel.class);
        mAircraftViewModel.getmObservableAircraft().observe(this, new Observer<AircraftEntity>() {
            public void onChanged(@Nullable AircraftEntity aircraftEntity) {
                if (aircraftEntity != null) {
                    FlightLogEditActivity.this.txtEditAircraftREG.setText(aircraftEntity.getNoreg());
                    FlightLogEditActivity.this.NoRegAircraft = aircraftEntity.getNoreg();
                    FlightLogEditActivity.this.txtEditAircraftType.setText(aircraftEntity.getType());
                    FlightLogEditActivity.this.TypeAircraft = aircraftEntity.getType();
                }

            }
        });
    }

    /**
     * Observes all aircraft and builds two things in step: a registration array for the dropdown
     * and an AircraftStruct per row in aircraftCombo. Index i advances together with the iterator,
     * so autoCompoRega[i] is the registration of the i-th row.
     */
    private void comboAircraft() {
        AircraftListViewModel aircraftListViewModel = ViewModelProviders.of(this).get(AircraftListViewModel.class);
        LiveData<List<AircraftEntity>> liveArray = aircraftListViewModel.getAllAircraft();
        liveArray.observe(this, new Observer<List<AircraftEntity>>() {
            public void onChanged(@Nullable List<AircraftEntity> aircrafts) {
                if (aircrafts != null) {
                    int i = 0;
                    String[] autoCompoRega = new String[aircrafts.size()];
                    FlightLogEditActivity.this.aircraftCombo.clear();

                    for(Iterator iterator = aircrafts.iterator(); iterator.hasNext(); ++i) {
                        AircraftEntity arr = (AircraftEntity)iterator.next();
                        FlightLogEditActivity.AircraftStruct acCb = new FlightLogEditActivity.AircraftStruct();
                        acCb.IdAircraft = arr.getId_aircraft();
                        acCb.Noreg = arr.getNoreg();
                        acCb.Type = arr.getType();
                        autoCompoRega[i] = arr.getNoreg();
                        FlightLogEditActivity.this.aircraftCombo.add(acCb);
                    }

                    // With a threshold of 1, suggestions appear after a single typed character.
                    // When focus leaves the field, FocusListenerAircarft calls performValidation,
                    // which goes through ValidatorAircraft.
                    ArrayAdapter RegaAdapter = new ArrayAdapter(FlightLogEditActivity.this.getBaseContext(), R.layout.dropdown, autoCompoRega);
                    FlightLogEditActivity.this.txtEditAircraftREG.setThreshold(1);
                    FlightLogEditActivity.this.txtEditAircraftREG.setValidator(new FlightLogEditActivity.ValidatorAircraft());
                    FlightLogEditActivity.this.txtEditAircraftREG.setOnFocusChangeListener(new FlightLogEditActivity.FocusListenerAircarft());
                    FlightLogEditActivity.this.txtEditAircraftREG.setAdapter(RegaAdapter);
                }
            }
        });
    }

    /**
     * Wires up every view, then requests the log entry whose id arrives in the "id_log" extra.
     * Most dependent setup (airport list, pickers, duty structs) happens inside that observer,
     * because it needs the loaded times and coordinates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flight_log_edit);
        this.txtEditFlightDate = findViewById(R.id.txtEditFlightDate);
        this.txtEditFlightID = findViewById(R.id.txtEditFlightID);
        // AllCaps turns typed flight numbers into upper case as they are entered. The same filter
        // is used on the registration field, so typed text can match the stored registrations.
        this.txtEditFlightID.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.btnClearEditFlightID = findViewById(R.id.btnClearEditFlightID);
        this.btnClearEditFlightID.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditFlightID.setText("");
            }
        });
        this.txtEditAircraftREG = findViewById(R.id.txtEditAircraftREG);
        this.txtEditAircraftREG.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.btnClearEditAircraftREG = findViewById(R.id.btnClearEditAircraftREG);
        this.btnClearEditAircraftREG.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditAircraftREG.setText("");
            }
        });
        // Called before txtEditIdAircraft and txtEditAircraftType are looked up. This works
        // because the observer only touches those views when LiveData delivers, which is after
        // onCreate has assigned them.
        this.comboAircraft();
        this.txtEditIdAircraft = findViewById(R.id.txtEditIdAircraft);
        this.txtEditAircraftType = findViewById(R.id.txtEditAircraftType);
        this.txtEditDeparture = findViewById(R.id.txtEditDeparture);
        this.btnClearEditDeparture = findViewById(R.id.btnClearEditDeparture);
        this.btnClearEditDeparture.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditDeparture.setText("");
            }
        });
        this.txtEditTimeOut = findViewById(R.id.txtEditTimeOut);
        this.txtEditArrival = findViewById(R.id.txtEditArrival);
        this.btnClearEditArrival = findViewById(R.id.btnClearEditArrival);
        this.btnClearEditArrival.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditArrival.setText("");
            }
        });
        this.txtEditTimeIn = findViewById(R.id.txtEditTimeIn);
        this.toggleEditPFPM = findViewById(R.id.toggleEditPFPM);
        this.txtEditDayHours = findViewById(R.id.txtEditDayHours);
        // LengthFilter(2) caps entry at two characters, and maxminedittext receives the bounds "0"
        // and "36". The focus listener below applies the 0..36 range once more when the field
        // loses focus.
        this.txtEditDayHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        this.txtEditDayHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on focus loss. An empty field or a value outside 0..36 is replaced by
                // the last accepted dayDuty.Hours; a valid value becomes the new accepted one. For
                // example, typing 40 restores the previous hours, while 12 is kept. This relies on
                // dayDuty having been created by the log observer.
                if (!hasFocus) {
                    if (FlightLogEditActivity.this.txtEditDayHours.getText().length() > 0) {
                        String text = FlightLogEditActivity.this.txtEditDayHours.getText().toString();
                        if (!FlightLogEditActivity.this.isInRange(0, 36, Integer.parseInt(text))) {
                            FlightLogEditActivity.this.txtEditDayHours.setText(FlightLogEditActivity.this.dayDuty.Hours);
                        } else {
                            FlightLogEditActivity.this.dayDuty.Hours = text;
                        }
                    } else {
                        FlightLogEditActivity.this.txtEditDayHours.setText(FlightLogEditActivity.this.dayDuty.Hours);
                    }
                }

            }
        });
        this.txtEditDayMins = findViewById(R.id.txtEditDayMins);
        // Minutes use the same pattern with bounds 0..60. isInRange is inclusive, so 60 is
        // accepted as a value.
        this.txtEditDayMins.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        this.txtEditDayMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Same revert-or-accept rule as the day hours, applied to dayDuty.Mins.
                    if (FlightLogEditActivity.this.txtEditDayMins.getText().length() > 0) {
                        String text = FlightLogEditActivity.this.txtEditDayMins.getText().toString();
                        if (!FlightLogEditActivity.this.isInRange(0, 60, Integer.parseInt(text))) {
                            FlightLogEditActivity.this.txtEditDayMins.setText(FlightLogEditActivity.this.dayDuty.Mins);
                        } else {
                            FlightLogEditActivity.this.dayDuty.Mins = text;
                        }
                    } else {
                        FlightLogEditActivity.this.txtEditDayMins.setText(FlightLogEditActivity.this.dayDuty.Mins);
                    }
                }

            }
        });
        this.btnClearEditDayFlight = findViewById(R.id.btnClearEditDayFlight);
        // Clearing sets both parts to "0" rather than empty, so the parseInt calls in
        // SimpanLogEdit still receive digits.
        this.btnClearEditDayFlight.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditDayHours.setText("0");
                FlightLogEditActivity.this.txtEditDayMins.setText("0");
            }
        });
        this.txtEditNightHours = findViewById(R.id.txtEditNightHours);
        this.txtEditNightHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "36")});
        // Night hours follow the same rule as day hours, but read and write nightDuty.Hours.
        this.txtEditNightHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (FlightLogEditActivity.this.txtEditNightHours.getText().length() > 0) {
                        String text = FlightLogEditActivity.this.txtEditNightHours.getText().toString();
                        if (!FlightLogEditActivity.this.isInRange(0, 36, Integer.parseInt(text))) {
                            FlightLogEditActivity.this.txtEditNightHours.setText(FlightLogEditActivity.this.nightDuty.Hours);
                        } else {
                            FlightLogEditActivity.this.nightDuty.Hours = text;
                        }
                    } else {
                        FlightLogEditActivity.this.txtEditNightHours.setText(FlightLogEditActivity.this.nightDuty.Hours);
                    }
                }

            }
        });
        this.txtEditNightMins = findViewById(R.id.txtEditNightMins);
        this.txtEditNightMins.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new maxminedittext("0", "60")});
        // Night minutes follow the same rule, bounded 0..60, and store into nightDuty.Mins.
        this.txtEditNightMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (FlightLogEditActivity.this.txtEditNightMins.getText().length() > 0) {
                        String text = FlightLogEditActivity.this.txtEditNightMins.getText().toString();
                        if (!FlightLogEditActivity.this.isInRange(0, 60, Integer.parseInt(text))) {
                            FlightLogEditActivity.this.txtEditNightMins.setText(FlightLogEditActivity.this.nightDuty.Mins);
                        } else {
                            FlightLogEditActivity.this.nightDuty.Mins = text;
                        }
                    } else {
                        FlightLogEditActivity.this.txtEditNightMins.setText(FlightLogEditActivity.this.nightDuty.Mins);
                    }
                }

            }
        });
        this.btnClearEditNightFlight = findViewById(R.id.btnClearEditNightFlight);
        this.btnClearEditNightFlight.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                FlightLogEditActivity.this.txtEditNightHours.setText("0");
                FlightLogEditActivity.this.txtEditNightMins.setText("0");
            }
        });
        this.txtEditActual = findViewById(R.id.txtEditActual);
        this.txtEditRemarks = findViewById(R.id.txtEditRemarks);
        // The date-only format is for the entry date. The time format is used for the out and in
        // instants, which are displayed with a " UTC" suffix.
        final SimpleDateFormat dateformatlog = new SimpleDateFormat("dd-MMM-yyyy");
        final SimpleDateFormat timeformatlog = new SimpleDateFormat("HH:mm, dd-MMM-yyyy");
        Bundle extras = getIntent().getExtras();
        // The id is read with no fallback, so the launching intent is expected to carry an
        // "id_log" extra.
        this.id_log = extras.getInt("id_log");
        LogViewModel.Factory factory = new LogViewModel.Factory(this.getApplication(), this.id_log);
        final LogViewModel mLogViewModel = ViewModelProviders.of(this, factory).get(LogViewModel.class);
        // Fires when the entry loads and again on any later change to it. Each run refreshes the
        // form and rebuilds the airport suggestions.
        mLogViewModel.getmObservableLog().observe(this, new Observer<LogEntryEntity>() {
            public void onChanged(@Nullable LogEntryEntity logEntryEntity) {
                if (logEntryEntity != null) {
                    FlightLogEditActivity.this.entryLogDate = logEntryEntity.getDate_entry();
                    FlightLogEditActivity.this.txtEditFlightDate.setText(dateformatlog.format(FlightLogEditActivity.this.entryLogDate));
                    FlightLogEditActivity.this.txtEditFlightID.setText(logEntryEntity.getFlight_number());
                    FlightLogEditActivity.this.Departure = logEntryEntity.getId_from();
                    FlightLogEditActivity.this.Arrival = logEntryEntity.getId_to();
                    FlightLogEditActivity.this.txtEditDeparture.setText(FlightLogEditActivity.this.Departure);
                    FlightLogEditActivity.this.OutTime = logEntryEntity.getDate_out();
                    FlightLogEditActivity.this.txtEditTimeOut.setText(timeformatlog.format(FlightLogEditActivity.this.OutTime) + " UTC");
                    FlightLogEditActivity.this.Id_Aircraft = logEntryEntity.getId_aircraft();
                    // The aircraft lookup is chained here because the aircraft id is only known
                    // once the log entry has arrived.
                    FlightLogEditActivity.this.getDefaultAicraft(FlightLogEditActivity.this.Id_Aircraft);
                    FlightLogEditActivity.this.txtEditIdAircraft.setText(String.valueOf(FlightLogEditActivity.this.Id_Aircraft));
                    FlightLogEditActivity.this.txtEditArrival.setText(FlightLogEditActivity.this.Arrival);
                    FlightLogEditActivity.this.InTime = logEntryEntity.getDate_in();
                    FlightLogEditActivity.this.txtEditTimeIn.setText(timeformatlog.format(FlightLogEditActivity.this.InTime) + " UTC");
                    // getLocBandara is called once per coordinate, so each airport's list is
                    // scanned twice. If the stored label matches no airport, both coordinates take
                    // that method's default of 0.1.
                    FlightLogEditActivity.this.locTakeOff.latitude = FlightLogEditActivity.this.getLocBandara(logEntryEntity.getId_from()).latitude;
                    FlightLogEditActivity.this.locTakeOff.longitude = FlightLogEditActivity.this.getLocBandara(logEntryEntity.getId_from()).longitude;
                    FlightLogEditActivity.this.locLanding.latitude = FlightLogEditActivity.this.getLocBandara(logEntryEntity.getId_to()).latitude;
                    FlightLogEditActivity.this.locLanding.longitude = FlightLogEditActivity.this.getLocBandara(logEntryEntity.getId_to()).longitude;
                    ArrayList<Airport> airports = ((globalVar)FlightLogEditActivity.this.getApplicationContext()).getAirports();
                    int i = 0;
                    String[] autoCompoDepart = new String[airports.size()];
                    // The duty structs must exist before setDayNightFlightHours runs further down,
                    // because that method writes into both of them.
                    FlightLogEditActivity.this.nightDuty = new FlightLogEditActivity.dutyStruct();
                    FlightLogEditActivity.this.dayDuty = new FlightLogEditActivity.dutyStruct();

                    // Builds the airport labels and the bandaraStruct entries in the same "ICAO /
                    // IATA - name" form. The validators and getLocBandara compare text against
                    // exactly this format.
                    for(Iterator iterator = airports.iterator(); iterator.hasNext(); ++i) {
                        Airport airCb = (Airport)iterator.next();
                        FlightLogEditActivity.bandaraStruct bndCb = new FlightLogEditActivity.bandaraStruct();
                        bndCb.NamaBandara = airCb.icao + " / " + airCb.iata + " - " + airCb.name;
                        bndCb.Latitude = airCb.lat;
                        bndCb.Longitude = airCb.lon;
                        FlightLogEditActivity.this.bandaraCombo.add(bndCb);
                        String d = " - ";
                        autoCompoDepart[i] = airCb.icao + " / " + airCb.iata + d + airCb.name;
                    }

                    // One adapter serves both the departure and arrival fields, since both choose
                    // from the same airport list.
                    ArrayAdapter DepartAdapter = new ArrayAdapter(FlightLogEditActivity.this, R.layout.dropdown, autoCompoDepart);
                    FlightLogEditActivity.this.txtEditDeparture.setThreshold(1);
                    FlightLogEditActivity.this.txtEditDeparture.setValidator(new FlightLogEditActivity.ValidatorDeparture());
                    FlightLogEditActivity.this.txtEditDeparture.setOnFocusChangeListener(new FlightLogEditActivity.FocusListenerDeparture());
                    FlightLogEditActivity.this.txtEditDeparture.setAdapter(DepartAdapter);
                    // Tapping the takeoff time opens a picker that starts at the current OutTime.
                    // A chosen date later than InTime only shows an alert. An equal or earlier
                    // date becomes the new OutTime, and the day/night split is recomputed.
                    FlightLogEditActivity.this.txtEditTimeOut.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            (new SingleDateAndTimePickerDialog.Builder(view.getContext())).bottomSheet().title("Take Off").defaultDate(FlightLogEditActivity.this.OutTime).curved().minutesStep(1).listener(new SingleDateAndTimePickerDialog.Listener() {
                                public void onDateSelected(Date date) {
                                    // before() is strict, so a takeoff equal to the landing time
                                    // is accepted and gives a zero-length flight.
                                    if(FlightLogEditActivity.this.InTime.before(date)) {
                                        (new SweetAlertDialog(FlightLogEditActivity.this,4)).setTitleText("Attention").setContentText("Departure or arrival time not valid.").setCustomImage(R.drawable.cabin_crew).show();
                                    } else {
                                        FlightLogEditActivity.this.txtEditTimeOut.setText(timeformatlog.format(date) + " UTC");
                                        FlightLogEditActivity.this.OutTime = date;
                                        // Note the argument order: InTime comes first and the new
                                        // out date second, matching setDayNightFlightHours(in,
                                        // out, ...).
                                        FlightLogEditActivity.this.setDayNightFlightHours(FlightLogEditActivity.this.InTime, date, FlightLogEditActivity.this.locTakeOff, FlightLogEditActivity.this.locLanding);
                                    }
                                }
                            }).display();
                        }
                    });
                    FlightLogEditActivity.this.txtEditArrival.setThreshold(1);
                    FlightLogEditActivity.this.txtEditArrival.setValidator(new FlightLogEditActivity.ValidatorArrival());
                    FlightLogEditActivity.this.txtEditArrival.setOnFocusChangeListener(new FlightLogEditActivity.FocusListenerArrival());
                    FlightLogEditActivity.this.txtEditArrival.setAdapter(DepartAdapter);
                    // The landing picker mirrors the takeoff picker. It rejects dates before
                    // OutTime and otherwise stores the date as InTime and recomputes the split.
                    FlightLogEditActivity.this.txtEditTimeIn.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            (new SingleDateAndTimePickerDialog.Builder(view.getContext())).bottomSheet().title("Landing").defaultDate(FlightLogEditActivity.this.InTime).curved().minutesStep(1).listener(new SingleDateAndTimePickerDialog.Listener() {
                                public void onDateSelected(Date date) {
                                    if (FlightLogEditActivity.this.OutTime.after(date)) {
                                        (new SweetAlertDialog(FlightLogEditActivity.this,4)).setTitleText("Attention").setContentText("Departure or arrival time not valid.").setCustomImage(R.drawable.cabin_crew).show();
                                    } else {
                                        FlightLogEditActivity.this.txtEditTimeIn.setText(timeformatlog.format(date) + " UTC");
                                        FlightLogEditActivity.this.InTime = date;
                                        FlightLogEditActivity.this.setDayNightFlightHours(date, FlightLogEditActivity.this.OutTime, FlightLogEditActivity.this.locTakeOff, FlightLogEditActivity.this.locLanding);
                                    }
                                }
                            }).display();
                        }
                    });
                    // Fills the actual-time label and the day/night fields from the loaded times
                    // and coordinates. These computed values replace whatever durations were
                    // displayed before.
                    FlightLogEditActivity.this.setDayNightFlightHours(FlightLogEditActivity.this.InTime, FlightLogEditActivity.this.OutTime, FlightLogEditActivity.this.locTakeOff, FlightLogEditActivity.this.locLanding);
                    FlightLogEditActivity.this.selectedId = logEntryEntity.getPilot_duty();
                    // PM is checked first and then replaced by PF only when the code is 0, so any
                    // nonzero duty code shows as PM.
                    FlightLogEditActivity.this.toggleEditPFPM.check(R.id.EditPM);
                    if (FlightLogEditActivity.this.selectedId == 0) {
                        FlightLogEditActivity.this.toggleEditPFPM.check(R.id.EditPF);
                    }

                    FlightLogEditActivity.this.txtEditRemarks.setText(logEntryEntity.getNotes());
                    // These stored values are kept only until saving, when SimpanLogEdit
                    // recomputes them from the sun position.
                    FlightLogEditActivity.this.takeoff = logEntryEntity.getTakeoff_type();
                    FlightLogEditActivity.this.landing = logEntryEntity.getLanding_type();
                }

            }
        });

    }

    /**
     * Looks up coordinates by exact label "ICAO / IATA - name" through a linear scan of the shared
     * airport list. There is no early exit, so if several airports produce the same label, the
     * last one wins. Without any match the result keeps its 0.1 defaults.
     */
    private FlightLogEditActivity.locationStruct getLocBandara(String NamaBandara) {
        FlightLogEditActivity.locationStruct loc = new FlightLogEditActivity.locationStruct();
        String icao;
        String iata;
        String namabandara;
        loc.latitude = 0.1D;
        loc.longitude = 0.1D;
        ArrayList<Airport> airports = ((globalVar)this.getApplicationContext()).getAirports();

        for (Airport airCb : airports) {
            icao = airCb.icao;
            iata = airCb.iata;
            namabandara = airCb.name;
            if (NamaBandara.equals(icao + " / " + iata + " - " + namabandara)) {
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
    private void setDayNightFlightHours(Date lblDateIn, Date lblDateOut, FlightLogEditActivity.locationStruct locTakeOff, FlightLogEditActivity.locationStruct locLanding) {
        long diff = lblDateIn.getTime() - lblDateOut.getTime();
        utils.TimeDiffStruct hoursmins = utils.HoursMins(diff);

        this.txtEditActual.setText(hoursmins.Hours+" hrs "+hoursmins.Mins+" mins");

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
        this.dayDuty.Hours = DayFlightHours;
        this.dayDuty.Mins = DayFlightMins;
        this.nightDuty.Hours = NightFlightHours;
        this.nightDuty.Mins = NightFlightMins;
        this.txtEditDayHours.setText(DayFlightHours);
        this.txtEditDayMins.setText(DayFlightMins);
        this.txtEditNightHours.setText(NightFlightHours);
        this.txtEditNightMins.setText(NightFlightMins);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_flightedit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back closes the screen without writing. Save writes through SimpanLogEdit and then closes.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.flightedit_back) {
            this.finish();
            return true;
        } else if (id == R.id.flightedit_save) {
            this.SimpanLogEdit(this.id_log);
            this.finish();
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
        mLog.setDate_entry(this.entryLogDate);
        mLog.setFlight_number(this.txtEditFlightID.getText().toString());
        mLog.setId_aircraft(this.Id_Aircraft);
        mLog.setId_from(this.txtEditDeparture.getText().toString());
        mLog.setDate_out(this.OutTime);
        mLog.setId_to(this.txtEditArrival.getText().toString());
        mLog.setDate_in(this.InTime);
        mLog.setNotes(this.txtEditRemarks.getText().toString());
        // Maps the radio group back to the stored code: PF becomes 0 and anything else becomes 1,
        // the reverse of how the entry was displayed.
        if(this.toggleEditPFPM.getCheckedRadioButtonId() == R.id.EditPF) {
            this.selectedId = 0;
        } else {
            this.selectedId = 1;
        }
        mLog.setPilot_duty(this.selectedId);
        mLog.setId_pilot(1);
        // A field left blank while it still has focus counts as its last accepted value, as the
        // focus listeners would restore it.
        int hours = Integer.parseInt(this.txtEditDayHours.getText().length() > 0 ? this.txtEditDayHours.getText().toString() : this.dayDuty.Hours);
        int minutes = Integer.parseInt(this.txtEditDayMins.getText().length() > 0 ? this.txtEditDayMins.getText().toString() : this.dayDuty.Mins);
        // Durations are stored as milliseconds. For example, 2 h 15 min is 135 minutes, or
        // 8,100,000 ms. The field bounds cap this at 36 h 60 min, which is 133,200,000 ms, so the
        // int casts below cannot overflow.
        long millis = TimeUnit.MINUTES.toMillis((long) ((hours * 60) + minutes));
        long daymillis = millis;
        hours = Integer.parseInt(this.txtEditNightHours.getText().length() > 0 ? this.txtEditNightHours.getText().toString() : this.nightDuty.Hours);
        minutes = Integer.parseInt(this.txtEditNightMins.getText().length() > 0 ? this.txtEditNightMins.getText().toString() : this.nightDuty.Mins);
        millis = TimeUnit.MINUTES.toMillis((long) ((hours * 60) + minutes));
        long nightmillis = millis;
        mLog.setDay_duration((int) daymillis);
        mLog.setNight_duration((int) nightmillis);
        // Repeats the sun test from setDayNightFlightHours on the current times and coordinates,
        // so the saved takeoff and landing flags always agree with the places and times being
        // saved.
        IConverter converter = Converter.getInstance(TimeZoneListStore.class);
        double lattitudeTakeoff = this.locTakeOff.latitude;
        double longitudeTakeoff = this.locTakeOff.longitude;
        double lattitudeLanding = this.locLanding.latitude;
        double longitudeLanding = this.locLanding.longitude;
        TimeZone takeoffTimeZone = converter.getTimeZone(lattitudeTakeoff, longitudeTakeoff);
        TimeZone landingTimeZone = converter.getTimeZone(lattitudeLanding, longitudeLanding);
        Calendar dateToTakeoff = utils.toCalendar(utils.GMTtoLocal(this.OutTime, takeoffTimeZone));
        boolean tkIsDay = SunriseSunset.isDay(dateToTakeoff,lattitudeTakeoff,longitudeTakeoff);
        Calendar dateToLanding = utils.toCalendar(utils.GMTtoLocal(this.InTime, landingTimeZone));
        boolean lgIsDay = SunriseSunset.isDay(dateToLanding,lattitudeLanding,longitudeLanding);
        this.takeoff = tkIsDay ? 1 : 0;
        this.landing = lgIsDay ? 1 : 0;
        mLog.setTakeoff_type(this.takeoff);
        mLog.setLanding_type(this.landing);
        globalVar app = (globalVar)this.getApplicationContext();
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
        ValidatorArrival() {
        }

        /**
         * binarySearch needs a sorted array, so bandaraCombo is sorted in place first and the
         * array is built from it in the same order. The index found by indexOf then points to the
         * same airport in the list. On a match, locLanding takes that airport's coordinates and
         * the split is recomputed.
         */
        public boolean isValid(CharSequence text) {
            Collections.sort(FlightLogEditActivity.this.bandaraCombo, new FlightLogEditActivity.bandaraComparator());
            String[] autoCompleteTxt = new String[FlightLogEditActivity.this.bandaraCombo.size()];
            int i = 0;

            FlightLogEditActivity.bandaraStruct bnd;
            for(Iterator iterator = FlightLogEditActivity.this.bandaraCombo.iterator(); iterator.hasNext(); ++i) {
                bnd = (FlightLogEditActivity.bandaraStruct)iterator.next();
                autoCompleteTxt[i] = bnd.NamaBandara;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                FlightLogEditActivity.this.locLanding.latitude = ((FlightLogEditActivity.bandaraStruct)FlightLogEditActivity.this.bandaraCombo.get(index)).Latitude;
                FlightLogEditActivity.this.locLanding.longitude = ((FlightLogEditActivity.bandaraStruct)FlightLogEditActivity.this.bandaraCombo.get(index)).Longitude;
                FlightLogEditActivity.this.setDayNightFlightHours(FlightLogEditActivity.this.InTime, FlightLogEditActivity.this.OutTime, FlightLogEditActivity.this.locTakeOff, FlightLogEditActivity.this.locLanding);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the arrival label as loaded, so typed text that matches no airport is
         * discarded.
         */
        public CharSequence fixText(CharSequence invalidText) {
            FlightLogEditActivity.this.txtEditArrival.setText(FlightLogEditActivity.this.Arrival);
            isValid(FlightLogEditActivity.this.Arrival);
            return FlightLogEditActivity.this.Arrival;
        }
    }

    class FocusListenerArrival implements View.OnFocusChangeListener {
        FocusListenerArrival() {
        }

        /**
         * Validation runs only when focus leaves the arrival field. Typing alone never changes
         * locLanding.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditArrival) {
                if (!hasFocus) {
                    AutoCompleteTextView edit = (AutoCompleteTextView)v;
                    edit.performValidation();
                }
            }

        }
    }

    /**
     * Departure counterpart of ValidatorArrival. It sorts and searches the same list but writes
     * locTakeOff instead.
     */
    class ValidatorDeparture implements AutoCompleteTextView.Validator {
        ValidatorDeparture() {
        }

        /**
         * The match must be exact, including case and spacing, against an "ICAO / IATA - name"
         * label. Partial text such as the ICAO code alone fails and is replaced by the loaded
         * departure.
         */
        public boolean isValid(CharSequence text) {
            Collections.sort(FlightLogEditActivity.this.bandaraCombo, new FlightLogEditActivity.bandaraComparator());
            String[] autoCompleteTxt = new String[FlightLogEditActivity.this.bandaraCombo.size()];
            int i = 0;

            FlightLogEditActivity.bandaraStruct bnd;
            for(Iterator iterator = FlightLogEditActivity.this.bandaraCombo.iterator(); iterator.hasNext(); ++i) {
                bnd = (FlightLogEditActivity.bandaraStruct)iterator.next();
                autoCompleteTxt[i] = bnd.NamaBandara;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                FlightLogEditActivity.this.locTakeOff.latitude = ((FlightLogEditActivity.bandaraStruct)FlightLogEditActivity.this.bandaraCombo.get(index)).Latitude;
                FlightLogEditActivity.this.locTakeOff.longitude = ((FlightLogEditActivity.bandaraStruct)FlightLogEditActivity.this.bandaraCombo.get(index)).Longitude;
                FlightLogEditActivity.this.setDayNightFlightHours(FlightLogEditActivity.this.InTime, FlightLogEditActivity.this.OutTime, FlightLogEditActivity.this.locTakeOff, FlightLogEditActivity.this.locLanding);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the departure label the entry was loaded with.
         */
        public CharSequence fixText(CharSequence invalidText) {
            FlightLogEditActivity.this.txtEditDeparture.setText(FlightLogEditActivity.this.Departure);
            isValid(FlightLogEditActivity.this.Departure);
            return FlightLogEditActivity.this.Departure;
        }
    }

    class FocusListenerDeparture implements View.OnFocusChangeListener {
        FocusListenerDeparture() {
        }

        /**
         * Triggers departure validation when the field loses focus.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditDeparture) {
                if (!hasFocus) {
                    AutoCompleteTextView edit = (AutoCompleteTextView)v;
                    edit.performValidation();
                }
            }

        }
    }

    /**
     * Orders airports by label with String.compareTo. The binary search in both airport validators
     * depends on this ordering, so both must use the same one.
     */
    class bandaraComparator implements Comparator<FlightLogEditActivity.bandaraStruct> {
        bandaraComparator() {
        }

        public int compare(FlightLogEditActivity.bandaraStruct o1, FlightLogEditActivity.bandaraStruct o2) {
            return o1.NamaBandara.compareTo(o2.NamaBandara);
        }
    }

    /**
     * Coordinates for takeoff or landing, read by the time-zone lookup and the sunrise test.
     */
    public class locationStruct {
        private double latitude;
        private double longitude;

        public locationStruct() {
        }
    }

    /**
     * Airport label with boxed coordinates. The validators copy the coordinates into
     * locationStruct's primitive fields, which unboxes them.
     */
    public class bandaraStruct {
        private String NamaBandara;
        private Double Latitude;
        private Double Longitude;

        public bandaraStruct() {
        }
    }

    /**
     * Duration parts kept as strings so they can be written straight into the EditText fields.
     * Days is not read anywhere in this class.
     */
    public class dutyStruct {
        private String Hours;
        private String Mins;
        private String Days;

        public dutyStruct() {
        }
    }

    /**
     * Registration validator. The list is sorted by registration so binarySearch can be used. On a
     * match it sets Id_Aircraft and TypeAircraft and shows both, and these values are what
     * SimpanLogEdit saves.
     */
    class ValidatorAircraft implements AutoCompleteTextView.Validator {
        ValidatorAircraft() {
        }

        public boolean isValid(CharSequence text) {
            Collections.sort(FlightLogEditActivity.this.aircraftCombo, new FlightLogEditActivity.AirCraftComparator());
            String[] autoCompleteTxt = new String[FlightLogEditActivity.this.aircraftCombo.size()];
            int i = 0;

            FlightLogEditActivity.AircraftStruct bnd;
            for(Iterator iterator = FlightLogEditActivity.this.aircraftCombo.iterator(); iterator.hasNext(); ++i) {
                bnd = (FlightLogEditActivity.AircraftStruct)iterator.next();
                autoCompleteTxt[i] = bnd.Noreg;
            }

            if (Arrays.binarySearch(autoCompleteTxt, text.toString()) >= 0) {
                int index = Arrays.asList(autoCompleteTxt).indexOf(text.toString());
                FlightLogEditActivity.this.Id_Aircraft = ((FlightLogEditActivity.AircraftStruct)FlightLogEditActivity.this.aircraftCombo.get(index)).IdAircraft;
                FlightLogEditActivity.this.TypeAircraft = ((FlightLogEditActivity.AircraftStruct)FlightLogEditActivity.this.aircraftCombo.get(index)).Type;
                FlightLogEditActivity.this.txtEditIdAircraft.setText(String.valueOf(FlightLogEditActivity.this.Id_Aircraft));
                FlightLogEditActivity.this.txtEditAircraftType.setText(FlightLogEditActivity.this.TypeAircraft);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the registration loaded by getDefaultAicraft, and the id and type that go
         * with it.
         */
        public CharSequence fixText(CharSequence invalidText) {
            FlightLogEditActivity.this.txtEditAircraftREG.setText(FlightLogEditActivity.this.NoRegAircraft);
            isValid(FlightLogEditActivity.this.NoRegAircraft);
            return FlightLogEditActivity.this.NoRegAircraft;
        }
    }

    public class AircraftStruct {
        private int IdAircraft;
        private String Noreg;
        private String Type;

        public AircraftStruct() {
        }
    }

    /**
     * Orders aircraft by registration with String.compareTo. ValidatorAircraft's binary search
     * depends on this ordering.
     */
    class AirCraftComparator implements Comparator<FlightLogEditActivity.AircraftStruct> {
        AirCraftComparator() {
        }

        public int compare(FlightLogEditActivity.AircraftStruct o1, FlightLogEditActivity.AircraftStruct o2) {
            return o1.Noreg.compareTo(o2.Noreg);
        }
    }

    class FocusListenerAircarft implements View.OnFocusChangeListener {
        FocusListenerAircarft() {
        }

        /**
         * Runs registration validation only when focus leaves the registration field.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.txtEditAircraftREG) {
                if (!hasFocus) {
                    AutoCompleteTextView edit = (AutoCompleteTextView)v;
                    edit.performValidation();
                }
            }

        }
    }
}
