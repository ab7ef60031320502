/*
 * Static helpers for reading streams and files into strings, shifting and stepping dates in the
 * default zone, and turning millisecond spans into hours, minutes and display text.
 */
package com.peltalin.ncipilotlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class utils {
    /**
     * Hours and minutes of a span from HoursMins; Days is always set to 0 there, so hours are
     * never folded into days.
     */
    public static class TimeDiffStruct{
        public long Days;
        public long Hours;
        public long Mins;
    }
    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks, keeping line endings unchanged; null
     * gives an empty string and the stream is left open for the caller.
     */
    public static String StreamToString(InputStream in) throws IOException {
        if(in == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        Reader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }

        return writer.toString();
    }

    /**
     * Reads line by line in the platform default charset and appends a newline after each line, so
     * CRLF endings become LF and a final newline is added even if the input lacked one; closing
     * the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads the file through convertStreamToString, so the default charset and newline handling
     * apply; that method has already closed the stream before fin.close runs.
     */
    public static String getStringFromFile (String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Whole hours and leftover minutes, seconds dropped; e.g. 5,400,000 ms gives 1 h 30 min and
     * 90,000,000 ms gives 25 h 0 min. Negative spans give negative parts, since Java division
     * truncates toward zero.
     */
    public static TimeDiffStruct HoursMins(long different){
        TimeDiffStruct hasil = new TimeDiffStruct();
        long diffHours = different / (60 * 60 * 1000);
        long diffMinutes = different % (60 * 60 * 1000) / (60 * 1000);
        hasil.Days = 0;
        hasil.Hours = diffHours;
        hasil.Mins = diffMinutes;
        return hasil;
    }

    /**
     * Formats the instant as UTC clock text and parses it back with Date(String) in the default
     * zone, so the result's local fields read as the UTC clock; flightRecord.localToGMTGPS does
     * the same from a millisecond value.
     */
    public static Date localToGMT(Date dateFormatLokal)
    {
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDate = sdfUtc.format(dateFormatLokal);

        return (new Date(utcDate));
    }

    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Adds the target zone's offset at that instant, daylight saving included; e.g. a zone at
     * UTC+7 adds 25,200,000 ms.
     */
    public static Date GMTtoLocal(Date source,TimeZone target){
        long gmtMilisecond = source.getTime();
        TimeZone timeZone = TimeZone.getTimeZone(target.getID());
        int jumlahJamOffset = timeZone.getOffset(source.getTime());
        return  new Date(gmtMilisecond + jumlahJamOffset);
    }

    // The date at 00:00 of its day
    public static Date startOfDay(Date date) {
        // Calendar.getInstance uses the default zone, so this is local midnight.
        Calendar cal = toCalendar(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    // The last millisecond of the date's day
    public static Date endOfDay(Date date) {
        // Next day's start minus 1 ms; stepping by calendar day keeps days of 23 or 25 hours
        // right.
        return new Date(addDay(startOfDay(date), 1).getTime() - 1);
    }

    public static Date addDay(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * Calendar clamps an overflowing day, e.g. Jan 31 plus one month gives the last day of
     * February.
     */
    public static Date addMonth(Date date, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, months); //minus number would decrement the months
        return cal.getTime();
    }

    public static Date addYear(Date date, int years) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, years); //minus number would decrement the years
        return cal.getTime();
    }

    /**
     * The day-of-month difference decides the partial month: zero or more adds one; a negative one
     * borrows the end month's length and nets zero if the result is then positive, otherwise minus
     * one. E.g. Jan 31 to Mar 1: 1 − 31 < 0, borrowing 31 gives 1, so 0 plus 2 months = 2; Jan 15
     * to Jan 15 gives 1.
     */
    public static int monthsBetweenDates(Date startDate, Date endDate) {

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        int monthsBetween = 0;
        int dateDiff = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);

        if (dateDiff < 0) {
            int borrrow = end.getActualMaximum(Calendar.DAY_OF_MONTH);
            dateDiff = (end.get(Calendar.DAY_OF_MONTH) + borrrow) - start.get(Calendar.DAY_OF_MONTH);
            monthsBetween--;

            if (dateDiff > 0) {
                monthsBetween++;
            }
        } else {
            monthsBetween++;
        }
        monthsBetween += end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        monthsBetween += (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12;
        return monthsBetween;
    }

    /**
     * For 5,400,000 ms this gives "1 Hrs  30 Mins " with two spaces between the parts and a
     * trailing space; a lone part prints alone, and spans under a minute or negative ones print "0
     * Hrs 0 Mins".
     */
    public static String durasinya(long selisihWaktu){
        long diffHours = selisihWaktu / (60 * 60 * 1000);
        long diffMinutes = selisihWaktu % (60 * 60 * 1000) / (60 * 1000);
        String duration = "";
        final String jam = "Hrs";
        final String menit = " Mins ";
        String SJam = diffHours>0?diffHours+" "+jam+" ":"";
        String SMenit = diffMinutes>0?diffMinutes+menit:"";

        if (!SJam.isEmpty() && !SMenit.isEmpty()){
            duration = SJam + " "+ SMenit;
        } else if (SJam.length() > 0) {
            duration = SJam;
        } else if (SMenit.length() > 0) {
            duration = SMenit;
        } else {
            duration = "0 "+jam+" 0 "+menit.trim();
        }

        return duration;
    }

    /**
     * Compact bracketed form: 5,400,000 ms gives (1Hrs 30Mins) and 3,600,000 ms gives (1Hrs);
     * spans under a minute, and negative ones, give an empty string.
     */
    public static String durasilain(long selisihWaktu){
        long diffHours = selisihWaktu / (60 * 60 * 1000);
        long diffMinutes = selisihWaktu % (60 * 60 * 1000) / (60 * 1000);
        String duration = "";
        String SJam = diffHours > 0 ? diffHours + "Hrs" : "";
        String SMenit =diffMinutes>0?diffMinutes+"Mins":"";

        if (!SJam.isEmpty() && !SMenit.isEmpty()){
            duration ="("+ SJam + " "+ SMenit+")";
        } else if (SJam.length() > 0) {
            duration = "("+ SJam +")";
        } else if (SMenit.length() > 0) {
            duration = "("+ SMenit+")";
        }
        return duration;
    }



}
