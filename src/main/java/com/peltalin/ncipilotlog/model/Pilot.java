/*
 * Read-only contract for a pilot record: name, takeoff and landing counts split into day and
 * night, several expiry dates, long totals over fixed and rolling periods, and an until date.
 */
package com.peltalin.ncipilotlog.model;

import java.util.Date;

/**
 * Defines the fields to create and show Pilot
 */

public interface Pilot {
    int getId_pilot();
    String getFirstname();
    String getLastname();
    int getTakeoff_day();
    int getLanding_day();
    int getTakeoff_night();
    int getLanding_night();
    Date getMedex_exp();
    Date getPassport_exp();
    Date getLic_exp();
    long getTotal_hour();
    long getLast_month();
    long getLast_year();
    long getLast7days();
    long getLast30days();
    long getLast90days();
    long getLast365days();
    long getCurr_month();
    long getCurr_year();
    Date getUntil_date();
}
