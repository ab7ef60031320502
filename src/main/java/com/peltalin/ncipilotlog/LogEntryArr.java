/*
 * Groups one logbook entry's values as package-visible fields with no behaviour: dates, airports,
 * aircraft and pilot ids, durations and type codes.
 */
package com.peltalin.ncipilotlog;

import java.util.Date;

public class LogEntryArr {
        Date date_entry;
        String flight_number;
        int id_aircraft;
        String id_from;
        String id_to;
        Date date_out;
        Date date_in;
        int takeoff_type;
        int landing_type;
        int day_duration;
        int night_duration;
        int pilot_duty;
        String notes;
        int id_log;
        int id_pilot;

}
