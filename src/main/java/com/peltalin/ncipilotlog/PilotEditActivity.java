/*
 * Edits the one stored pilot record. It loads the record through PilotViewModel as LiveData, fills
 * the name fields, duty fields and date labels, and builds a new PilotEntity for the application's
 * repository when the save menu item is chosen. Each numeric field checks itself when it loses
 * focus and keeps its last accepted value in a small string struct, so rejected or empty input can
 * be put back. Durations are shown as hours and minutes but saved as milliseconds. The four dates
 * are kept in Date fields that the picker dialogs change and SimpanPilotEdit reads, so those
 * fields, not the label text, are what gets saved.
 */
package com.peltalin.ncipilotlog;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.PilotEntity;
import com.peltalin.ncipilotlog.viewmodel.PilotViewModel;
import com.peltalin.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Loading and saving both use pilot id 1, so this screen always works on that single record.
 */
public class PilotEditActivity extends AppCompatActivity {

    /**
     * Hour and minute inputs for the month, year and total duty sums. SimpanPilotEdit reads their
     * current text directly, not the cached structs, so whatever a field shows when save is
     * pressed is what gets stored.
     */
    private EditText txtEditFirstname,txtEditLastname,txtEditCurrMonthHours,txtEditCurrMonthMin,
            txtEditPrevMonthHours,txtEditPrevMonthMin, txtEditCurrYearHours, txtEditCurrYearMin,
            txtEditPrevYearHours,txtEditPrevYearMin, txtEditTotalHours, txtEditTotalMin;
    /**
     * Read-only date labels. They become clickable date pickers only after the observer has
     * delivered a pilot, because their click listeners are set inside the observer.
     */
    private TextView txtEditPassport, txtEditRating, txtEditMedex, txtEditUntil;
    /**
     * Hour and minute inputs for the 7, 30, 90 and 365 day windows, followed by the whole-number
     * takeoff and landing counts for day and night.
     */
    private EditText txtEdit7DaysHours, txtEdit7DaysMin, txtEdit30DaysHours, txtEdit30DaysMin,
            txtEdit90DaysHours, txtEdit90DaysMin, txtEdit365DaysHours, txtEdit365DaysMin,
            txtEditTakeoffDay, txtEditTakeoffNight, txtEditLandingDay, txtEditlandingNight;
    /**
     * Last accepted text for each hour/minute pair, used to restore a field whose input is
     * rejected or left empty. These are created only inside the LiveData observer, so the focus
     * listeners depend on a pilot having been loaded first.
     */
    private dutyStruct CurrMonth,PrevMonth,CurrYear,PrevYear,TotalHours;


    /**
     * Values are kept as strings so they can go straight back into an EditText through setText
     * without any conversion.
     */
    public class dutyStruct{
        private String Days;
        private String Hours;
        private String Mins;
    }

    private dutyStruct last7days, last30days, last90days, last365days;
    /**
     * Last accepted takeoff and landing counts, playing the same restore role as the duty structs.
     */
    private takeoflandingStruct takeOff,landing;

