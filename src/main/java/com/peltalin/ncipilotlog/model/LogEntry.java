/*
 * Read-only contract for one logbook record: getters for record, pilot and aircraft ids, three
 * dates, flight number, duty code, route endpoints, day and night durations, takeoff and landing
 * codes, notes.
 */
package com.peltalin.ncipilotlog.model;

import java.util.Date;

/**
 * Defines fields to create and show new Log
 */

public interface LogEntry {
    int getId_log();
    Date getDate_entry();
    Date getDate_out();
    Date getDate_in();
    int getId_pilot();
    int getId_aircraft();
    String getFlight_number();
    int getPilot_duty();
    String getId_from();
    String getId_to();
    int getDay_duration();
    int getNight_duration();
    int getTakeoff_type();
    int getLanding_type();
    String getNotes();
}
