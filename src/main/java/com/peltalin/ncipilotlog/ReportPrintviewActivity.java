/*
 * Builds an HTML pilot report from asset templates by replacing #...# placeholders with database
 * values, shows it in a WebView, and lets the user print it or export it to a PDF and share it.
 * onCreate clears the tmp export folder, starts loading the aircraft cache, configures the WebView
 * and then uses the "RepType" extra to pick a report: types 0 and 1 produce a flight log over a
 * date range through generateLOG, and type 2 produces a summary up to a date through
 * generatedSummary. Both generators run inside LiveData observers tied to this activity, so the
 * page is loaded only after the query results arrive. The summary nests each query in the previous
 * query's callback and loads the page in the innermost one. aircraftList is filled by its own
 * observer and read by getPesawat while log rows are built, so rows built before it is filled show
 * "unknown".
 */
package com.peltalin.ncipilotlog;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.peltalin.ncipilotlog.db.AppDatabase;
import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportPrintviewActivity extends AppCompatActivity {
    /**
     * Shows the generated report and is also the source that the print and share actions render
     * from.
     */
    private WebView webViewReport;
    /**
     * Taken from the application object, which is cast to globalVar, in onCreate. Every query
     * below goes through its DAOs.
     */
    private AppDatabase mDatabase;

    /**
     * Aircraft lookup cache. The observer in onCreate fills it, and getPesawat reads it when log
     * rows are built.
     */
    private ArrayList<aircraftStru> aircraftList = new ArrayList<>();
    /**
     * Minimal copy of an aircraft row holding the id, registration and type text that the log rows
     * print.
     */
    private class aircraftStru{
        int IdAircraft;
        String Noreg;
        String Type;
    }

    /**
     * Scans the whole cache linearly and returns a new object, so callers never hold a cache
     * entry. If no id matches, both Type and Noreg stay "unknown". If several entries share the
     * id, the last one in the list wins. IdAircraft of the result is always left at 0.
     */
    private aircraftStru getPesawat(int id_aircraft) {
        aircraftStru tmp = new aircraftStru();
        tmp.Type = "unknown";
        tmp.Noreg = "unknown";
        for (int i=0; i<aircraftList.size(); i++) {
            if (aircraftList.get(i).IdAircraft == id_aircraft) {
                tmp.Type = aircraftList.get(i).Type;
                tmp.Noreg = aircraftList.get(i).Noreg;
            }
        }
        return tmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_printview);

        String appName = getString(R.string.app_name);

        // DCIM/<app name>/tmp/ on public external storage is the same folder that
        // createWebPrintJobShareMedsos writes PDFs into, so PDFs from earlier shares are removed
        // each time this activity starts.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + appName + "/tmp/").toString());
        if (dir.isDirectory())
        {
            // File.list() returns null on an I/O error or when the path isn't a directory, so the
            // loop is guarded. Only entries directly inside the folder are deleted, and the delete
            // results are ignored.
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        }

        webViewReport = findViewById(R.id.webViewReport);
        // The database comes from the application object, so it must be the globalVar class or
        // this cast throws ClassCastException.
        mDatabase = ((globalVar) getApplicationContext()).getDatabase();
        // Get list of all aircraft data
        mDatabase.aircraftDao().getAll().observe(this, aircraftEntities -> {
            if (aircraftEntities.size() > 0 || aircraftEntities != null) {
                for (AircraftEntity a : aircraftEntities) {
                    aircraftStru tmp = new aircraftStru();
                    tmp.Noreg = a.getNoreg();
                    tmp.Type = a.getType();
                    tmp.IdAircraft = a.getId_aircraft();
                    aircraftList.add(tmp);
                }
            }
        });

        WebSettings webSettings = webViewReport.getSettings();
        // The page is completely built on the Java side before it is loaded, so no scripts need to
        // run in it.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes the page lay out at its own width and
        // start zoomed out to fit the screen. The built-in zoom controls let the user enlarge it.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);


        // The caller must pass extras, because getExtras() returns null when there are none and
        // the getInt call below would then throw.
        Bundle bundle = getIntent().getExtras();
        // 0 gives a log for an explicit range, 1 gives a log for a preset range ending now, and 2
        // gives a summary as of a date. Any other value, including a missing key, which reads as 0
        // only when extras exist, behaves as listed; a value outside 0–2 leaves the WebView empty.
        int tipe = bundle.getInt("RepType",0);
        switch (tipe) {
            case 0: {
                // Both dates must be passed as Serializable java.util.Date extras. A missing key
                // gives null, which reaches generateLOG unchanged.
                Date dateFrom = ((Date)bundle.getSerializable("ReportFrom"));
                Date dateTo = ((Date)bundle.getSerializable("ReportTo"));
                generateLOG(dateFrom, dateTo);
                break;
            }
            case 1: {
                // getInt without a default returns 0 for a missing key. The look-back is 0 or any
                // unlisted value → 7 days, 1 → 30, 2 → 60, 3 → 90 and 4 → 365. For example, filter
                // 3 makes the start 90 days before now.
                int filt = bundle.getInt("PrintFilter");
                Date dateFrom;
                int days = 7;
                switch (filt) {
                    case 1 -> days = 30;
                    case 2 -> days = 60;
                    case 3 -> days = 90;
                    case 4 -> days = 365;
                }
                // The start is now shifted by -days through utils.addDay. The end is the current
                // moment, so both ends carry the current time of day.
                dateFrom = utils.addDay(new Date(), -days);
                Date dateTo = new Date();

                // Filter 2 discards the 60-day start computed above and uses whole calendar months
                // instead. Run on the 15th of month M, it gives the 1st of month M−6 through the
                // last day of month M, from the start of the first day to the end of the last.
                if (filt == 2) {
                    // jika Last 6 Months, maka hitungnya by month
                    // dateFrom maka nilainya adalah dengan mnjadi
                    // 1 [current_day] [prev_month]
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(utils.startOfDay(new Date()));
                    calendar.add(Calendar.MONTH, -6);
                    // The month is shifted before the day is set to 1. A run on the 31st therefore
                    // first pins to the shorter month's last day and then moves to the 1st, so it
                    // never rolls into the following month.
                    calendar.set(Calendar.DATE, 1);
                    dateFrom = calendar.getTime();
                    // untuk dateTo, dia di set sampai last date
                    // [max_month_date]  [current_month] [current_year]
                    calendar.setTime(new Date());
                    // getActualMaximum(DATE) returns the length of the current month (28–31), so
                    // dateTo lands on its last day.
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    dateTo = utils.endOfDay(calendar.getTime());
                }
                generateLOG(dateFrom, dateTo);
                break;
            }
            case 2: {
                // The summary is computed as of this date, and every window below is measured back
                // from it.
                Date LimitDate = ((Date)bundle.getSerializable("PrintByDate"));
                generatedSummary(LimitDate);
                break;
            }
        }
    }

    /**
     * Base values read from the pilot record in generatedSummary. Each value is added directly to
     * the matching millisecond sum of log entries before it is formatted. A value stays 0 when the
     * record's until date falls outside that value's period.
     */
    private class struBefore {
        long currMonth, PrevMonth, CurrYear,
                PrevYear, TotalHours, last7days,
                last30days, last90days, last365days;
        int takeoffDay,
                takeoffNight,
                landingDay,
                landingNight;
    }

    /**
     * Loads pilot 1 and fills the flightReview template one placeholder per query. Each query
     * starts inside the previous query's observer, in this order: 7, 30, 90 and 365 days,
     * all-time, current month, previous month, current year, previous year, then the takeoff and
     * landing pairs. The page is loaded only once #TD4# is replaced. Since these are LiveData
     * observers, a later change to a queried table runs its callback, and every step nested inside
     * it, again.
     */
    private void generatedSummary(final Date LimitAtas) {
        // Pilot id 1 is hard-coded, and only that record feeds the header and the base counters.
        mDatabase.pilotDao().findByIdPilot(1).observe(this,
            pilotEntity -> {
                // With no pilot record nothing is rendered, as in the log report.
                if (pilotEntity == null) {
                    return;
                }
                AssetManager assetManager = getBaseContext().getAssets();
                InputStream inputStream;
                String htmlTemplate = "";
                // If the asset can't be opened, the IOException is swallowed and the template
                // stays empty. Every replace below then has nothing to match, and an empty page is
                // loaded at the end.
                try {
                    inputStream = assetManager.open("HTML_Template/flightReview_Template.html", AssetManager.ACCESS_BUFFER);
                    htmlTemplate = utils.StreamToString(inputStream);
                    inputStream.close();
                }catch (IOException e) {
                }
                // SimpleDateFormat uses the default locale, so the month abbreviation follows the
                // device language.
                SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy");
                // Lambdas may capture only effectively final locals, so the page text being filled
                // is kept in this one-element array and reassigned through tmp[0].
                final String[] tmp = {htmlTemplate};
                tmp[0] = tmp[0].replace("#T1#", pilotEntity.getFirstname() + " " + pilotEntity.getLastname());
                tmp[0] = tmp[0].replace("#T2#", df.format(LimitAtas));
                final struBefore Before = new struBefore();
                Before.currMonth = 0; Before.PrevMonth = 0; Before.CurrYear = 0; Before.PrevYear = 0;
                Before.TotalHours = 0; Before.last7days = 0; Before.last30days = 0; Before.last90days = 0;
                Before.last365days = 0;
                Before.takeoffDay = 0; Before.takeoffNight = 0;
                Before.landingDay = 0; Before.landingNight = 0;
                SimpleDateFormat df1 = new SimpleDateFormat("MMM-yyyy");
                // The months are compared as "MMM-yyyy" strings, so the month and the year must
                // both match. An until date in the same month as LimitAtas carries curr_month, and
                // any other month carries 0.
                if (df1.format(pilotEntity.getUntil_date()).equals(df1.format(LimitAtas))) {
                    Before.currMonth = pilotEntity.getCurr_month();
                }
                if (df1.format(utils.addMonth(pilotEntity.getUntil_date(), -1)).
                        equals(df1.format(utils.addMonth(LimitAtas, -1)))) {
                    Before.PrevMonth = pilotEntity.getLast_month();
                }
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy");
                // The years are compared as "yyyy" strings, so curr_year counts only when the
                // until date is in the same calendar year as LimitAtas.
                if (df2.format(pilotEntity.getUntil_date()).equals(df2.format(LimitAtas))) {
                    Before.CurrYear = pilotEntity.getCurr_year();
                }
                if (df2.format(utils.addYear(pilotEntity.getUntil_date(), -1)).
                        equals(df2.format(utils.addYear(LimitAtas, -1)))) {
                    Before.PrevYear = pilotEntity.getLast_year();
                }

                // The total is carried over unconditionally, with no date check.
                Before.TotalHours = pilotEntity.getTotal_hour();

                // Each rolling base value counts only when the until date is after LimitAtas minus
                // N days. For example, with LimitAtas on day 100, an until date on day 95 passes
                // all four windows, while day 50 passes only the 90 and 365 day windows.
                if (utils.addDay(LimitAtas, -7).before(pilotEntity.getUntil_date())) {
                    Before.last7days = pilotEntity.getLast7days();
                }
                if (utils.addDay(LimitAtas, -30).before(pilotEntity.getUntil_date())) {
                    Before.last30days = pilotEntity.getLast30days();
                }
                if (utils.addDay(LimitAtas, -90).before(pilotEntity.getUntil_date())) {
                    // The takeoff and landing base values depend on the 90-day check, because they
                    // are reported only for the last 90 days.
                    Before.last90days = pilotEntity.getLast90days();
                    Before.takeoffDay = pilotEntity.getTakeoff_day();
                    Before.takeoffNight = pilotEntity.getTakeoff_night();
                    Before.landingDay = pilotEntity.getLanding_day();
                    Before.landingNight = pilotEntity.getLanding_night();
                }
                if (utils.addDay(LimitAtas, -365).before(pilotEntity.getUntil_date())) {
                    Before.last365days = pilotEntity.getLast365days();
                }
                // each query is started from the previous one's result, the page is loaded at the end
                mDatabase.logEntryDao().PilotHoursByRange(utils.addDay(LimitAtas, -7), LimitAtas).
                        observe(this, last7DaysEntries -> {
                    long last7Days = 0;
                    if (last7DaysEntries != null) {
                        for (LogEntryEntity entry : last7DaysEntries) {
                            last7Days += 10 * Math.ceil((double)(entry.getDate_in().getTime() -
                                                               entry.getDate_out().getTime())/ 10);
                        }
                    }
                    tmp[0] = tmp[0].replace("#FD1#", utils.durasinya(Before.last7days + last7Days));
                    // The 30-day window repeats the 7-day step: it sums date_in minus date_out in
                    // milliseconds over the entries returned, adds the base value and writes the
                    // result into #FD7#.
                    mDatabase.logEntryDao().PilotHoursByRange(utils.addDay(LimitAtas, -30), LimitAtas).
                            observe(this, last30DaysEntries -> {
                        long last30Days = 0;
                        if (last30DaysEntries != null) {
                            for (LogEntryEntity entry : last30DaysEntries) {
                                last30Days += (entry.getDate_in().getTime() -
                                        entry.getDate_out().getTime());
                            }
                        }
                        tmp[0] = tmp[0].replace("#FD7#", utils.durasinya(Before.last30days + last30Days));
                        // The 90-day window fills #FD8# the same way.
                        mDatabase.logEntryDao().PilotHoursByRange(utils.addDay(LimitAtas, -90), LimitAtas).
                                observe(this, last90DaysEntries -> {
                            long last90days = 0;
                            if (last90DaysEntries != null) {
                                for (LogEntryEntity entry : last90DaysEntries) {
                                    last90days += (entry.getDate_in().getTime() -
                                                   entry.getDate_out().getTime());
                                }
                            }
                            tmp[0] = tmp[0].replace("#FD8#", utils.durasinya(Before.last90days + last90days));
                            // The 365-day window fills #FD9# the same way.
                            mDatabase.logEntryDao().PilotHoursByRange(utils.addDay(LimitAtas, -365), LimitAtas).
                                    observe(this, last365DaysEntries -> {
                                long last365days = 0;
                                if (last365DaysEntries != null) {
                                    for (LogEntryEntity entry : last365DaysEntries) {
                                        last365days += (entry.getDate_in().getTime() -
                                                        entry.getDate_out().getTime());
                                    }
                                }
                                tmp[0] = tmp[0].replace("#FD9#", utils.durasinya(Before.last365days + last365days));
                                // total hours
                                mDatabase.logEntryDao().TotalHours().observe(this, logEntryEntities -> {
                                    long TotalHours = 0;
                                    if (logEntryEntities != null) {
                                        for (LogEntryEntity entry : logEntryEntities) {
                                            TotalHours += (entry.getDate_in().getTime() -
                                                          entry.getDate_out().getTime());
                                        }
                                    }
                                    tmp[0] = tmp[0].replace("#FD6#", utils.durasinya(Before.TotalHours + TotalHours));
                                    // These are the bounds of LimitAtas's own month, from the start
                                    // of its 1st to the end of its last day.
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(utils.startOfDay(LimitAtas));
                                    cal.set(Calendar.DATE, 1);
                                    Date dTgl1 = cal.getTime();
                                    // The maximum is read after the day has been set to 1, so for
                                    // a 30-day month the end date lands on the 30th.
                                    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                                    Date dTgl2 = utils.endOfDay(cal.getTime());
                                    mDatabase.logEntryDao().PilotHoursByRange(dTgl1, dTgl2).observe(this, currMonthEntries -> {
                                        long currMonth = 0;
                                        if (currMonthEntries != null) {
                                            for (LogEntryEntity entry : currMonthEntries) {
                                                currMonth += (entry.getDate_in().getTime() - entry.getDate_out().getTime());
                                            }
                                        }
                                        tmp[0] = tmp[0].replace("#FD2#", utils.durasinya(Before.currMonth + currMonth));
                                        Calendar cal1 = Calendar.getInstance();
                                        cal1.setTime(utils.startOfDay(LimitAtas));
                                        // The month is moved back before the day is set to 1, so a
                                        // LimitAtas on the 31st still lands in the previous month
                                        // and not in the current one.
                                        cal1.add(Calendar.MONTH, -1);
                                        cal1.set(Calendar.DATE, 1);
                                        Date dTgl3 = cal1.getTime();
                                        cal1.set(Calendar.DATE, cal1.getActualMaximum(Calendar.DATE));
                                        Date dTgl4 = utils.endOfDay(cal1.getTime());
                                        mDatabase.logEntryDao().PilotHoursByRange(dTgl3, dTgl4).observe(this,
                                                prevMonthEntries -> {
                                            long prevMonth = 0;
                                            if (prevMonthEntries != null) {
                                                for (LogEntryEntity entry : prevMonthEntries) {
                                                    prevMonth += (entry.getDate_in().getTime() - entry.getDate_out().getTime());
                                                }
                                            }
                                            tmp[0] = tmp[0].replace("#FD3#", utils.durasinya(Before.PrevMonth + prevMonth));
                                            // 1 January up to the last day of the year (lenient date roll-over)
                                            Calendar cal2 = Calendar.getInstance();
                                            cal2.setTime(utils.startOfDay(LimitAtas));
                                            cal2.set(Calendar.MONTH, Calendar.JANUARY);
                                            cal2.set(Calendar.DATE, 1);
                                            Date dTgl5 = cal2.getTime();
                                            cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DAY_OF_YEAR));
                                            Date dTgl6 = utils.endOfDay(cal2.getTime());
                                            mDatabase.logEntryDao().PilotHoursByRange(dTgl5, dTgl6).observe(this,
                                                    currYearEntries -> {
                                                long curryears = 0;
                                                if (currYearEntries != null) {
                                                    for (LogEntryEntity entry : currYearEntries) {
                                                        curryears += (entry.getDate_in().getTime() - entry.getDate_out().getTime());
                                                    }
                                                }
                                                tmp[0] = tmp[0].replace("#FD4#", utils.durasinya(Before.CurrYear + curryears));
                                                // The previous year is built the same way as the
                                                // current year above: one year back, then January
                                                // 1st, then the end date from the same day-of-year
                                                // maximum.
                                                Calendar cal3 = Calendar.getInstance();
                                                cal3.setTime(utils.startOfDay(LimitAtas));
                                                cal3.add(Calendar.YEAR, -1);
                                                cal3.set(Calendar.MONTH, Calendar.JANUARY);
                                                cal3.set(Calendar.DATE, 1);
                                                Date dTgl7 = cal3.getTime();
                                                cal3.set(Calendar.DATE, cal3.getActualMaximum(Calendar.DAY_OF_YEAR));
                                                Date dTgl8 = utils.endOfDay(cal3.getTime());
                                                mDatabase.logEntryDao().PilotHoursByRange(dTgl7, dTgl8).observe(this,
                                                        prevYearEntries -> {
                                                    long prevYears = 0;
                                                    if (prevYearEntries != null) {
                                                        for (LogEntryEntity entry : prevYearEntries) {
                                                            prevYears += (entry.getDate_in().getTime() -
                                                                          entry.getDate_out().getTime());
                                                        }
                                                    }
                                                    tmp[0] = tmp[0].replace("#FD5#", utils.durasinya(Before.PrevYear + prevYears));
                                                    // The 90-day cutoff runs back from LimitAtas.
                                                    // takeoff90days is queried first with 1 and then
                                                    // with 0, and the entries returned up to LimitAtas
                                                    // are counted into #TD1# and #TD2#.
                                                    Calendar last90DayCal = Calendar.getInstance();
                                                    last90DayCal.setTime(LimitAtas);
                                                    last90DayCal.add(Calendar.DATE, -90);
                                                    Date last90day = last90DayCal.getTime();
                                                    mDatabase.logEntryDao().takeoff90days(last90day, 1).observe(this,
                                                            takeoffDayEntries -> {
                                                        long takeoff_day = 0;
                                                        if (takeoffDayEntries != null) {
                                                            for (LogEntryEntity entry : takeoffDayEntries) {
                                                                takeoff_day += entry.getDate_out().after(LimitAtas) ? 0 : 1;
                                                            }
                                                        }
                                                        tmp[0] = tmp[0].replace("#TD1#",
                                                                String.valueOf(Before.takeoffDay + takeoff_day));
                                                        mDatabase.logEntryDao().takeoff90days(last90day, 0).observe(this,
                                                                takeoffNightEntries -> {
                                                            long takeoff_night = 0;
                                                            if (takeoffNightEntries != null) {
                                                                for (LogEntryEntity entry : takeoffNightEntries) {
                                                                    takeoff_night += entry.getDate_out().after(LimitAtas) ? 0 : 1;
                                                                }
                                                            }
                                                            tmp[0] = tmp[0].replace("#TD2#",
                                                                    String.valueOf(Before.takeoffNight + takeoff_night));
                                                            // landing90days takes the same cutoff. The counts
                                                            // for 1 and 0 fill #TD3# and #TD4#.
                                                            mDatabase.logEntryDao().landing90days(last90day, 1).observe(this,
                                                                    landingDayEntries -> {
                                                                long landing_day = 0;
                                                                if (landingDayEntries != null) {
                                                                    for (LogEntryEntity entry : landingDayEntries) {
                                                                        landing_day += entry.getDate_out().after(LimitAtas) ? 0 : 1;
                                                                    }
                                                                }
                                                                tmp[0] = tmp[0].replace("#TD3#",
                                                                        String.valueOf(Before.landingDay + landing_day));
                                                                mDatabase.logEntryDao().landing90days(last90day, 0).observe(this,
                                                                        landingNightEntries -> {
                                                                    long landing_night = 0;
                                                                    if (landingNightEntries != null) {
                                                                        for (LogEntryEntity entry : landingNightEntries) {
                                                                            landing_night += entry.getDate_out().after(LimitAtas) ? 0 : 1;
                                                                        }
                                                                    }
                                                                    tmp[0] = tmp[0].replace("#TD4#",
                                                                            String.valueOf(Before.landingNight + landing_night));
                                                                    // This is the only place the summary page is shown,
                                                                    // after every placeholder has been replaced. A null
                                                                    // base URL makes WebView use about:blank, so
                                                                    // relative links in the template have no base.
                                                                    webViewReport.loadDataWithBaseURL(
                                                                            null,
                                                                            tmp[0],
                                                                            "text/html",
                                                                            "utf-8",
                                                                            null);
                                                                });
                                                            });
                                                        });
                                                    });
                                                });
                                            });
                                        });
                                    });
                                });
                            });
                        });
                    });
                });
        });
    }

    /**
     * Reads the page template and the row template, then for pilot 1 fills in the header, queries
     * the entries in the range and appends one filled copy of the row template per entry. It also
     * accumulates day and night totals split by duty, plus the block-time grand total. If the
     * query returns an empty list, nothing is loaded and the WebView keeps whatever it showed
     * before.
     */
    private void generateLOG(Date ReportFrom, Date  ReportTo) {
        String htmlItems = "";
        String htmlTemplate = "";
        AssetManager assetManager = getBaseContext().getAssets();
        InputStream inputStream;

        // A template that can't be read is left empty, because the exception is swallowed. An
        // empty row template adds nothing to #ITEMS#.
        try {
            inputStream = assetManager.open("HTML_Template/pilotLOG_Template.html", AssetManager.ACCESS_BUFFER);
            htmlTemplate = utils.StreamToString(inputStream);
            inputStream.close();
        }catch (IOException e) {
        }
        try {
            inputStream = assetManager.open("HTML_Template/pilotLOG_Items.html", AssetManager.ACCESS_BUFFER);
            htmlItems = utils.StreamToString(inputStream);
            inputStream.close();
        }catch (IOException e) {
        }
        SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy");
        SimpleDateFormat dftime = new SimpleDateFormat("HH:mm");
        // Final copies, because the observers below capture them.
        final String[] ItemsData = {htmlItems};
        final String template = htmlTemplate;
        mDatabase.pilotDao().findByIdPilot(1).observe(this,
                pilotEntity -> {
                    // With no pilot record nothing is rendered, and the entry query is never
                    // started.
                    final String[] tmp = {""};
                    if (pilotEntity!=null) {
                        tmp[0] = template.replace("#T1#", pilotEntity.getFirstname() + " " + pilotEntity.getLastname());
                        tmp[0] = tmp[0].replace("#T2#", df.format(ReportFrom));
                        tmp[0] = tmp[0].replace("#T3#", df.format(ReportTo));

                        // One-element long arrays act as mutable accumulators inside the lambda
                        // and are summed in milliseconds.
                        final long[] totalAtDayPIC = {0};
                        final long[] totalAtNightPIC = {0};
                        final long[] totalAtDaySIC = {0};
                        final long[] totalAtNightSIC = {0};
                        final long[] gtotal = {0};
                        mDatabase.logEntryDao().PilotHoursByRange(ReportFrom, ReportTo).
                                observe(this, logEntryEntities -> {
                            if (logEntryEntities.size() > 0) {
                                StringBuilder itemTmp = new StringBuilder();
                                for (LogEntryEntity entry : logEntryEntities) {
                                    // Each row starts from a fresh copy of the row template.
                                    // String.replace swaps every occurrence, so a placeholder
                                    // repeated in the template is filled everywhere.
                                    String row = ItemsData[0].replace("#D1#", df.format(entry.getDate_out()));
                                    // The aircraft is looked up in the cache. If the cache hasn't
                                    // been filled yet, or the id is absent, the row shows
                                    // "unknown".
                                    aircraftStru pesawat = getPesawat(entry.getId_aircraft());
                                    row = row.replace("#D2#", pesawat.Type);
                                    row = row.replace("#D3#", pesawat.Noreg);
                                    row = row.replace("#D4#", entry.getId_from());
                                    row = row.replace("#D5#", entry.getId_to());
                                    row = row.replace("#D6#", entry.getFlight_number());
                                    String notesu = entry.getNotes();
                                    // Line breaks in the notes become <br>, so multi-line notes
                                    // keep their breaks in the HTML. Other characters are inserted
                                    // as they are.
                                    notesu = notesu.replace("\n", "<br>");
                                    row = row.replace("#D7#", notesu);
                                    row = row.replace("#D10#", dftime.format(entry.getDate_out()));
                                    row = row.replace("#D11#", dftime.format(entry.getDate_in()));
                                    // utils.HoursMins splits the day and night durations into
                                    // hours and minutes. They are shown as hours, a colon and
                                    // minutes, with no padding added here.
                                    utils.TimeDiffStruct day = utils.HoursMins(entry.getDay_duration());
                                    utils.TimeDiffStruct night = utils.HoursMins(entry.getNight_duration());
                                    // Duty 0 counts as PIC, and any other value counts as SIC.
                                    // This matches the column placement of the row below.
                                    if (entry.getPilot_duty() == 0) {
                                        totalAtDayPIC[0] = totalAtDayPIC[0] + entry.getDay_duration();
                                        totalAtNightPIC[0] = totalAtNightPIC[0] + entry.getNight_duration();
                                    } else {
                                        totalAtDaySIC[0] = totalAtDaySIC[0] + entry.getDay_duration();
                                        totalAtNightSIC[0] = totalAtNightSIC[0] + entry.getNight_duration();
                                    }

                                    // pilot duty 0 -> PIC columns, otherwise SIC columns
                                    if (entry.getPilot_duty() == 0) {
                                        // The column that doesn't apply to this duty gets "0:0",
                                        // so each row fills exactly one of the two day columns and
                                        // one of the two night columns.
                                        row = row.replace("#D12#", "" + day.Hours + ":" + day.Mins + "");
                                        row = row.replace("#D13#", "0:0");
                                        row = row.replace("#D14#", "" + night.Hours + ":" + night.Mins + "");
                                        row = row.replace("#D15#", "0:0");
                                    } else {
                                        row = row.replace("#D12#", "0:0");
                                        row = row.replace("#D13#", "" + day.Hours + ":" + day.Mins + "");
                                        row = row.replace("#D14#", "0:0");
                                        row = row.replace("#D15#", "" + night.Hours + ":" + night.Mins + "");
                                    }

                                    Date DateIn = entry.getDate_in();
                                    Date DateOut = entry.getDate_out();
                                    // The row total is block time, date_in minus date_out in
                                    // milliseconds, independent of the day and night durations.
                                    // #F16# sums these, so it need not equal the sum of the four
                                    // duty columns.
                                    long dd = DateIn.getTime() - DateOut.getTime();
                                    utils.TimeDiffStruct total = utils.HoursMins(dd);
                                    row = row.replace("#D16#", "" + total.Hours + ":" + total.Mins + "");
                                    itemTmp.append(row);
                                    gtotal[0] += dd;
                                }
                                tmp[0] = tmp[0].replace("#ITEMS#", itemTmp.toString());
                                // footer
                                utils.TimeDiffStruct t1 = utils.HoursMins(totalAtDayPIC[0]);
                                utils.TimeDiffStruct t2 = utils.HoursMins(totalAtNightPIC[0]);
                                utils.TimeDiffStruct t3 = utils.HoursMins(totalAtDaySIC[0]);
                                utils.TimeDiffStruct t4 = utils.HoursMins(totalAtNightSIC[0]);
                                // The footer order matches the row columns: F12 is day PIC, F13 is
                                // day SIC, F14 is night PIC and F15 is night SIC.
                                tmp[0] = tmp[0].replace("#F12#","" + t1.Hours + ":" + t1.Mins + "");
                                tmp[0] = tmp[0].replace("#F13#","" + t3.Hours + ":" + t3.Mins + "");
                                tmp[0] = tmp[0].replace("#F14#","" + t2.Hours + ":" + t2.Mins + "");
                                tmp[0] = tmp[0].replace("#F15#","" + t4.Hours + ":" + t4.Mins + "");
                                utils.TimeDiffStruct g = utils.HoursMins(gtotal[0]);
                                tmp[0] = tmp[0].replace("#F16#","" + g.Hours + ":" + g.Mins + "");
                                // The log page is loaded once, after all rows and footer totals
                                // have been written into the template.
                                webViewReport.loadDataWithBaseURL(null,
                                        tmp[0],
                                        "text/html",
                                        "utf-8",
                                        null);
                            }
                        });
                    }
        });
    }

    /**
     * Sends the page currently in the WebView to the system print service. From the system dialog
     * the user can choose a printer or save the page as a PDF.
     */
    private void createWebPrintJob(WebView webView) {
        // The second-resolution timestamp keeps job names distinct between runs more than a second
        // apart.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss");
        String jobName = getString(R.string.app_name) + "-" + df.format(new Date());
        // A4, 600 dpi and no margins are only the initial settings, and the user can change them
        // in the print dialog.
        PrintAttributes attributes = new PrintAttributes
                .Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf",600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // The adapter renders whatever the WebView shows at this moment, so this is meaningful
        // only after a report has been loaded.
        PrintJob printJob = printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), attributes);

        printJob.isCompleted();
    }

    /**
     * Renders the WebView into a PDF in the tmp folder through PdfPrint, builds a FileProvider URI
     * for it and opens a share chooser.
     */
    private void createWebPrintJobShareMedsos(WebView webView) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss");
        String appName = getString(R.string.app_name);
        // The job name, with .pdf added, is also the file name. That lets the File built below
        // point at the same path that PdfPrint was given.
        String jobName = appName + "-" + df.format(new Date()) + ".pdf";

        PrintAttributes attributes = new PrintAttributes
                .Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf",600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        PdfPrint pdfPrint = new PdfPrint(attributes);
        // This is the folder that onCreate empties, so exported PDFs last only until this activity
        // is opened again.
        File filex = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + appName + "/tmp/");
        pdfPrint.print(webView.createPrintDocumentAdapter(jobName), filex, jobName);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + appName + "/tmp/").toString(), jobName);
        // The authority must match the provider declared in the app manifest, and the file must
        // sit under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException.
        Uri shareUri = FileProvider.getUriForFile(getApplicationContext(),"com.peltalin.ncipilotlog.provider",file);
        // ACTION_SEND with application/pdf and EXTRA_STREAM lets the chooser list the apps that
        // accept a PDF attachment.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // The subject uses the same timestamp format without the .pdf extension. It calls new
        // Date() again, so it can differ from the file name by a second.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName + "-" + df.format(new Date()));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "created by NCIPilotLOG mobile apps, android version");
        startActivity(Intent.createChooser(shareIntent, "Share Pilot Logbook to "));
        file.deleteOnExit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the back, PDF and share items that onOptionsItemSelected handles.
        this.getMenuInflater().inflate(R.menu.menu_reportview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back closes the activity, PDF opens the print dialog and share exports and shares the
        // file. Any other item is passed to the superclass.
        int id = item.getItemId();

        if (id == R.id.reportview_back) {
            finish();
            return true;
        } else if (id == R.id.reportview_PDF) {
            createWebPrintJob(webViewReport);
            return true;
        } else if (id == R.id.medsos) {
            createWebPrintJobShareMedsos(webViewReport);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
