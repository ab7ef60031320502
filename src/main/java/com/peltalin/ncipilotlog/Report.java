/*
 * Lets the user pick report ranges and opens ReportPrintviewActivity in one of three modes given
 * by the "RepType" extra. A date range that starts one month back feeds type 0, a spinner of fixed
 * periods feeds type 1, and a single date feeds type 2. For types 0 and 1, a one-shot
 * PilotHoursByRange query first checks that rows exist and shows "Data not found." otherwise; type
 * 2 opens without that check. The fields ReportFrom, ReportTo, PrintByDate and idSelectFilter
 * carry the current choices from the pickers and spinner to the buttons.
 */
package com.peltalin.ncipilotlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.peltalin.ncipilotlog.db.AppDatabase;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Report extends Fragment {

    /**
     * Current choices, set in onViewCreated and changed only by the pickers; the From picker keeps
     * ReportFrom not after ReportTo, and the Until picker keeps ReportTo not before ReportFrom.
     */
    private Date ReportFrom, ReportTo, PrintByDate;
    private TextView txtReportFrom, txtReportTo, txtPrintByDate;
    private Button btnPrintLogBook, btnPrintByDate, btnReportByFilter;
    private Spinner spinReportByFilter;
    /**
     * Spinner position 0 to 4 in listFilter order, or 0 when nothing is selected.
     */
    private int idSelectFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity, otherwise it throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.report, null);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The database comes from the application object, which must be a globalVar.
        AppDatabase mDatabase = ((globalVar) getContext().getApplicationContext()).getDatabase();
        Date mDate = new Date();
        // The range defaults to one month back up to now, and the single date to now.
        ReportFrom =  utils.addMonth(mDate, -1);
        ReportTo = mDate;
        PrintByDate = mDate;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        txtReportFrom    = view.findViewById(R.id.txtReportFrom);
        txtReportFrom.setText(sdf.format(ReportFrom));
        txtReportFrom.setOnClickListener(vie -> {
            new SingleDateAndTimePickerDialog.Builder(vie.getContext())
                                             .bottomSheet()
                                             .title("From date")
                                             .defaultDate(ReportFrom)
                                             .curved()
                                             .setDayFormatter(sdf)
                                             .displayHours(false)
                                             .displayMinutes(false)
                                             .listener(date -> {
                                                 // A date after ReportTo is rejected with a dialog
                                                 // and leaves both the field and its label unchanged;
                                                 // a date equal to ReportTo is accepted.
                                                 if (ReportTo.before(date)) {
                                                     new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                                                .setTitleText("Attention")
                                                                .setContentText("From date not valid.")
                                                                .setCustomImage(R.drawable.cabin_crew).show();
                                                 } else {
                                                     txtReportFrom.setText(sdf.format(date));
                                                     ReportFrom = date;
                                                 }
                                             }).display();
                                            });

        txtReportTo    = view.findViewById(R.id.txtReportTo);
        txtReportTo.setText(sdf.format(ReportTo));
        txtReportTo.setOnClickListener(vie -> {
            new SingleDateAndTimePickerDialog.Builder(vie.getContext())
                    .bottomSheet()
                    .title("Until date")
                    .defaultDate(ReportTo)
                    .curved()
                    .setDayFormatter(sdf)
                    .displayHours(false)
                    .displayMinutes(false)
                    .listener(date -> {
                        // Mirror of the From check: a date before ReportFrom is rejected, an equal
                        // one is accepted.
                        if (ReportFrom.after(date)) {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                    .setTitleText("Attention")
                                    .setContentText("Until date not valid.")
                                    .setCustomImage(R.drawable.cabin_crew).show();
                        } else {
                            txtReportTo.setText(sdf.format(date));
                            ReportTo = date;
                        }
                    }).display();
        });

        btnPrintLogBook = view.findViewById(R.id.btnPrintLogBook);
        btnPrintLogBook.setOnClickListener(vie -> {
            // Each press builds a new query over the current ReportFrom and ReportTo, so later
            // picker changes apply to the next press.
            LiveData<List<LogEntryEntity>> data = mDatabase.logEntryDao().PilotHoursByRange(ReportFrom, ReportTo);
            data.observe(getViewLifecycleOwner(), logEntryEntities -> {
                // one answer per press: later table changes must not start the report again
                data.removeObservers(getViewLifecycleOwner());
                // Rows exist, so the report opens as type 0 with both range dates passed as
                // extras.
                if (logEntryEntities.size() > 0) {
                    Intent it = new Intent(vie.getContext(), ReportPrintviewActivity.class);
                    it.putExtra("ReportFrom", ReportFrom);
                    it.putExtra("ReportTo", ReportTo);
                    it.putExtra("RepType", 0);
                    startActivity(it);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Attention")
                            .setContentText("Data not found.")
                            .setCustomImage(R.drawable.cabin_crew).show();
                }
            });
        });

        spinReportByFilter = view.findViewById(R.id.spinReportByFilter);
        ArrayList<String> listFilter = new ArrayList<>();
        // The order of entries fixes the positions mapped in the filter button; "Last 6 months"
        // sits at position 2, before "Last 90 days" at 3.
        listFilter.add("Last 7 days");
        listFilter.add("Last 30 days");
        listFilter.add("Last 6 months");
        listFilter.add("Last 90 days");
        listFilter.add("Last 365 days");

        ArrayAdapter<String> adapterFilter = new ArrayAdapter<String>(getContext(), R.layout.spinner_filter, listFilter);
        adapterFilter.setDropDownViewResource(R.layout.spinner_filter);
        spinReportByFilter.setAdapter(adapterFilter);
        spinReportByFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only stored here; it is read when the filter button is pressed.
                idSelectFilter = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                idSelectFilter = 0;
            }

        });

        btnReportByFilter = view.findViewById(R.id.btnReportByFilter);
        btnReportByFilter.setOnClickListener(vie -> {
            // Position to days: 0 gives 7, 1 gives 30, 2 gives 60, 3 gives 90, 4 gives 365, and
            // any other value keeps 7; for position 2 the range is replaced below.
            int idsel = idSelectFilter;
            int days  = 7;
            if (idsel == 0) {
                days = 7;
            } else if (idsel == 1) {
                days = 30;
            } else if (idsel == 2) {
                days = 60;
            } else if (idsel == 3) {
                days = 90;
            } else if (idsel == 4) {
                days = 365;
            }

            // Rolling range ending now, e.g. position 3 spans now minus 90 days up to now.
            Date dtFrom =  utils.addDay(new Date(), -days);
            Date dtTo   =  new Date();
            // Calendar months instead of days: on the 15th, moving back six months and setting the
            // date to 1 gives the 1st of the month six months earlier, and the end becomes the
            // last day of the current month, passed through endOfDay.
            if (idSelectFilter == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(utils.startOfDay(new Date()));
                calendar.add(Calendar.MONTH, -6); //Subtract six months
                calendar.set(Calendar.DATE, 1); // Set to first day
                dtFrom = calendar.getTime();

                calendar.setTime(new Date());
                // getActualMaximum gives the length of the current month, so 28, 29, 30 or 31 as
                // the month requires.
                int endDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                calendar.set(Calendar.DATE, endDayOfMonth); //Set to last day
                dtTo = utils.endOfDay(calendar.getTime());
            }

            // This range only decides whether the report opens; the intent carries the filter
            // position, not these dates.
            LiveData<List<LogEntryEntity>> data = mDatabase.logEntryDao().PilotHoursByRange(dtFrom, dtTo);
            data.observe(getViewLifecycleOwner(), logEntryEntities -> {
                // one answer per press: later table changes must not start the report again
                data.removeObservers(getViewLifecycleOwner());
                if (logEntryEntities.size() > 0) {
                    Intent it = new Intent(vie.getContext(), ReportPrintviewActivity.class);
                    it.putExtra("PrintFilter", idSelectFilter);
                    it.putExtra("RepType", 1);
                    startActivity(it);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Attention")
                            .setContentText("Data not found.")
                            .setCustomImage(R.drawable.cabin_crew).show();
                }
            });
        });


        txtPrintByDate = view.findViewById(R.id.txtPrintByDate);
        txtPrintByDate.setText(sdf.format(PrintByDate));
        txtPrintByDate.setOnClickListener(vie -> {
            new SingleDateAndTimePickerDialog.Builder(vie.getContext())
                    .bottomSheet()
                    .title("Print summary by date")
                    .defaultDate(PrintByDate)
                    .curved()
                    .setDayFormatter(sdf)
                    .displayHours(false)
                    .displayMinutes(false)
                    .listener(date -> {
                        // Any date is accepted here; no range check applies to the single date.
                        txtPrintByDate.setText(sdf.format(date));
                        PrintByDate = date;
                    }).display();
        });

        btnPrintByDate = view.findViewById(R.id.btnPrintByDate);
        // Opens type 2 at once, with no check that rows exist for the date.
        btnPrintByDate.setOnClickListener(vie -> {
            Intent it = new Intent(vie.getContext(), ReportPrintviewActivity.class);
            it.putExtra("PrintByDate", PrintByDate);
            it.putExtra("RepType", 2);
            startActivity(it);
        });
    }

}