    /**
     * Day and night counts kept as text, filled from the entity's int getters through
     * String.valueOf.
     */
    private class takeoflandingStruct{
        private String Day;
        private String Night;
    }
    /**
     * Set from the loaded entity, replaced by each picker's listener, and passed unchanged into
     * the saved entity. A date changed in a picker is therefore kept for saving even though the
     * label is only text.
     */
    private Date Passport, Rating, Medex, UntilDate;
    /**
     * The name clear buttons empty their field. The duty and count clear buttons write "0" into
     * both fields of their pair. This text is set directly, so the cached struct does not change
     * until the field later loses focus.
     */
    private Button btnClearEditFirstname,btnClearEditLastname,btnClearEditCurrMonth,
                   btnClearEditPrevMonth, btnClearEditCurrYear,btnClearEditPrevYear,
                   btnClearEditTotal, btnClear7Days, btnClear30Days, btnClear90Days,
                   btnClear365Days, btnClearTakeoff, btnClearlanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below; otherwise each lookup
        // would return null.
        setContentView(R.layout.activity_pilot_edit);
        txtEditFirstname = findViewById(R.id.txtEditFirstname);
        btnClearEditFirstname = findViewById(R.id.btnClearEditFirstname);
        // An emptied name is allowed here. It is caught only when save is pressed, in
        // onOptionsItemSelected.
        btnClearEditFirstname.setOnClickListener(v -> txtEditFirstname.setText(""));
        txtEditLastname = findViewById(R.id.txtEditLastname);
        btnClearEditLastname = findViewById(R.id.btnClearEditLastname);
        btnClearEditLastname.setOnClickListener(v -> txtEditLastname.setText(""));
        txtEditPassport = findViewById(R.id.txtEditPassport);
        txtEditRating = findViewById(R.id.txtEditRating);
        txtEditMedex = findViewById(R.id.txtEditMedex);
        txtEditUntil = findViewById(R.id.txtEditUntil);
        txtEditCurrMonthHours = findViewById(R.id.txtEditCurrMonthHours);
        // Validation runs only when focus leaves the field, never while typing. Text that parses
        // and lies in range becomes the new cached value. Text outside the range, or an empty
        // field, is replaced by the cached value.
        txtEditCurrMonthHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditCurrMonthHours.getText().length() > 0) {
                    String Value =  txtEditCurrMonthHours.getText().toString();
                    // isInRange includes both ends, so 0 and 1500 are accepted. For example,
                    // typing 1600 while the cached value is "12" puts "12" back into the field and
                    // leaves CurrMonth.Hours unchanged.
                    if (!isInRange(0,1500, Integer.parseInt(Value))){
                        txtEditCurrMonthHours.setText(CurrMonth.Hours);
                    } else {
                        CurrMonth.Hours = Value;
                    }
                } else {
                    // An empty field is refilled from the cache instead of staying blank. In this
                    // path getEmptyNumberText's "0" fallback is never reached.
                    txtEditCurrMonthHours.setText(CurrMonth.Hours); }
            } });
        txtEditCurrMonthMin = findViewById(R.id.txtEditCurrMonthMin);
        txtEditCurrMonthMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditCurrMonthMin.getText().length() > 0) {
                    String Value =  txtEditCurrMonthMin.getText().toString();
                    // Minutes accept 0 to 60 inclusive, so 60 is kept as typed and is not carried
                    // over into the hours field. At save it simply adds 60 minutes to the total.
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEditCurrMonthMin.setText(CurrMonth.Mins);
                    } else {
                        CurrMonth.Mins = Value;
                    }
                } else {
                    txtEditCurrMonthMin.setText(CurrMonth.Mins); }
            } });
        btnClearEditCurrMonth = findViewById(R.id.btnClearEditCurrMonth);
        btnClearEditCurrMonth.setOnClickListener(v -> {
            // Setting the text does not fire the focus listener, so CurrMonth still holds the old
            // values. If the user then focuses the field and empties it, the old value comes back,
            // not the cleared "0".
            txtEditCurrMonthHours.setText("0");
            txtEditCurrMonthMin.setText("0");
        });
        txtEditPrevMonthHours = findViewById(R.id.txtEditPrevMonthHours);
        // The previous month pair follows the same rules as the current month: hours from 0 to
        // 1500 and minutes from 0 to 60.
        txtEditPrevMonthHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditPrevMonthHours.getText().length() > 0) {
                    String Value =  txtEditPrevMonthHours.getText().toString();
                    if (!isInRange(0,1500, Integer.parseInt(Value))){
                        txtEditPrevMonthHours.setText(PrevMonth.Hours);
                    } else {
                        PrevMonth.Hours = Value;
                    }
                } else {
                    txtEditPrevMonthHours.setText(PrevMonth.Hours); }
            } });
        txtEditPrevMonthMin = findViewById(R.id.txtEditPrevMonthMin);
        txtEditPrevMonthMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditPrevMonthMin.getText().length() > 0) {
                    String Value =  txtEditPrevMonthMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEditPrevMonthMin.setText(PrevMonth.Mins);
                    } else {
                        PrevMonth.Mins = Value;
                    }
                } else {
                    txtEditPrevMonthMin.setText(PrevMonth.Mins); }
            } });
        btnClearEditPrevMonth = findViewById(R.id.btnClearEditPrevMonth);
        btnClearEditPrevMonth.setOnClickListener(v -> {
            txtEditPrevMonthHours.setText("0");
            txtEditPrevMonthMin.setText("0");
        });
        txtEditCurrYearHours = findViewById(R.id.txtEditCurrYearHours);
        // The current year fields use the same 1500 hour ceiling as the monthly fields.
        txtEditCurrYearHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditCurrYearHours.getText().length() > 0) {
                    String Value =  txtEditCurrYearHours.getText().toString();
                    if (!isInRange(0,1500, Integer.parseInt(Value))){
                        txtEditCurrYearHours.setText(CurrYear.Hours);
                    } else {
                        CurrYear.Hours = Value;
                    }
                } else {
                    txtEditCurrYearHours.setText(CurrYear.Hours); }
            } });
        txtEditCurrYearMin = findViewById(R.id.txtEditCurrYearMin);
        txtEditCurrYearMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditCurrYearMin.getText().length() > 0) {
                    String Value =  txtEditCurrYearMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEditCurrYearMin.setText(CurrYear.Mins);
                    } else {
                        CurrYear.Mins = Value;
                    }
                } else {
                    txtEditCurrYearMin.setText(CurrYear.Mins); }
            } });
        btnClearEditCurrYear = findViewById(R.id.btnClearEditCurrYear);
        btnClearEditCurrYear.setOnClickListener(v -> {
            txtEditCurrYearHours.setText("0");
            txtEditCurrYearMin.setText("0");
        });
        txtEditPrevYearHours = findViewById(R.id.txtEditPrevYearHours);
        // The previous year hours follow the same revert-on-reject rules as the other hour fields.
        txtEditPrevYearHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditPrevYearHours.getText().length() > 0) {
                    String Value = txtEditPrevYearHours.getText().toString();
                    if (!isInRange(0, 1500, Integer.parseInt(Value))) {
                        txtEditPrevYearHours.setText(PrevYear.Hours);
                    } else {
                        PrevYear.Hours = Value;
                    }
                } else {
                    txtEditPrevYearHours.setText(PrevYear.Hours);
                }
            }
        });
        txtEditPrevYearMin = findViewById(R.id.txtEditPrevYearMin);
        txtEditPrevYearMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditPrevYearMin.getText().length() > 0) {
                    String Value =  txtEditPrevYearMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEditPrevYearMin.setText(PrevYear.Mins);
                    } else {
                        PrevYear.Mins = Value;
                    }
                } else {
                    txtEditPrevYearMin.setText(PrevYear.Mins); }
            } });
        btnClearEditPrevYear = findViewById(R.id.btnClearEditPrevYear);
        btnClearEditPrevYear.setOnClickListener(v -> {
            txtEditPrevYearHours.setText("0");
            txtEditPrevYearMin.setText("0");
        });
        txtEditTotalHours = findViewById(R.id.txtEditTotalHours);
        txtEditTotalHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditTotalHours.getText().length() > 0) {
                    String Value =  txtEditTotalHours.getText().toString();
                    // The total hours field allows up to 70000, a much wider range than the
                    // monthly and yearly fields. Its minutes are still limited to 0 to 60.
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEditTotalHours.setText(TotalHours.Hours);
                    } else {
                        TotalHours.Hours = Value;
                    }
                } else {
                    txtEditTotalHours.setText(TotalHours.Hours); }
            } });
        txtEditTotalMin = findViewById(R.id.txtEditTotalMin);
        txtEditTotalMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditTotalMin.getText().length() > 0) {
                    String Value =  txtEditTotalMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEditTotalMin.setText(TotalHours.Mins);
                    } else {
                        TotalHours.Mins = Value;
                    }
                } else {
                    txtEditTotalMin.setText(TotalHours.Mins); }
            } });
        btnClearEditTotal = findViewById(R.id.btnClearEditTotal);
        btnClearEditTotal.setOnClickListener(v -> {
            txtEditTotalHours.setText("0");
            txtEditTotalMin.setText("0");
        });
        txtEdit7DaysHours = findViewById(R.id.txtEdit7DaysHours);
        // The rolling-window hour fields (7, 30, 90 and 365 days) all use the same 70000 ceiling
        // as the total, not the 1500 monthly limit.
        txtEdit7DaysHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit7DaysHours.getText().length() > 0) {
                    String Value =  txtEdit7DaysHours.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEdit7DaysHours.setText(last7days.Hours);
                    } else {
                        last7days.Hours = Value;
                    }
                } else {
                    txtEdit7DaysHours.setText(last7days.Hours); }
            } });
        txtEdit7DaysMin = findViewById(R.id.txtEdit7DaysMin);
        txtEdit7DaysMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit7DaysMin.getText().length() > 0) {
                    String Value =  txtEdit7DaysMin.getText().toString();
                    // Rolling-window minutes use the same 0 to 60 inclusive range as every other
                    // minutes field.
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEdit7DaysMin.setText(last7days.Mins);
                    } else {
                        last7days.Mins = Value;
                    }
                } else {
                    txtEdit7DaysMin.setText(last7days.Mins); }
            } });
        btnClear7Days = findViewById(R.id.btnClear7Days);
        btnClear7Days.setOnClickListener(v ->{
            txtEdit7DaysHours.setText("0");
            txtEdit7DaysMin.setText("0");
                });
        txtEdit30DaysHours = findViewById(R.id.txtEdit30DaysHours);
        txtEdit30DaysHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit30DaysHours.getText().length() > 0) {
                    String Value =  txtEdit30DaysHours.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEdit30DaysHours.setText(last30days.Hours);
                    } else {
                        last30days.Hours = Value;
                    }
                } else {
                    txtEdit30DaysHours.setText(last30days.Hours); }
            } });
        txtEdit30DaysMin = findViewById(R.id.txtEdit30DaysMin);
        txtEdit30DaysMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit30DaysMin.getText().length() > 0) {
                    String Value =  txtEdit30DaysMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEdit30DaysMin.setText(last30days.Mins);
                    } else {
                        last30days.Mins = Value;
                    }
                } else {
                    txtEdit30DaysMin.setText(last30days.Mins); }
            } });
        btnClear30Days = findViewById(R.id.btnClear30Days);
        btnClear30Days.setOnClickListener(v ->{
            txtEdit30DaysHours.setText("0");
            txtEdit30DaysMin.setText("0");
        });
        txtEdit90DaysHours = findViewById(R.id.txtEdit90DaysHours);
        txtEdit90DaysHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit90DaysHours.getText().length() > 0) {
                    String Value =  txtEdit90DaysHours.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEdit90DaysHours.setText(last90days.Hours);
                    } else {
                        last90days.Hours = Value;
                    }
                } else {
                    txtEdit90DaysHours.setText(last90days.Hours); }
            } });
        txtEdit90DaysMin = findViewById(R.id.txtEdit90DaysMin);
        txtEdit90DaysMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit90DaysMin.getText().length() > 0) {
                    String Value =  txtEdit90DaysMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEdit90DaysMin.setText(last90days.Mins);
                    } else {
                        last90days.Mins = Value;
                    }
                } else {
                    txtEdit90DaysMin.setText(last90days.Mins); }
            } });
        btnClear90Days = findViewById(R.id.btnClear90Days);
        btnClear90Days.setOnClickListener(v ->{
            txtEdit90DaysHours.setText("0");
            txtEdit90DaysMin.setText("0");
        });
        txtEdit365DaysHours = findViewById(R.id.txtEdit365DaysHours);
        txtEdit365DaysHours.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit365DaysHours.getText().length() > 0) {
                    String Value =  txtEdit365DaysHours.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEdit365DaysHours.setText(last365days.Hours);
                    } else {
                        last365days.Hours = Value;
                    }
                } else {
                    txtEdit365DaysHours.setText(last365days.Hours); }
            } });
        txtEdit365DaysMin = findViewById(R.id.txtEdit365DaysMin);
        txtEdit365DaysMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEdit365DaysMin.getText().length() > 0) {
                    String Value =  txtEdit365DaysMin.getText().toString();
                    if (!isInRange(0,60, Integer.parseInt(Value))){
                        txtEdit365DaysMin.setText(last365days.Mins);
                    } else {
                        last365days.Mins = Value;
                    }
                } else {
                    txtEdit365DaysMin.setText(last365days.Mins); }
            } });
        btnClear365Days = findViewById(R.id.btnClear365Days);
        btnClear365Days.setOnClickListener(v ->{
            txtEdit365DaysHours.setText("0");
            txtEdit365DaysMin.setText("0");
        });
        txtEditTakeoffDay = findViewById(R.id.txtEditTakeoffDay);
        // Takeoff and landing fields hold plain counts, not durations. They are checked against 0
        // to 70000 and saved as ints with no conversion to minutes.
        txtEditTakeoffDay.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditTakeoffDay.getText().length() > 0) {
                    String Value =  txtEditTakeoffDay.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEditTakeoffDay.setText(takeOff.Day);
                    } else {
                        takeOff.Day = Value;
                    }
                } else {
                    txtEditTakeoffDay.setText(takeOff.Day); }
            } });
        txtEditTakeoffNight = findViewById(R.id.txtEditTakeoffNight);
        txtEditTakeoffNight.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditTakeoffNight.getText().length() > 0) {
                    String Value =  txtEditTakeoffNight.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEditTakeoffNight.setText(takeOff.Night);
                    } else {
                        takeOff.Night = Value;
                    }
                } else {
                    txtEditTakeoffNight.setText(takeOff.Night); }
            } });
        btnClearTakeoff = findViewById(R.id.btnClearTakeoff);
        btnClearTakeoff.setOnClickListener(v ->{
            txtEditTakeoffDay.setText("0");
            txtEditTakeoffNight.setText("0");
        });
        txtEditLandingDay = findViewById(R.id.txtEditLandingDay);
        txtEditLandingDay.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditLandingDay.getText().length() > 0) {
                    String Value =  txtEditLandingDay.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEditLandingDay.setText(landing.Day);
                    } else {
                        landing.Day = Value;
                    }
                } else {
                    txtEditLandingDay.setText(landing.Day); }
            } });
        txtEditlandingNight = findViewById(R.id.txtEditlandingNight);
        txtEditlandingNight.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (txtEditlandingNight.getText().length() > 0) {
                    String Value =  txtEditlandingNight.getText().toString();
                    if (!isInRange(0,70000, Integer.parseInt(Value))){
                        txtEditlandingNight.setText(landing.Night);
                    } else {
                        landing.Night = Value;
                    }
                } else {
                    txtEditlandingNight.setText(landing.Night); }
            } });
        btnClearlanding = findViewById(R.id.btnClearlanding);
        btnClearlanding.setOnClickListener(v ->{
            txtEditLandingDay.setText("0");
            txtEditlandingNight.setText("0");
        });
        // One formatter shared by all four labels and their pickers: two-digit day, abbreviated
        // month name, four-digit year. Because no locale is passed, the month abbreviation follows
        // the device's default locale.
        SimpleDateFormat MYDATE = new SimpleDateFormat("dd-MMM-yyyy");
        // The factory passes pilot id 1, the same id that SimpanPilotEdit(1) writes back when
        // saving.
        PilotViewModel.Factory factoryByID = new PilotViewModel.Factory(getApplication(), 1);
        // ViewModelProviders.of(this, ...) scopes the ViewModel to this activity, so it is kept
        // across configuration changes instead of being built again.
        final PilotViewModel viewModelbyID = ViewModelProviders.of(this, factoryByID)
                .get(PilotViewModel.class);
        LiveData<PilotEntity> PilotByID = viewModelbyID.getmObservablePilot();
        // The callback runs whenever the LiveData emits while the activity is started. Each
        // emission rebuilds every cache struct and resets every field, so unsaved edits on screen
        // are overwritten if the record is delivered again.
        PilotByID.observe(this, pilotEntity -> {
            // A null entity changes nothing. The caches stay null in that case, and the focus
            // listeners depend on them.
            if (pilotEntity != null) {
                Passport = pilotEntity.getPassport_exp();
                Rating = pilotEntity.getLic_exp();
                Medex = pilotEntity.getMedex_exp();
                UntilDate = pilotEntity.getUntil_date();
                // Duty Currmonth
                utils.TimeDiffStruct CurrMonthStruct = utils.HoursMins(pilotEntity.getCurr_month());
                CurrMonth = new dutyStruct();
                CurrMonth.Hours = String.valueOf(CurrMonthStruct.Hours);
                CurrMonth.Mins = String.valueOf(CurrMonthStruct.Mins);
                // DutyPrevMonth
                utils.TimeDiffStruct PrevMonthStruct = utils.HoursMins(pilotEntity.getLast_month());
                PrevMonth = new dutyStruct();
                PrevMonth.Hours = String.valueOf(PrevMonthStruct.Hours);
                PrevMonth.Mins = String.valueOf(PrevMonthStruct.Mins);
                // DutyCurrYear
                utils.TimeDiffStruct CurrYearStruct = utils.HoursMins(pilotEntity.getCurr_year());
                CurrYear = new dutyStruct();
                CurrYear.Hours = String.valueOf(CurrYearStruct.Hours);
                CurrYear.Mins = String.valueOf(CurrYearStruct.Mins);
                // DutyPrevYear
                utils.TimeDiffStruct PrevYearStruct = utils.HoursMins(pilotEntity.getLast_year());
                PrevYear = new dutyStruct();
                PrevYear.Hours = String.valueOf(PrevYearStruct.Hours);
                PrevYear.Mins = String.valueOf(PrevYearStruct.Mins);
                // DutyTotal
                utils.TimeDiffStruct TotalStruct = utils.HoursMins(pilotEntity.getTotal_hour());
                TotalHours = new dutyStruct();
                TotalHours.Hours = String.valueOf(TotalStruct.Hours);
                TotalHours.Mins = String.valueOf(TotalStruct.Mins);
                // Duty7days
                utils.TimeDiffStruct Last7DaysStruct = utils.HoursMins(pilotEntity.getLast7days());
                last7days = new dutyStruct();
                last7days.Hours = String.valueOf(Last7DaysStruct.Hours);
                last7days.Mins = String.valueOf(Last7DaysStruct.Mins);
                // Duty30days
                utils.TimeDiffStruct Last30DaysStruct = utils.HoursMins(pilotEntity.getLast30days());
                last30days = new dutyStruct();
                last30days.Hours = String.valueOf(Last30DaysStruct.Hours);
                last30days.Mins = String.valueOf(Last30DaysStruct.Mins);
                // Duty90days
                utils.TimeDiffStruct Last90DaysStruct = utils.HoursMins(pilotEntity.getLast90days());
                last90days = new dutyStruct();
                last90days.Hours = String.valueOf(Last90DaysStruct.Hours);
                last90days.Mins = String.valueOf(Last90DaysStruct.Mins);
                // Duty365days
                utils.TimeDiffStruct Last365DaysStruct = utils.HoursMins(pilotEntity.getLast365days());
                last365days = new dutyStruct();
                last365days.Hours = String.valueOf(Last365DaysStruct.Hours);
                last365days.Mins = String.valueOf(Last365DaysStruct.Mins);
                // TakeOFF
                takeOff = new takeoflandingStruct();
                // Counts are stored as ints and converted to text only so they can be displayed
                // and restored.
                takeOff.Day = String.valueOf(pilotEntity.getTakeoff_day());
                takeOff.Night = String.valueOf(pilotEntity.getTakeoff_night());
                // Landing
                landing = new takeoflandingStruct();
                landing.Day = String.valueOf(pilotEntity.getLanding_day());
                landing.Night = String.valueOf(pilotEntity.getLanding_night());

                txtEditFirstname.setText(pilotEntity.getFirstname());
                txtEditLastname.setText(pilotEntity.getLastname());
                // SimpleDateFormat.format needs a non-null Date, so each of the four dates must be
                // present on the loaded entity.
                txtEditPassport.setText(MYDATE.format(Passport));
                // The lambda reads Passport when the label is tapped, not when the listener is
                // set, so after a pick the next dialog opens on the newly chosen date. Hours and
                // minutes are hidden, so only the day is picked, and the time part comes from
                // whatever the picker returns.
                txtEditPassport.setOnClickListener(v -> new SingleDateAndTimePickerDialog.Builder(v.getContext())
                        .bottomSheet()
                        .title("Passport expired date")
                        .defaultDate(Passport)
                        .curved()
                        .setDayFormatter(MYDATE)
                        .displayHours(false)
                        .displayMinutes(false)
                        .listener(date -> {
                            txtEditPassport.setText(MYDATE.format(date));
                            // Storing the picked date in the field is what makes it reach the
                            // saved entity. Updating the label alone would have no effect on
                            // saving.
                            Passport = date;
                        })
                        .display());
                txtEditRating.setText(MYDATE.format(Rating));
                // The license date label follows the same pattern. Its value lives in the Rating
                // field, which SimpanPilotEdit passes to setLic_exp.
                txtEditRating.setOnClickListener(v-> new SingleDateAndTimePickerDialog.Builder(v.getContext())
                        .bottomSheet()
                        .title("License expired date")
                        .defaultDate(Rating)
                        .curved()
                        .setDayFormatter(MYDATE)
                        .displayHours(false)
                        .displayMinutes(false)
                        .listener(date -> {
                            txtEditRating.setText(MYDATE.format(date));
                            Rating = date;
                        })
                        .display());

                txtEditMedex.setText(MYDATE.format(Medex));
                // The Medex picker follows the same pattern: the dialog opens on the current field
                // value and updates both the label and the field.
                txtEditMedex.setOnClickListener(v-> new SingleDateAndTimePickerDialog.Builder(v.getContext())
                        .bottomSheet()
                        .title("Medex expired date")
                        .defaultDate(Medex)
                        .curved()
                        .setDayFormatter(MYDATE)
                        .displayHours(false)
                        .displayMinutes(false)
                        .listener(date -> {
                            txtEditMedex.setText(MYDATE.format(date));
                            Medex = date;
                        })
                        .display());
                txtEditUntil.setText(MYDATE.format(UntilDate));
                // The until date uses the same picker pattern. Its value is saved through
                // setUntil_date.
                txtEditUntil.setOnClickListener(v-> new SingleDateAndTimePickerDialog.Builder(v.getContext())
                        .bottomSheet()
                        .title("Add flying hours until date")
                        .defaultDate(UntilDate)
                        .curved()
                        .setDayFormatter(MYDATE)
                        .displayHours(false)
                        .displayMinutes(false)
                        .listener(date -> {
                            txtEditUntil.setText(MYDATE.format(date));
                            UntilDate = date;
                        })
                        .display());
                // Filling the fields happens after every cache is built. setText does not move
                // focus, so none of the validation listeners run during this step.
                txtEditCurrMonthHours.setText(CurrMonth.Hours);
                txtEditCurrMonthMin.setText(CurrMonth.Mins);
                txtEditPrevMonthHours.setText(PrevMonth.Hours);
                txtEditPrevMonthMin.setText(PrevMonth.Mins);
                txtEditCurrYearHours.setText(CurrYear.Hours);
                txtEditCurrYearMin.setText(CurrYear.Mins);
                txtEditPrevYearHours.setText(PrevYear.Hours);
                txtEditPrevYearMin.setText(PrevYear.Mins);
                txtEditTotalHours.setText(TotalHours.Hours);
                txtEditTotalMin.setText(TotalHours.Mins);
                txtEdit7DaysHours.setText(last7days.Hours);
                txtEdit7DaysMin.setText(last7days.Mins);
                txtEdit30DaysHours.setText(last30days.Hours);
                txtEdit30DaysMin.setText(last30days.Mins);
                txtEdit90DaysHours.setText(last90days.Hours);
                txtEdit90DaysMin.setText(last90days.Mins);
                txtEdit365DaysHours.setText(last365days.Hours);
                txtEdit365DaysMin.setText(last365days.Mins);
                txtEditTakeoffDay.setText(takeOff.Day);
                txtEditTakeoffNight.setText(takeOff.Night);
                txtEditLandingDay.setText(landing.Day);
                txtEditlandingNight.setText(landing.Night);
            }
        });
    }

    /**
     * Used only while saving, so that a blank or whitespace-only field counts as zero. For
     * example, "  " becomes "0" and " 5 " becomes "5" before Integer.parseInt is called.
     */
    private String getEmptyNumberText(String edittext){
        final String edit_text = edittext.trim();
        return (edit_text.isEmpty() ? "0" : edit_text);
    }

    /**
     * Builds a new PilotEntity from the current screen state and hands it to the repository held
     * by the application object. Names and numbers come from the EditText contents, and dates come
     * from the Date fields. The id argument picks the record to update; the only caller passes 1.
     */
    public void SimpanPilotEdit (int id_pilot) {
        PilotEntity Pilot = new PilotEntity();
        Pilot.setId_pilot(id_pilot);
        Pilot.setFirstname(txtEditFirstname.getText().toString());
        Pilot.setLastname(txtEditLastname.getText().toString());
        Pilot.setPassport_exp(Passport);
        Pilot.setLic_exp(Rating);
        Pilot.setMedex_exp(Medex);
        Pilot.setUntil_date(UntilDate);
        int CurrMonthHours = Integer.parseInt(getEmptyNumberText(txtEditCurrMonthHours.getText().toString()));
        int CurrMonthMins = Integer.parseInt(getEmptyNumberText(txtEditCurrMonthMin.getText().toString()));
        // Hours and minutes are combined into whole minutes, for example 12 hours and 30 minutes
        // gives 12*60+30 = 750.
        int CurrMonthFlightTime = CurrMonthHours * 60 + CurrMonthMins;
        // TimeUnit turns minutes into milliseconds: 750 minutes becomes 45,000,000 ms, kept as a
        // long by this setter and every duration setter below.
        Pilot.setCurr_month(TimeUnit.MINUTES.toMillis(CurrMonthFlightTime));
        int LastMonthHours = Integer.parseInt(getEmptyNumberText(txtEditPrevMonthHours.getText().toString()));
        int LastMonthMins = Integer.parseInt(getEmptyNumberText(txtEditPrevMonthMin.getText().toString()));
        int LastMonthFlightTime = LastMonthHours * 60 + LastMonthMins;
        Pilot.setLast_month(TimeUnit.MINUTES.toMillis(LastMonthFlightTime));
        int CurrYearHours = Integer.parseInt(getEmptyNumberText(txtEditCurrYearHours.getText().toString()));
        int CurrYearMins = Integer.parseInt(getEmptyNumberText(txtEditCurrYearMin.getText().toString()));
        int CurrYearFlightTime = CurrYearHours * 60 + CurrYearMins;
        Pilot.setCurr_year(TimeUnit.MINUTES.toMillis(CurrYearFlightTime));
        int LastYearHours = Integer.parseInt(getEmptyNumberText(txtEditPrevYearHours.getText().toString()));
        int LastYearMins = Integer.parseInt(getEmptyNumberText(txtEditPrevYearMin.getText().toString()));
        int LastYearFlightTime = LastYearHours * 60 + LastYearMins;
        Pilot.setLast_year(TimeUnit.MINUTES.toMillis(LastYearFlightTime));
        int TotalHours = Integer.parseInt(getEmptyNumberText(txtEditTotalHours.getText().toString()));
        int TotalMins = Integer.parseInt(getEmptyNumberText(txtEditTotalMin.getText().toString()));
        int TotalFlightTime = TotalHours * 60 + TotalMins;
        // The total is passed as the long that TimeUnit returns, like the other duration fields.
        Pilot.setTotal_hour(TimeUnit.MINUTES.toMillis(TotalFlightTime));
        int Last7daysHours = Integer.parseInt(getEmptyNumberText(txtEdit7DaysHours.getText().toString()));
        int Last7daysMins = Integer.parseInt(getEmptyNumberText(txtEdit7DaysMin.getText().toString()));
        int Last7daysFlightTime = Last7daysHours * 60 + Last7daysMins;
        Pilot.setLast7days(TimeUnit.MINUTES.toMillis(Last7daysFlightTime));
        int Last30daysHours = Integer.parseInt(getEmptyNumberText(txtEdit30DaysHours.getText().toString()));
        int Last30daysMins = Integer.parseInt(getEmptyNumberText(txtEdit30DaysMin.getText().toString()));
        int Last30daysFlightTime = Last30daysHours * 60 + Last30daysMins;
        Pilot.setLast30days(TimeUnit.MINUTES.toMillis(Last30daysFlightTime));
        int Last90daysHours = Integer.parseInt(getEmptyNumberText(txtEdit90DaysHours.getText().toString()));
        int Last90daysMins = Integer.parseInt(getEmptyNumberText(txtEdit90DaysMin.getText().toString()));
        int Last90daysFlightTime = Last90daysHours * 60 + Last90daysMins;
        Pilot.setLast90days(TimeUnit.MINUTES.toMillis(Last90daysFlightTime));
        int Last365daysHours = Integer.parseInt(getEmptyNumberText(txtEdit365DaysHours.getText().toString()));
        int Last365daysMins = Integer.parseInt(getEmptyNumberText(txtEdit365DaysMin.getText().toString()));
        int LYTDflightTime = Last365daysHours * 60 + Last365daysMins;
        Pilot.setLast365days(TimeUnit.MINUTES.toMillis(LYTDflightTime));
        // Takeoff and landing counts are saved as plain ints. A blank field becomes 0 through
        // getEmptyNumberText.
        Pilot.setTakeoff_day(Integer.parseInt(getEmptyNumberText(txtEditTakeoffDay.getText().toString())));
        Pilot.setTakeoff_night(Integer.parseInt(getEmptyNumberText(txtEditTakeoffNight.getText().toString())));
        Pilot.setLanding_day(Integer.parseInt(getEmptyNumberText(txtEditLandingDay.getText().toString())));
        Pilot.setLanding_night(Integer.parseInt(getEmptyNumberText(txtEditlandingNight.getText().toString())));
        ((globalVar) getApplicationContext()).getRepository().updatePilot(Pilot);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the back and save items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pilotedit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.pilotedit_back) {
            // Back closes the screen without saving. Any edits on screen are dropped, and the
            // stored record stays as it was.
            finish();
            return true;
        } else if (id == R.id.pilotedit_save) {
            // Only the two names are required. Blank numeric fields are saved as 0, and blank date
            // fields cannot happen because the dates come from Date fields.
            if ((txtEditFirstname.getText().toString().trim().length() > 0) &&
                    (txtEditLastname.getText().toString().trim().length() > 0)) {
                // Saving comes before finish so the entity is built while the views still hold the
                // user's input.
                SimpanPilotEdit(1);
                finish();
            } else {
                // The screen stays open after the alert, so the user can fill in the missing name
                // and press save again.
                new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Attention")
                        .setContentText("all fields cannot empty.")
                        .setCustomImage(R.drawable.cabin_crew)
                        .show();
                // Focus goes to the first empty name, first name before last name, so only one
                // field is highlighted even when both are blank.
                if (txtEditFirstname.getText().toString().trim().length() == 0) {
                    txtEditFirstname.setFocusable(true);
                    txtEditFirstname.requestFocus();
                } else if (txtEditLastname.getText().toString().trim().length() == 0 ) {
                    txtEditLastname.setFocusable(true);
                    txtEditLastname.requestFocus();
                }
            }
            // Returning true tells the framework this item was handled, whether or not the save
            // went ahead.
            return true;
        }

        // Items other than back and save go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks whether a value lies within two bounds, counting both ends as inside, and accepts the
     * bounds in either order. For example, isInRange(0, 60, 60) and isInRange(60, 0, 30) are both
     * true.
     */
    private boolean isInRange(int minValue, int maxValue, int value) {
        // When the bounds are equal, the else branch runs, and only that single value passes:
        // isInRange(5, 5, 5) is true and isInRange(5, 5, 6) is false.
        if (maxValue > minValue) {
            return value >= minValue && value <= maxValue;
        } else {
            return value >= maxValue && value <= minValue;
        }
    }
}
