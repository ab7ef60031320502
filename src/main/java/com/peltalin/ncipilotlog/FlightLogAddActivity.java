/*
 * Builds the form for adding one flight log entry, fills it with defaults, and saves it as a
 * LogEntryEntity through the repository held by the application object. onCreate binds the views
 * and starts two LiveData observers that load the aircraft list and a default aircraft. It also
 * builds the airport suggestions and installs date pickers and validators. Every change to the
 * take-off or landing time or airport calls setDayNightFlightHours, which rewrites the actual, day
 * and night times. The pieces share OutTime, InTime, locTakeOff, locLanding, dayDuty, nightDuty
 * and Id_Aircraft, and SimpanLog reads them all when the save menu item is chosen.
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

public class FlightLogAddActivity extends AppCompatActivity {

    /**
     * One entry of the aircraft combo, copied from an AircraftEntity in comboAircraft;
     * ValidatorAircraft reads its Noreg to match the typed registration and its IdAircraft and
     * Type to fill the form.
     */
    public class AircraftStruct {
        private int IdAircraft;
        private String Noreg;
        private String Type;
    }

    /**
     * Runs the registration field's validator when that field loses focus, so leftover text is
     * either accepted or replaced before the user moves on.
     */
    class FocusListenerAircarft implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The id check keeps the listener from validating any other view it might be attached
            // to.
            if(v.getId() == R.id.txtAddAircraftREG && !hasFocus) {
                // add validation, required command
                ((AutoCompleteTextView)v).performValidation();
            }
        }
    }

    /**
     * Accepts a registration only if it equals one in aircraftCombo exactly. On a match it copies
     * that aircraft's id and type into the shared fields and the form; on no match the widget
     * calls fixText, which puts back the default registration.
     */
    class ValidatorAircraft implements AutoCompleteTextView.Validator {

        @Override
        public boolean isValid(CharSequence text) {
            // Arrays.binarySearch needs ascending order, so aircraftCombo is sorted in place
            // first, and the array is built from it in the same order. Position k in the array
            // then names the same aircraft as aircraftCombo.get(k).
            Collections.sort(aircraftCombo, new AirCraftComparator());
            String[] array = new String[aircraftCombo.size()];
            int i = 0;
            for (AircraftStruct str : aircraftCombo) {
                array[i++] = str.Noreg;
            }
            // use binary search
            int idx = Arrays.binarySearch(array, text.toString());
            if (idx >= 0) {
                // value correct
                int myIndex = Arrays.asList(array).indexOf(text.toString());
                // Id_Aircraft is the value SimpanLog stores as the entry's aircraft id.
                Id_Aircraft = aircraftCombo.get(myIndex).IdAircraft;
                TypeAircraft = aircraftCombo.get(myIndex).Type;
                txtAddIdAircraft.setText(String.valueOf(Id_Aircraft));
                txtAddAircraftType.setText(TypeAircraft);

                return true;
            } else {
                return false;
            }
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // restore default registration
            txtAddAircraftREG.setText(NoRegAircraft);
            isValid(NoRegAircraft);
            return NoRegAircraft;
        }
    }

    /**
     * Orders aircraft by registration with String.compareTo, which is the same natural order that
     * Arrays.binarySearch uses on a String array; ValidatorAircraft depends on this match.
     */
    class AirCraftComparator implements Comparator<AircraftStruct> {
        @Override
        public int compare(AircraftStruct one, AircraftStruct other) {
            return one.Noreg.compareTo(other.Noreg);
        }
    }

    // combobox
    private ArrayList<AircraftStruct> aircraftCombo = new ArrayList<AircraftStruct>();

    /**
     * Observes one aircraft from an AircraftViewModel made by its Factory with the argument 1.
     * Each non-null value is written into the registration and type fields and kept in
     * NoRegAircraft and TypeAircraft as a fallback. A null value leaves the form as it was.
     * Id_Aircraft is not touched here; onCreate sets it separately.
     */
    private void getDefaultAicraft() {
        // aircraft viewmodel
        final AircraftViewModel aircraftViewModel =
                ViewModelProviders.of(this, new AircraftViewModel.Factory(this.getApplication(), 1)).get(AircraftViewModel.class);
        // The observer is tied to this activity's lifecycle, so LiveData delivers values only
        // while the activity is started and drops the observer when it is destroyed.
        aircraftViewModel.getmObservableAircraft().observe(this,
                new Observer<AircraftEntity>() {
                    @Override
                    public void onChanged(AircraftEntity aircraftEntity) {
                        if (aircraftEntity != null) {
                            txtAddAircraftREG.setText(aircraftEntity.getNoreg());
                            NoRegAircraft = aircraftEntity.getNoreg();
                            txtAddAircraftType.setText(aircraftEntity.getType());
                            TypeAircraft = aircraftEntity.getType();
                        }
                    }
                });
    }

    /**
     * Observes the full aircraft list and, on each emission, appends every aircraft to
     * aircraftCombo and builds a suggestion adapter of registrations in list order. It then
     * installs the validator and focus listener that resolve the typed registration against
     * aircraftCombo.
     */
    private void comboAircraft() {
        final AircraftListViewModel aircraftListViewModels =
                ViewModelProviders.of(this).get(AircraftListViewModel.class);
        aircraftListViewModels.getAllAircraft().observe(this, new Observer<List<AircraftEntity>>() {
            @Override
            public void onChanged(List<AircraftEntity> aircraftEntities) {
                int i = 0;
                if (aircraftEntities != null) {
                    // The array is sized to the emitted list, so each emission gets a fresh
                    // adapter covering exactly that list.
                    String[] myArray = new String[aircraftEntities.size()];
                    aircraftCombo.clear();
                    for (AircraftEntity aircraftEntity : aircraftEntities) {
                        AircraftStruct AircraftList = new AircraftStruct();
                        AircraftList.IdAircraft = aircraftEntity.getId_aircraft();
                        AircraftList.Noreg = aircraftEntity.getNoreg();
                        AircraftList.Type = aircraftEntity.getType();
                        myArray[i++] = aircraftEntity.getNoreg();
                        aircraftCombo.add(AircraftList);
                    }
                    // buat arrayadapterr
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.dropdown, myArray);
                    // A threshold of 1 shows suggestions as soon as one character is typed.
                    txtAddAircraftREG.setThreshold(1);
                    txtAddAircraftREG.setValidator(new ValidatorAircraft());
                    txtAddAircraftREG.setOnFocusChangeListener(new FocusListenerAircarft());
                    txtAddAircraftREG.setAdapter(adapter);

                }
            }
        });
    }

    private TextView txtAddFlightDate, txtAddIdAircraft, txtAddAircraftType;
    private TextView txtAddActual, txtAddTimeOut, txtAddTimeIn;
    private EditText txtAddDayHours, txtAddDayMins;
    private EditText txtAddNightHours, txtAddNightMins;
    private EditText txtAddFlightID;
    private EditText txtAddRemarks;
    private RadioGroup toggleAddPFPM;
    /**
     * The pilot duty code that gets saved. onCreate starts it at 1, and SimpanLog sets it to 0
     * when the AddPF radio button is checked.
     */
    private int selectedId;
    private AutoCompleteTextView txtAddDeparture, txtAddArrival, txtAddAircraftREG;
    private Button btnClearAddArrival, btnClearAddDeparture;
    private Button btnClearAddAircraftREG, btnClearAddFlightID;
    private Button btnClearAddDayFlight, btnClearAddNightFlight;

    //field untuk autocomplete
    private String Departure;
    private String Arrival;
    private String NoRegAircraft;
    private String TypeAircraft;
    /**
     * OutTime and InTime are the take-off and landing instants, shown with a " UTC" suffix. Every
     * duration and day/night check works from these two values.
     */
    private Date OutTime;
    private Date InTime;
    /**
     * The aircraft id written by SimpanLog; it starts at 1 and changes only when a registration
     * passes ValidatorAircraft.
     */
    private int Id_Aircraft;

    /**
     * Order matters here. Views are bound first, then the observers are started and the defaults
     * set. dayDuty and nightDuty are created before anything reads them, and the last call fills
     * the duty fields once everything exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_log_add);
        txtAddFlightDate = findViewById(R.id.txtAddFlightDate);
        txtAddFlightID = findViewById(R.id.txtAddFlightID);
        // AllCaps upper-cases typed and pasted characters, so flight ids and registrations are
        // stored in upper case.
        txtAddFlightID.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        btnClearAddFlightID = findViewById(R.id.btnClearAddFlightID);
        btnClearAddFlightID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAddFlightID.setText("");
            }
        });
        txtAddAircraftREG = findViewById(R.id.txtAddAircraftREG);
        txtAddAircraftREG.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        btnClearAddAircraftREG = findViewById(R.id.btnClearAddAircraftREG);
        btnClearAddAircraftREG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAddAircraftREG.setText("");
            }
        });

        // isi combo aircraft
        comboAircraft();

        txtAddIdAircraft = findViewById(R.id.txtAddIdAircraft);
        // The shown id and Id_Aircraft start together at 1, so saving without touching the
        // registration stores aircraft 1.
        txtAddIdAircraft.setText("1");
        Id_Aircraft = 1;
        txtAddAircraftType = findViewById(R.id.txtAddAircraftType);
        getDefaultAicraft();

        txtAddDeparture = findViewById(R.id.txtAddDeparture);
        btnClearAddDeparture = findViewById(R.id.btnClearAddDeparture);
        btnClearAddDeparture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAddDeparture.setText("");
            }
        });
        txtAddTimeOut = findViewById(R.id.txtAddTimeOut);
        txtAddArrival = findViewById(R.id.txtAddArrival);
        btnClearAddArrival = findViewById(R.id.btnClearAddArrival);
        btnClearAddArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAddArrival.setText("");
            }
        });
        txtAddTimeIn = findViewById(R.id.txtAddTimeIn);
        toggleAddPFPM = findViewById(R.id.toggleAddPFPM);
        selectedId = 1;
        txtAddDayHours = findViewById(R.id.txtAddDayHours);
        // At most two characters, plus a maxminedittext filter built with the bounds "0" and "36"
        // for the hour field.
        txtAddDayHours.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(2),
                new maxminedittext("0", "36")
        });
        // A second check runs when focus leaves the field. An empty or out-of-range value is
        // replaced by dayDuty.Hours, the last accepted value, and a value in range becomes the new
        // dayDuty.Hours. For example, clearing the field and tapping away brings back the previous
        // hours.
        txtAddDayHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if (txtAddDayHours.getText().length() > 0) {
                        String newHours = txtAddDayHours.getText().toString();
                        if (!isInRange(0,36,Integer.parseInt(newHours))) {
                            txtAddDayHours.setText(dayDuty.Hours);
                        } else {
                            dayDuty.Hours = newHours;
                        }
                    } else {
                        txtAddDayHours.setText(dayDuty.Hours);
                    }
                }
            }
        });
        txtAddDayMins = findViewById(R.id.txtAddDayMins);
        // Minutes accept 0 to 60 inclusive. SimpanLog adds them as plain minutes, so 1 hour and 60
        // minutes is saved as 120 minutes.
        txtAddDayMins.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(2),
                new maxminedittext("0", "60")
        });
        // Works the same way as the day-hours listener, keeping dayDuty.Mins as the last accepted
        // minutes.
        txtAddDayMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if (txtAddDayMins.getText().length() > 0) {
                        String newMins = txtAddDayMins.getText().toString();
                        if (!isInRange(0,60,Integer.parseInt(newMins))) {
                            txtAddDayMins.setText(dayDuty.Mins);
                        } else {
                            dayDuty.Mins = newMins;
                        }
                    } else {
                        txtAddDayMins.setText(dayDuty.Mins);
                    }
                }
            }
        });
        btnClearAddDayFlight = findViewById(R.id.btnClearAddDayFlight);
        btnClearAddDayFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes "0" rather than empty text, so SimpanLog's Integer.parseInt
                // always has digits to read. dayDuty itself only changes when the focus listener
                // or setDayNightFlightHours runs.
                txtAddDayHours.setText("0");
                txtAddDayMins.setText("0");
            }
        });
        txtAddNightHours = findViewById(R.id.txtAddNightHours);
        // Night hours get the same two-character, 0 to 36 limits as day hours.
        txtAddNightHours.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(2),
                new maxminedittext("0", "36")
        });
        // Leaving night hours empty or out of range restores nightDuty.Hours; a valid entry
        // becomes the new nightDuty.Hours.
        txtAddNightHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if (txtAddNightHours.getText().length() > 0) {
                        String newHours = txtAddNightHours.getText().toString();
                        if (!isInRange(0,36,Integer.parseInt(newHours))) {
                            txtAddNightHours.setText(nightDuty.Hours);
                        } else {
                            nightDuty.Hours = newHours;
                        }
                    } else {
                        txtAddNightHours.setText(nightDuty.Hours);
                    }
                }
            }
        });
        txtAddNightMins = findViewById(R.id.txtAddNightMins);
        txtAddNightMins.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(2),
                new maxminedittext("0", "60")
        });
        // Restores or accepts nightDuty.Mins the same way, with the range 0 to 60.
        txtAddNightMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if (txtAddNightMins.getText().length() > 0) {
                        String newMins = txtAddNightMins.getText().toString();
                        if (!isInRange(0,60,Integer.parseInt(newMins))) {
                            txtAddNightMins.setText(nightDuty.Mins);
                        } else {
                            nightDuty.Mins = newMins;
                        }
                    } else {
                        txtAddNightMins.setText(nightDuty.Mins);
                    }
                }
            }
        });
        btnClearAddNightFlight = findViewById(R.id.btnClearAddNightFlight);
        btnClearAddNightFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "0" into both night fields so SimpanLog can parse them, leaving nightDuty
                // unchanged until the next recompute.
                txtAddNightHours.setText("0");
                txtAddNightMins.setText("0");
            }
        });
        txtAddActual = findViewById(R.id.txtAddActual);
        txtAddRemarks = findViewById(R.id.txtAddRemarks);

        Date Now = Calendar.getInstance().getTime();
        // Both formatters use the default locale, so MMM is a localized month name. SimpanLog
        // parses the flight date with the same pattern, so the round trip matches on the same
        // device.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat simpleDateFormatter2 = new SimpleDateFormat("HH:mm, dd-MMM-yyyy");
        txtAddFlightDate.setText(simpleDateFormatter.format(Now));
        txtAddFlightID.setText("unknown");
        Departure = "";
        Arrival = "";
        txtAddDeparture.setText("");
        // Take-off and landing both start from the same instant, so the first computed flight time
        // is 0 hrs 0 mins.
        OutTime = utils.localToGMT(Now);
        txtAddTimeOut.setText( simpleDateFormatter2.format(OutTime) + " UTC");
        txtAddArrival.setText(Arrival);
        InTime = utils.localToGMT(Now);
        txtAddTimeIn.setText( simpleDateFormatter2.format(InTime) + " UTC");
        // Both ends start at the same coordinates. Until an airport is validated, day/night is
        // judged at that single point for take-off and landing alike.
        locTakeOff.latitude = -6.900945;
        locTakeOff.longitude = 107.576916;
        locLanding.latitude = -6.900945;
        locLanding.longitude = 107.576916;

        // isi combo bandara
        ArrayList<Airport> airports = ((globalVar) getApplicationContext()).getAirports();
        String[] myArray = new String[airports.size()];
        int i = 0;

        // These must exist before the final setDayNightFlightHours call and before any duty focus
        // listener runs, because both read and write their fields.
        nightDuty = new dutyStruct();
        dayDuty = new dutyStruct();

        for (Airport airport : airports) {
            bandaraStruct bandaraList = new bandaraStruct();
            // The label is "ICAO / IATA - name", and the adapter gets exactly the same string. A
            // picked suggestion therefore matches bandaraCombo exactly in the validators.
            bandaraList.NamaBandara = airport.icao + " / " + airport.iata +" - "+ airport.name;
            bandaraList.Latitude = airport.lat;
            bandaraList.Longitude = airport.lon;
            bandaraCombo.add(bandaraList);
            myArray[i++] = airport.icao + " / " + airport.iata +" - "+ airport.name;

        }
        // buat arrayadapterr
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdown, myArray);

        txtAddDeparture.setThreshold(1);
        txtAddDeparture.setValidator(new ValidatorDeparture());
        txtAddDeparture.setOnFocusChangeListener(new FocusListenerDeparture());
        txtAddDeparture.setAdapter(adapter);

        txtAddTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SingleDateAndTimePickerDialog.Builder(v.getContext())
                .bottomSheet()
                .title("Take Off")
                .defaultDate(OutTime)
                .curved()
                .minutesStep(1)
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // A take-off later than the landing is refused with an alert and changes
                        // nothing. A take-off equal to the landing is accepted and gives a zero
                        // duration.
                        if (InTime.before(date)) {
                            new SweetAlertDialog(FlightLogAddActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Attention")
                            .setContentText("Departure or arrival time not valid.")
                            .setCustomImage(R.drawable.cabin_crew)
                            .show();
                        } else {
                            txtAddTimeOut.setText(simpleDateFormatter2.format(date) + " UTC");
                            // OutTime is updated before the recompute, because
                            // setDayNightFlightHours reads the times passed in, not the text.
                            OutTime = date;
                            // hitung durasi day/night dan actual flight berdasar titik koordinat bandara
                            setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                        }
                    }
                }).display();
            }
        });

        // set di autocomplete arrival
        txtAddArrival.setThreshold(1);
        txtAddArrival.setValidator(new ValidatorArrival());
        txtAddArrival.setOnFocusChangeListener(new FocusListenerArrival());
        txtAddArrival.setAdapter(adapter);

        txtAddTimeIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SingleDateAndTimePickerDialog.Builder(v.getContext())
                        .bottomSheet()
                        .title("Landing")
                        .defaultDate(InTime)
                        .curved()
                        .minutesStep(1)
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // The mirror check for landing: a landing earlier than take-off is
                                // refused. Together the two checks keep InTime no earlier than
                                // OutTime, so the duration is never negative.
                                if (OutTime.after(date)) {
                                    new SweetAlertDialog(FlightLogAddActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                            .setTitleText("Attention")
                                            .setContentText("Departure or arrival time not valid.")
                                            .setCustomImage(R.drawable.cabin_crew)
                                            .show();
                                } else {
                                    txtAddTimeIn.setText(simpleDateFormatter2.format(date) + " UTC");
                                    InTime = date;
                                    // hitung durasi day/night dan actual flight berdasar titik koordinat bandara
                                    setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                                }
                            }
                        }).display();
            }
        });
        // Fills actual, day and night times from the defaults. With equal times and equal
        // coordinates, every field gets 0 hrs and 0 mins.
        setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);

    }

    /**
     * Takes the duration as the difference in milliseconds and finds each end's time zone from its
     * coordinates with the llttz Converter. It moves each instant to that zone and asks
     * SunriseSunset.isDay about each end. Both ends in day put the whole flight in day, both at
     * night put it all in night, and mixed ends split it in half. The result overwrites dayDuty,
     * nightDuty and their fields, discarding any manual edits.
     */
    private void setDayNightFlightHours(Date inTime, Date outTime, locationStruct locTakeOff, locationStruct locLanding) {
        long duration = inTime.getTime() - outTime.getTime();
        // The hour and minute parts of this result are what the Actual field shows; the day and
        // night fields repeat or halve the same duration.
        utils.TimeDiffStruct actualFlight =  utils.HoursMins(duration);
        txtAddActual.setText(actualFlight.Hours + " hrs " + actualFlight.Mins + " mins");
        IConverter converter = Converter.getInstance( TimeZoneListStore.class);
        TimeZone timeZoneTakeOff = converter.getTimeZone(locTakeOff.latitude,locTakeOff.longitude);
        TimeZone timeZoneLanding = converter.getTimeZone(locLanding.latitude,locLanding.longitude);
        Date localTakeOff = utils.GMTtoLocal(outTime, timeZoneTakeOff);
        Date localLanding = utils.GMTtoLocal(inTime, timeZoneLanding);
        Boolean TakeOffDay = SunriseSunset.isDay(utils.toCalendar(localTakeOff),
                locTakeOff.latitude, locTakeOff.longitude);
        Boolean LandingDay = SunriseSunset.isDay(utils.toCalendar(localLanding),
                locLanding.latitude, locLanding.longitude);

        String Hours = "0", Mins = "0";
        String DayHours = "0", DayMins = "0";
        String NightHours = "0", NightMins = "0";
        // Example: take-off 10:00 and landing 13:30, both judged day, give day 3 hrs 30 mins and
        // night 0.
        if (TakeOffDay && LandingDay) {
            Long myHours = actualFlight.Hours;
            Long myMins = actualFlight.Mins;
            Hours = Long.toString(myHours);
            Mins = Long.toString(myMins);
            DayHours = Hours;
            DayMins = Mins;
            NightHours = "0";
            NightMins = "0";
        }
        else if(TakeOffDay && !LandingDay) {
            // Example of a mixed flight: 10:00 to 13:30 is 12,600,000 ms, and half of that,
            // 6,300,000 ms, is 1 hr 45 mins for both day and night. Integer division drops an odd
            // millisecond.
            Long splitDuration = (duration / 2);
            utils.TimeDiffStruct newsplitFlight =  utils.HoursMins(splitDuration);
            Hours = Long.toString(newsplitFlight.Hours);
            Mins = Long.toString(newsplitFlight.Mins);
            DayHours = Hours;
            DayMins = Mins;
            NightHours = Hours;
            NightMins = Mins;
        }
        else if(!TakeOffDay && LandingDay) {
            // Landing in day after a night take-off uses the same even split; which end was day
            // does not change the result.
            Long splitDuration = (duration / 2);
            utils.TimeDiffStruct newsplitFlight =  utils.HoursMins(splitDuration);
            Hours = Long.toString(newsplitFlight.Hours);
            Mins = Long.toString(newsplitFlight.Mins);
            DayHours = Hours;
            DayMins = Mins;
            NightHours = Hours;
            NightMins = Mins;
        }
        else {
            Long myHours = actualFlight.Hours;
            Long myMins = actualFlight.Mins;
            Hours = Long.toString(myHours);
            Mins = Long.toString(myMins);
            DayHours = "0";
            DayMins = "0";
            NightHours = Hours;
            NightMins = Mins;
        }
        // dayDuty and nightDuty become the new fallback values. A later blank or out-of-range
        // entry in the duty fields restores these computed numbers.
        dayDuty.Hours = DayHours;
        dayDuty.Mins = DayMins;
        nightDuty.Hours = NightHours;
        nightDuty.Mins = NightMins;
        txtAddDayHours.setText(dayDuty.Hours);
        txtAddDayMins.setText(dayDuty.Mins);
        txtAddNightHours.setText(nightDuty.Hours);
        txtAddNightMins.setText(nightDuty.Mins);
    }


    /**
     * One airport suggestion, pairing its display label with the coordinates the validators copy
     * into locTakeOff or locLanding.
     */
    public class bandaraStruct {
        private String NamaBandara;
        private Double Latitude;
        private Double Longitude;
    }

    // cari sstring array combo bandara
    class bandaraComparator implements Comparator<bandaraStruct> {
        @Override
        public int compare(bandaraStruct one, bandaraStruct other) {
            return one.NamaBandara.compareTo(other.NamaBandara);
        }
    }

    // combobox
    private ArrayList<bandaraStruct> bandaraCombo = new ArrayList<bandaraStruct>();

    /**
     * Coordinates used for the time-zone lookup and the day/night test at one end of the flight.
     */
    public class locationStruct {
        private double latitude, longitude;
    }

    /**
     * Runs the departure validator when the field loses focus, so each departure edit either moves
     * locTakeOff or is reset.
     */
    class FocusListenerDeparture implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v.getId() == R.id.txtAddDeparture && !hasFocus) {
                // add validation, required command
                ((AutoCompleteTextView)v).performValidation();
            }
        }
    }

    // validator
    class ValidatorDeparture implements AutoCompleteTextView.Validator {

        @Override
        public boolean isValid(CharSequence text) {
            // Sorting before the binary search keeps the array and bandaraCombo in the same order,
            // so the found index reads the right coordinates.
            Collections.sort(bandaraCombo, new bandaraComparator());
            String[] array = new String[bandaraCombo.size()];
            int i = 0;
            for (bandaraStruct str : bandaraCombo) {
                array[i++] = str.NamaBandara;
            }
            // use binary search
            int idx = Arrays.binarySearch(array, text.toString());
            if (idx >= 0) {
                // value correct
                int myIndex = Arrays.asList(array).indexOf(text.toString());
                // Latitude and Longitude are Double objects that are unboxed into the primitive
                // fields of locationStruct.
                locTakeOff.latitude = bandaraCombo.get(myIndex).Latitude;
                locTakeOff.longitude = bandaraCombo.get(myIndex).Longitude;
                // The recompute uses the new take-off position, so a different airport can move
                // the day/night boundary even with unchanged times.
                setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // clear textbox
            txtAddDeparture.setText(Departure);
            return Departure;
        }
    }

    /**
     * Triggers the arrival validator when the arrival field loses focus.
     */
    class FocusListenerArrival implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v.getId() == R.id.txtAddArrival && !hasFocus) {
                // add validation, required command
                ((AutoCompleteTextView)v).performValidation();
            }
        }
    }

    // validator
    class ValidatorArrival implements AutoCompleteTextView.Validator {

        @Override
        public boolean isValid(CharSequence text) {
            Collections.sort(bandaraCombo, new bandaraComparator());
            String[] array = new String[bandaraCombo.size()];
            int i = 0;
            for (bandaraStruct str : bandaraCombo) {
                array[i++] = str.NamaBandara;
            }
            // use binary search
            int idx = Arrays.binarySearch(array, text.toString());
            if (idx >= 0) {
                // value correct
                int myIndex = Arrays.asList(array).indexOf(text.toString());
                // Only locLanding changes; the take-off position stays as the departure validator
                // last set it.
                locLanding.latitude = bandaraCombo.get(myIndex).Latitude;
                locLanding.longitude = bandaraCombo.get(myIndex).Longitude;
                setDayNightFlightHours(InTime, OutTime, locTakeOff, locLanding);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // clear textbox
            txtAddArrival.setText(Arrival);
            return Arrival;
        }
    }

    /**
     * Holds the last accepted or computed hours and minutes as text, which the duty focus
     * listeners restore when an entry is rejected.
     */
    public class dutyStruct {
        private String Days;
        private String Hours;
        private String Mins;
    }

    /**
     * Null until onCreate creates them; everything that reads them runs after that point.
     */
    private dutyStruct nightDuty, dayDuty;
    /**
     * Allocated with the activity, so the validators and setDayNightFlightHours can write their
     * coordinates without a null check.
     */
    private locationStruct locTakeOff = new locationStruct();
    private locationStruct locLanding = new locationStruct();


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the back and save actions that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_flightadd, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back closes the form without saving. Save requires non-blank departure and arrival text,
     * then stores the entry and closes. If either is blank it shows an alert and moves focus to
     * the first blank field, departure first. Both actions return true to mark the item as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.flightadd_back) {
            finish();
            return true;
        } else if (id == R.id.flightadd_save) {
            // harus diisi dulu dong bandaranya
            boolean isReady = txtAddDeparture.getText().toString().trim().length()>0
                    && txtAddArrival.getText().toString().trim().length()>0;
            if (isReady) {
                // SimpanLog runs before finish so the entry is built from the form while its views
                // still hold the user's values.
                SimpanLog();
                finish();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Attention")
                        .setContentText("Departure or arrival empty.")
                        .setCustomImage(R.drawable.cabin_crew)
                        .show();
                if (txtAddDeparture.getText().toString().trim().length()==0) {
                    txtAddDeparture.setFocusable(true);
                    txtAddDeparture.requestFocus();
                } else {
                    txtAddArrival.setFocusable(true);
                    txtAddArrival.requestFocus();
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a LogEntryEntity from the form and the shared state and hands it to the repository's
     * insertLogEntry. The flight date text is parsed back with the pattern used in onCreate; on
     * ParseException no date is set and saving goes on. The pilot id is always 1.
     */
    public void SimpanLog() {
        // simpan log baru
        LogEntryEntity baru = new LogEntryEntity();
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            baru.setDate_entry(simpleDateFormatter.parse(txtAddFlightDate.getText().toString()));
        } catch (ParseException e) {
        }
        baru.setFlight_number(txtAddFlightID.getText().toString());
        baru.setId_aircraft(Id_Aircraft);
        baru.setId_from(txtAddDeparture.getText().toString());
        baru.setDate_out(OutTime);
        baru.setId_to(txtAddArrival.getText().toString());
        baru.setDate_in(InTime);
        baru.setId_pilot(1);
        baru.setNotes(txtAddRemarks.getText().toString());
        // Only the AddPF choice changes the code, to 0; any other choice keeps the current
        // selectedId.
        if (toggleAddPFPM.getCheckedRadioButtonId() == R.id.AddPF) {
            selectedId = 0;
        }
        baru.setPilot_duty(selectedId);
        int addDayHours = Integer.parseInt(txtAddDayHours.getText().length() > 0 ? txtAddDayHours.getText().toString() : dayDuty.Hours);
        int addDayMins = Integer.parseInt(txtAddDayMins.getText().length() > 0 ? txtAddDayMins.getText().toString() : dayDuty.Mins);
        // Durations are saved in milliseconds. For example, 2 hrs 15 mins is 135 minutes, or
        // 8,100,000 ms. The input limits cap a field at 36 hrs 60 mins, which is 133,200,000 ms
        // and fits in the int cast below.
        long dayTime = TimeUnit.MINUTES.toMillis(addDayHours*60 + addDayMins);
        int addNightHours = Integer.parseInt(txtAddNightHours.getText().length() > 0 ? txtAddNightHours.getText().toString() : nightDuty.Hours);
        int addNightMins = Integer.parseInt(txtAddNightMins.getText().length() > 0 ? txtAddNightMins.getText().toString() : nightDuty.Mins);
        long nightTime = TimeUnit.MINUTES.toMillis(addNightHours*60 + addNightMins);
        baru.setDay_duration((int)dayTime);
        baru.setNight_duration((int)nightTime);

        int takeOffType, landingType;
        Boolean TakeOffDay, LandingDay;
        IConverter converter = Converter.getInstance( TimeZoneListStore.class);
        // Recomputes day or night for each end the same way setDayNightFlightHours does, from the
        // current times and coordinates, not from the duty fields the user may have edited.
        TimeZone timeZoneTakeOff = converter.getTimeZone(locTakeOff.latitude,locTakeOff.longitude);
        TimeZone timeZoneLanding = converter.getTimeZone(locLanding.latitude,locLanding.longitude);
        Date localTakeOff = utils.GMTtoLocal(OutTime, timeZoneTakeOff);
        Date localLanding = utils.GMTtoLocal(InTime, timeZoneLanding);
        TakeOffDay = SunriseSunset.isDay(utils.toCalendar(localTakeOff),
                locTakeOff.latitude, locTakeOff.longitude);
        LandingDay = SunriseSunset.isDay(utils.toCalendar(localLanding),
                locLanding.latitude, locLanding.longitude);
        // Each end is saved as 1 for day and 0 for night.
        takeOffType = TakeOffDay? 1: 0;
        landingType = LandingDay? 1: 0;
        baru.setTakeoff_type(takeOffType);
        baru.setLanding_type(landingType);


        ((globalVar) getApplicationContext()).getRepository().insertLogEntry(baru);
    }



    //check if day and night for Take Off or Landing can be found in
    //Class SunriseSunset.java

    //function for hour selection
    private boolean isInRange(int startPoint, int endPoint, int i) {
        // Both bounds are inclusive and may be given in either order. For example, isInRange(0,
        // 36, 36) and isInRange(36, 0, 5) are both true, and isInRange(0, 60, 61) is false.
        if (endPoint > startPoint) {
            return i >= startPoint && i <= endPoint;
        } else {
            return i >= endPoint && i <= startPoint;
        }
    }
}
