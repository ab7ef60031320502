/*
 * Robolectric tests of the Report tab and the print view it opens. Setup seeds three flights, two
 * in March 2024 and one in April 2024, and opens the tab. Each test picks dates or a period and
 * presses a print button, then takes the started ReportPrintviewActivity and reads the HTML it
 * loaded into its WebView. Some tests also check that a later log change reloads the page without
 * starting another report. The last test writes a PDF through PdfPrint into the folder that the
 * app's FileProvider serves.
 */
package com.peltalin.ncipilotlog;

import static com.peltalin.ncipilotlog.AppTestSupport.BDO;
import static com.peltalin.ncipilotlog.AppTestSupport.CGK;
import static com.peltalin.ncipilotlog.AppTestSupport.SUB;
import static com.peltalin.ncipilotlog.AppTestSupport.alertText;
import static com.peltalin.ncipilotlog.AppTestSupport.date;
import static com.peltalin.ncipilotlog.AppTestSupport.insertLogs;
import static com.peltalin.ncipilotlog.AppTestSupport.log;
import static com.peltalin.ncipilotlog.AppTestSupport.next;
import static com.peltalin.ncipilotlog.AppTestSupport.pickDate;
import static com.peltalin.ncipilotlog.AppTestSupport.startMain;
import static com.peltalin.ncipilotlog.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        main = startMain();
        // This flight is given pilot_duty 1, a split of 60 day and 30 night minutes in
        // milliseconds, and notes with a line break that the report turns into br.
        LogEntryEntity sic = log(CGK, SUB, date(2024, 3, 10, 1, 0), 90, 2, "GA101");
        sic.setPilot_duty(1);
        sic.setNight_duration(30 * 60000);
        sic.setDay_duration(60 * 60000);
        sic.setNotes("line one\nline two");
        insertLogs(log(BDO, CGK, date(2024, 3, 5, 2, 0), 45, 1, "PK001"), sic,
                log(SUB, BDO, date(2024, 4, 20, 3, 0), 60, 1, "OUT01"));
        main.findViewById(R.id.nav_report).performClick();
        // The Report fragment builds its views after the click is handled, so the tests wait for
        // the print button before using it.
        waitUntil(() -> main.findViewById(R.id.btnPrintLogBook) != null);
    }

    private static String page(ReportPrintviewActivity report) throws Exception {
        WebView web = report.findViewById(R.id.webViewReport);
        // The report page is loaded after a database read, so this polls until the WebView has
        // received loadDataWithBaseURL and then returns the HTML passed to it.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Gives the database's answers some time to arrive and be handled. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep followed by a main-looper idle, about 200 ms in all, so
        // results posted from other threads are handled before the check.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A later change of the log table, which the report also observes, starts no second report. */
    private void changeStartsNoSecondReport(ReportPrintviewActivity report, Date date) throws Exception {
        WebView web = report.findViewById(R.id.webViewReport);
        // The last loaded data is compared by reference, so any new load, even one with the same
        // HTML, ends the wait below.
        Object shown = shadowOf(web).getLastLoadDataWithBaseURL();
        insertLogs(log(BDO, SUB, date, 30, 1, "LATE1"));
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != shown);
        settle();
        // A reload of the open report is expected; a new activity start is not.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logbookByRange() throws Exception {
        main.findViewById(R.id.txtReportFrom).performClick();
        pickDate(date(2024, 3, 1, 0, 0));
        main.findViewById(R.id.txtReportTo).performClick();
        pickDate(date(2024, 2, 1, 0, 0));
        // An until date before the from date is refused with an alert; the range then becomes 1 to
        // 31 March 2024.
        assertEquals("Until date not valid.", alertText(cn.pedant.SweetAlert.R.id.content_text));
        main.findViewById(R.id.txtReportTo).performClick();
        pickDate(date(2024, 3, 31, 0, 0));
        assertEquals("31-Mar-2024", ((TextView) main.findViewById(R.id.txtReportTo)).getText().toString());

        main.findViewById(R.id.btnPrintLogBook).performClick();
        // The wait checks for a component so the activity start that next() expects has really
        // been queued.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && shadowOf(main).peekNextStartedActivity().getComponent() != null);
        ReportPrintviewActivity report = next(main, ReportPrintviewActivity.class);
        String html = page(report);
        assertTrue(html.contains("John Doe, 0000000000"));
        assertTrue(html.contains("1-Mar-2024"));
        // GA101 went out at 01:00 and flew 90 minutes, so it came in at 02:30. Its 60 day and 30
        // night minutes show as 1:0 and 0:30, and the total as 1:30; minutes are not zero-padded.
        assertTrue(html.contains("<td>10-Mar-2024</td><td>Cessna 185</td><td>PK-SKG</td><td>" + CGK + "</td><td>" + SUB
                + "</td><td>GA101</td><td>line one<br>line two</td><td>01:00</td><td>02:30</td><td>0:0</td><td>1:0</td>"
                + "<td>0:0</td><td>0:30</td><td>1:30</td>"));
        assertTrue(html.contains("<td>PK001</td>"));
        // The April flight lies outside the picked range.
        assertFalse(html.contains("OUT01"));
        // The last cell, 2:15, is the 45 and 90 minutes of the two March flights.
        assertTrue(html.contains("<td>0:45</td><td>1:0</td><td>0:0</td><td>0:30</td><td>2:15</td>"));
        // A flight on 20 March lies inside the range, so the open report reloads for it.
        changeStartsNoSecondReport(report, date(2024, 3, 20, 1, 0));
    }

    @Test
    public void logbookForAnEmptyRangeSaysDataNotFound() throws Exception {
        main.findViewById(R.id.txtReportFrom).performClick();
        // No flight lies in January 2020, so printing shows "Data not found." and starts nothing.
        pickDate(date(2020, 1, 1, 0, 0));
        main.findViewById(R.id.txtReportTo).performClick();
        pickDate(date(2020, 2, 1, 0, 0));
        main.findViewById(R.id.btnPrintLogBook).performClick();
        waitUntil(() -> "Data not found.".equals(alertText(cn.pedant.SweetAlert.R.id.content_text)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logbookByPeriod() throws Exception {
        Date now = new Date();
        // One flight is 80 days back, inside a 90-day period, and one is 100 days back, outside
        // it.
        insertLogs(log(SUB, CGK, utils.addDay(now, -80), 50, 1, "IN80"),
                log(SUB, CGK, utils.addDay(now, -100), 40, 1, "OUT100"));
        ((Spinner) main.findViewById(R.id.spinReportByFilter)).setSelection(3);
        // Idling lets the spinner's selection listener run before the button is pressed; position
        // 3 reaches the report as PrintFilter 3 with RepType 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnReportByFilter).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ReportPrintviewActivity report = next(main, ReportPrintviewActivity.class);
        assertEquals(1, report.getIntent().getIntExtra("RepType", -1));
        assertEquals(3, report.getIntent().getIntExtra("PrintFilter", -1));
        String html = page(report);
        assertTrue(html.contains("<td>IN80</td>"));
        assertTrue(html.contains("<td>unknown</td>")); // the seeded flight of today
        assertFalse(html.contains("OUT100"));
        // The March 2024 flight is far older than the period.
        assertFalse(html.contains("GA101"));
        changeStartsNoSecondReport(report, utils.addDay(now, -1));

        // the last 6 months take in the first day of their first month whole
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -6);
        // The flight sits at 00:00 on the first day of the month six months back, the earliest
        // moment the period at position 2 must still take in.
        insertLogs(log(SUB, CGK, date(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1, 1, 0, 0), 20, 1, "FIRST6"));
        ((Spinner) main.findViewById(R.id.spinReportByFilter)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnReportByFilter).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(page(next(main, ReportPrintviewActivity.class)).contains("<td>FIRST6</td>"));
    }

    @Test
    public void summaryByDate() throws Exception {
        // the pilot's previous-month base counts only for a date in the month of the pilot's until date
        AppTestSupport.onDisk(() -> {
            AppTestSupport.app().getDatabase().getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE pilot SET last_month = ?", new Object[] {30 * 60000L});
            return null;
        });
        // A 15-minute flight at 00:30 on 1 March 2024, the earliest edge of that month.
        insertLogs(log(BDO, BDO, date(2024, 3, 1, 0, 30), 15, 1, "FIRST"));
        main.findViewById(R.id.txtPrintByDate).performClick();
        // The summary is taken as of 31 March 2024 at noon and reaches the report as RepType 2.
        pickDate(date(2024, 3, 31, 12, 0));
        main.findViewById(R.id.btnPrintByDate).performClick();
        ReportPrintviewActivity report = next(main, ReportPrintviewActivity.class);
        assertEquals(2, report.getIntent().getIntExtra("RepType", -1));
        String html = page(report);
        assertTrue(html, html.contains("Pilot: John Doe, 0000000000<br>As of: 31-Mar-2024"));
        // 45 + 90 minutes in the 30 days, and 15 more early on the 1st of March 2024, which the month
        // takes in whole; April's hour is after the date.
        assertTrue(html, html.contains("<th>Last 30 days</th><td>2 Hrs  15 Mins </td>"));
        assertTrue(html, html.contains("<th>This month</th><td>2 Hrs  30 Mins </td>"));
        // The 30-minute base is not added, because 31 March 2024 is not in the month of the seeded
        // pilot's until date.
        assertTrue(html, html.contains("<th>Previous month</th><td>0 Hrs 0 Mins</td>"));
        assertTrue(html, html.contains("<th>This year</th><td>3 Hrs  30 Mins </td>"));
        // Take-offs and landings are counted up to the date: April's and the seeded flight are after it.
        assertTrue(html, html.contains("<th>Take-off day (90 days)</th><td>2</td>"));
        assertTrue(html, html.contains("<th>Landing night (90 days)</th><td>0</td>"));
        // No template placeholder of the form #NAME# may be left unreplaced; (?s) lets . match
        // across line breaks in the page.
        assertFalse(html, html.matches("(?s).*#[A-Z]+[0-9]*#.*"));
    }

    @Test
    public void summaryWithoutPilotShowsNothing() throws Exception {
        AppTestSupport.onDisk(() -> {
            AppTestSupport.app().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM logentry");
            AppTestSupport.app().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM pilot");
            return null;
        });
        main.findViewById(R.id.btnPrintByDate).performClick();
        ReportPrintviewActivity report = next(main, ReportPrintviewActivity.class);
        settle();
        // With no pilot and no flights, the print view still opens but never loads a page.
        assertNull(shadowOf((WebView) report.findViewById(R.id.webViewReport)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void sharedPdfIsWrittenIntoTheProviderFolder() throws Exception {
        String appName = main.getString(R.string.app_name);
        // On a device the public folders lie inside the external storage; make it so here too.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // The target folder is DCIM/<app name>/tmp/ in the public storage.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + appName + "/tmp/");
        // A4 with no margins; onLayout checks that PdfPrint passes these exact attributes on.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // A minimal PDF byte sequence, compared byte for byte with the written file.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        PrintDocumentAdapter document = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                 LayoutResultCallback callback, Bundle extras) {
                assertEquals(attributes, newAttributes);
                // true reports that the layout changed, so a write follows.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder("report.pdf").build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                WriteResultCallback callback) {
                try {
                    // The bytes go straight to the descriptor PdfPrint supplies; a write failure
                    // is reported through the callback instead of finishing.
                    new FileOutputStream(destination.getFileDescriptor()).write(pdf);
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        };

        // PdfPrint drives the adapter through layout and then write, into report.pdf inside
        // folder.
        new PdfPrint(attributes).print(document, folder, "report.pdf");

        File file = new File(folder, "report.pdf");
        assertTrue(java.util.Arrays.equals(pdf, java.nio.file.Files.readAllBytes(file.toPath())));
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, so returning a content URI shows the folder is covered.
        Uri uri = FileProvider.getUriForFile(main, "com.peltalin.ncipilotlog.provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("com.peltalin.ncipilotlog.provider", uri.getAuthority());
    }
}
