/*
 * Shows one pilot's details and flight-time summary, and opens the edit screen from its menu. Once
 * the view exists, the fragment observes pilot 1 through PilotViewModel. On each non-null emission
 * it writes the name and expiry fields, rebuilds the carry-over figures with beforeUseThisApp,
 * drops the totals observed for the previous emission and observes thirteen repository queries
 * afresh. Each query callback sums hours or counts rows, adds the matching field of the shared
 * beforeUse object, and writes the result into its own TextView. The watch helper records each
 * query LiveData in totals so the next emission can detach them.
 */
package com.peltalin.ncipilotlog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.db.entity.PilotEntity;
import com.peltalin.ncipilotlog.viewmodel.PilotViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Pilot extends Fragment {

    /**
     * Carry-over figures for the current pilot emission; the total callbacks read this field each
     * time they fire, so reassigning it makes every later callback use the new object.
     */
    private struBefore beforeUse;
    // the totals observed for the pilot's last emission, dropped when the pilot emits again
    private final List<LiveData<List<LogEntryEntity>>> totals = new ArrayList<>();
    /**
     * Observer that fills the carry-over object; it is kept so the next call to beforeUseThisApp
     * can detach it from the pilot LiveData before attaching a new one.
     */
    private Observer<PilotEntity> carryOver;
    private TextView txtFirstname, txtLastname, txtPassport, txtRating, txtMedex;
    private TextView txtCurrMonth, txtPrevMonth, txtCurrYear, txtPrevYear, txtTotHours, txtLast7Days,
                     txtLast30Days, txtLast90Days, txtLast365Days, txtLast90DaysTakeoffDay,
                     txtLast90DaysTakeoffNight, txtLast90DaysLandingDay,  txtLast90DaysLandingNight ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // The cast requires the host activity to be MainActivity, otherwise it throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();


        // Inflated with no parent, so layout parameters declared on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.pilot, null);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The factory always asks for pilot id 1; beforeUseThisApp builds the same request, and
        // the provider hands back the ViewModel already stored for this fragment.
        PilotViewModel.Factory factory = new PilotViewModel.Factory(
                getActivity().getApplication(), 1);

        final PilotViewModel viewModel =
                ViewModelProviders.of(this, factory).get(PilotViewModel.class);

        txtFirstname = view.findViewById(R.id.txtFirstname);
        txtLastname = view.findViewById(R.id.txtLastname);
        txtPassport = view.findViewById(R.id.txtPassport);
        txtRating = view.findViewById(R.id.txtRating);
        txtMedex = view.findViewById(R.id.txtMedex);

        txtCurrMonth = view.findViewById(R.id.txtCurrMonth);
        txtPrevMonth = view.findViewById(R.id.txtPrevMonth);
        txtCurrYear = view.findViewById(R.id.txtCurrYear);
        txtPrevYear = view.findViewById(R.id.txtPrevYear);
        txtTotHours = view.findViewById(R.id.txtTotHours);
        txtLast7Days = view.findViewById(R.id.txtLast7Days);
        txtLast30Days = view.findViewById(R.id.txtLast30Days);
        txtLast90Days = view.findViewById(R.id.txtLast90Days);
        txtLast365Days = view.findViewById(R.id.txtLast365Days);
        txtLast90DaysTakeoffDay = view.findViewById(R.id.txtLast90DaysTakeoffDay);
        txtLast90DaysTakeoffNight = view.findViewById(R.id.txtLast90DaysTakeoffNight);
        txtLast90DaysLandingDay = view.findViewById(R.id.txtLast90DaysLandingDay);
        txtLast90DaysLandingNight = view.findViewById(R.id.txtLast90DaysLandingNight);

        // beforeUse holds a zeroed object until the first pilot arrives.
        beforeUse = new struBefore();

        // Observers tied to the view lifecycle are removed when the view is destroyed, so a
        // recreated view does not keep callbacks that point at old TextViews.
        viewModel.getmObservablePilot().observe(getViewLifecycleOwner(), pilotEntity -> {
            // A null pilot leaves every label and every attached total observer as it was.
            if (pilotEntity != null) {
                // Detaching first keeps one callback per TextView; without it each emission would
                // add another full set of observers writing the same labels.
                for (LiveData<List<LogEntryEntity>> total : totals) {
                    total.removeObservers(getViewLifecycleOwner());
                }
                totals.clear();
                txtFirstname.setText(pilotEntity.getFirstname());
                txtLastname.setText(pilotEntity.getLastname());

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                // All three dates are formatted and compared directly, so the pilot must have each
                // of them set; a null here throws.
                Date datePassport = pilotEntity.getPassport_exp();
                Date dateRating   = pilotEntity.getLic_exp();
                Date dateMedex    = pilotEntity.getMedex_exp();

                String strPassport = sdf.format(datePassport);
                String strRating   = sdf.format(dateRating);
                String strMedex    = sdf.format(dateMedex);

                // The colour is reset on each emission because an earlier pilot value may have
                // marked this view red.
                txtPassport.setTextColor(Color.BLACK);
                // Marked expired only when the date is already past and monthsBetweenDates, given
                // now and the date, returns 12 or less; the rating and medical checks below use
                // the same shape with a limit of 2.
                if (utils.monthsBetweenDates(new Date(), datePassport) <= 12 &&
                        datePassport.before(new Date())) {
                    txtPassport.setTextColor(Color.RED);
                    strPassport = strPassport + " (Expired)";
                }
                txtPassport.setText(strPassport);

                txtRating.setTextColor(Color.BLACK);
                if (utils.monthsBetweenDates(new Date(), dateRating) <= 2  &&
                        dateRating.before(new Date())) {
                    txtRating.setTextColor(Color.RED);
                    strRating = strRating + " (Expired)";
                }
                txtRating.setText(strRating);

                txtMedex.setTextColor(Color.BLACK);
                if (utils.monthsBetweenDates(new Date(), dateMedex) <= 2 &&
                         dateMedex.before(new Date())) {
                    txtMedex.setTextColor(Color.RED);
                    strMedex = strMedex + " (Expired)";
                }
                txtMedex.setText(strMedex);

                // The object is returned before carryOver has run and is filled in place when that
                // observer receives the pilot; the total callbacks below add whatever its fields
                // hold at the moment they fire.
                beforeUse = beforeUseThisApp(1, pilotEntity.getUntil_date());

                // The repository comes from the application object, which must be a globalVar.
                DataRepository viewRepo = ((globalVar) getContext().getApplicationContext()).getRepository();

                // Each row adds date_in minus date_out in milliseconds, e.g. date_in 10:00 and
                // date_out 08:30 add 5,400,000. The carried figure is added after the loop, and
                // only a positive sum replaces the "0 Hrs 0 Mins" placeholder set first.
                watch(viewRepo.currMonthHours()).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtCurrMonth.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    // An empty list skips the loop, so the label shows only the carried figure, or
                    // keeps the placeholder when that is zero; the list itself must not be null.
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    // beforeUse is read here, when the callback runs, not when the observer was
                    // attached.
                    hrsMonth = hrsMonth + beforeUse.currMonth;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtCurrMonth.setText(sHrsMonth);
                    }
                });

                // Same summation for the previous-month query, carrying PrevMonth.
                watch(viewRepo.prevMonthHours()).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtPrevMonth.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.PrevMonth;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtPrevMonth.setText(sHrsMonth);
                    }
                });

                // Same summation for the current-year query, carrying CurrYear.
                watch(viewRepo.currYearHours()).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtCurrYear.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.CurrYear;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtCurrYear.setText(sHrsMonth);
                    }
                });

                // Same summation for the previous-year query, carrying PrevYear.
                watch(viewRepo.prevYearHours()).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtPrevYear.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.PrevYear;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtPrevYear.setText(sHrsMonth);
                    }
                });

                // Same summation over the total-hours query; TotalHours is the one carried figure
                // that beforeUseThisApp copies without a date condition.
                watch(viewRepo.totalHours()).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtTotHours.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.TotalHours;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtTotHours.setText(sHrsMonth);
                    }
                });

                // The four conseDays queries use windows of 7, 30, 90 and 365 days, each paired
                // with the carried field of the same window.
                watch(viewRepo.conseDays(7)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtLast7Days.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.last7days;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtLast7Days.setText(sHrsMonth);
                    }
                });

                watch(viewRepo.conseDays(30)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtLast30Days.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.last30days;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtLast30Days.setText(sHrsMonth);
                    }
                });

                watch(viewRepo.conseDays(90)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtLast90Days.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.last90days;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtLast90Days.setText(sHrsMonth);
                    }
                });

                watch(viewRepo.conseDays(365)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    long startDate, endDate, sDiff;
                    txtLast365Days.setText("0 Hrs 0 Mins");
                    long hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            startDate = row.getDate_in().getTime();
                            endDate   = row.getDate_out().getTime();
                            sDiff = startDate - endDate;
                            hrsMonth = hrsMonth + sDiff;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.last365days;
                    if (hrsMonth > 0) {
                        String sHrsMonth = utils.durasinya(hrsMonth);
                        txtLast365Days.setText(sHrsMonth);
                    }
                });

                // Counts rows instead of summing times; argument 1 selects the day query and the
                // label gets "(day)". E.g. 3 rows plus a takeoffDay of 2 shows "5 (day)".
                watch(viewRepo.takeoff90days(1)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    txtLast90DaysTakeoffDay.setText("0 (day)");
                    int hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                         for (LogEntryEntity row : logEntryEntities) {
                           // The loop gives the same number as logEntryEntities.size().
                           hrsMonth++;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.takeoffDay;
                    if (hrsMonth > 0) {
                        String sHrsMonth    = String.valueOf(hrsMonth);
                        sHrsMonth        = sHrsMonth + " (day)";
                        txtLast90DaysTakeoffDay.setText(sHrsMonth);
                    }
                });

                // Argument 0 selects the night query, shown with "(night)" and carrying
                // takeoffNight.
                watch(viewRepo.takeoff90days(0)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    txtLast90DaysTakeoffNight.setText("0 (night)");
                    int hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            hrsMonth++;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.takeoffNight;
                    if (hrsMonth > 0) {
                        String sHrsMonth    = String.valueOf(hrsMonth);
                        sHrsMonth        = sHrsMonth + " (night)";
                        txtLast90DaysTakeoffNight.setText(sHrsMonth);
                    }
                });

                // Landing counts follow the takeoff pattern: argument 1 for day, carrying
                // landingDay.
                watch(viewRepo.landing90days(1)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    txtLast90DaysLandingDay.setText("0 (day)");
                    int hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            hrsMonth++;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.landingDay;
                    if (hrsMonth > 0) {
                        String sHrsMonth    = String.valueOf(hrsMonth);
                        sHrsMonth        = sHrsMonth + " (day)";
                        txtLast90DaysLandingDay.setText(sHrsMonth);
                    }
                });

                // Argument 0 for night landings, carrying landingNight.
                watch(viewRepo.landing90days(0)).observe(getViewLifecycleOwner(), logEntryEntities -> {
                    txtLast90DaysLandingNight.setText("0 (night)");
                    int hrsMonth = 0;
                    if (logEntryEntities.size() > 0) {
                        for (LogEntryEntity row : logEntryEntities) {
                            hrsMonth++;
                        }
                    }
                    hrsMonth = hrsMonth + beforeUse.landingNight;
                    if (hrsMonth > 0) {
                        String sHrsMonth    = String.valueOf(hrsMonth);
                        sHrsMonth        = sHrsMonth + " (night)";
                        txtLast90DaysLandingNight.setText(sHrsMonth);
                    }
                });

            }

        });

    }

    /**
     * Records the LiveData so the next pilot emission can remove its observers, and returns the
     * same object so the caller can chain observe.
     */
    private LiveData<List<LogEntryEntity>> watch(LiveData<List<LogEntryEntity>> total) {
        totals.add(total);
        return total;
    }

    /**
     * Builds the figures added to the queried totals: for each period it copies the pilot's stored
     * value only when Until falls inside that period, otherwise the field stays zero.
     */
    private struBefore beforeUseThisApp(int id_pilot, Date Until) {
        // A zero field adds nothing to its total; currMonth is not set here and relies on the
        // default zero of a new object.
        struBefore result = new struBefore();
        result.PrevMonth = 0;
        result.CurrYear  = 0;
        result.PrevYear  = 0;
        result.TotalHours= 0;
        result.last7days  = 0;
        result.last30days  = 0;
        result.last90days  = 0;
        result.last365days  = 0;
        result.takeoffDay = 0;
        result.takeoffNight = 0;
        result.landingDay = 0;
        result.landingNight = 0;

        // id_pilot goes to the factory, but when this fragment already stores a PilotViewModel the
        // provider returns that instance and the factory is not used.
        PilotViewModel.Factory factory = new PilotViewModel.Factory(getActivity().getApplication(), id_pilot);
        PilotViewModel viewModel = ViewModelProviders.of(this, factory).get(PilotViewModel.class);

        // the carry-over of the pilot's last emission is replaced, not added to
        if (carryOver != null) {
            viewModel.getmObservablePilot().removeObserver(carryOver);
        }
        // Until is captured from the argument, while each comparison takes the current time when
        // the observer runs.
        carryOver = pe -> {
            if (pe != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
                // Months match by comparing "MMM-yyyy" text, so curr_month is carried only when
                // Until lies in the same calendar month and year as now.
                if (sdf.format(Until).equals(sdf.format(new Date()))) {
                    result.currMonth = pe.getCurr_month();
                }
                // Compares Until and now after moving each back one month with addMonth, again as
                // "MMM-yyyy" text.
                if (sdf.format(utils.addMonth(Until, -1)).equals(sdf.format(utils.addMonth(new Date(), -1)))) {
                    result.PrevMonth = pe.getLast_month();
                }
                // Years match by comparing "yyyy" text; the previous-year check moves both dates
                // back one year first.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
                if (sdf1.format(Until).equals(sdf1.format(new Date()))) {
                    result.CurrYear = pe.getCurr_year();
                }
                if (sdf1.format(utils.addYear(Until, -1)).equals(sdf1.format(utils.addYear(new Date(), -1)))) {
                    result.PrevYear = pe.getLast_year();
                }
                result.TotalHours = pe.getTotal_hour();
                // Rolling windows carry a figure when Until is later than now minus N days; e.g.
                // an Until of 10 days ago carries the 30-, 90- and 365-day figures but not the
                // 7-day one.
                if (utils.addDay(new Date(), -7).before(Until)) {
                    result.last7days = pe.getLast7days();
                }
                if (utils.addDay(new Date(), -30).before(Until)) {
                    result.last30days = pe.getLast30days();
                }
                // The takeoff and landing counts share the 90-day condition, matching the 90-day
                // count labels they are added to.
                if (utils.addDay(new Date(), -90).before(Until)) {
                    result.last90days    = pe.getLast90days();
                    result.takeoffDay    = pe.getTakeoff_day();
                    result.takeoffNight  = pe.getTakeoff_night();
                    result.landingDay    = pe.getLanding_day();
                    result.landingNight  = pe.getLanding_night();
                }
                if (utils.addDay(new Date(), -365).before(Until)) {
                    result.last365days = pe.getLast365days();
                }
            }
        };
        // Attached with the view lifecycle like the other observers, so it is removed with the
        // view.
        viewModel.getmObservablePilot().observe(getViewLifecycleOwner(), carryOver);
        return result;
    }

    /**
     * Carry-over figures; the long fields are added directly to millisecond sums and the int
     * fields to row counts.
     */
    private class struBefore {
        long currMonth;
        long PrevMonth;
        long CurrYear;
        long PrevYear;
        long TotalHours;
        long last7days;
        long last30days;
        long last90days;
        long last365days;
        int  takeoffDay;
        int  takeoffNight;
        int  landingDay;
        int  landingNight;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu_pilot items are inflated before super so they are part of the menu passed on.
        inflater.inflate(R.menu.menu_pilot, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // pilot_edit opens PilotEditActivity and reports the item as handled; any other item goes
        // to super.
        if (item.getItemId() == R.id.pilot_edit) {
            Intent it = new Intent(getContext(), PilotEditActivity.class);
            startActivity(it);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
