/*
 * Room entity for table pilot, holding identity, expiry dates and stored totals and counters.
 * Nothing in this class computes or refreshes the totals; they are plain values behind getters and
 * setters that implement Pilot. Field names are column names, so renaming one changes the schema
 * Room checks. Room can store the Date fields only through a registered type converter.
 */
package com.peltalin.ncipilotlog.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.peltalin.ncipilotlog.model.Pilot;
import java.util.Date;

@Entity(tableName = "pilot")
public class PilotEntity implements Pilot {
    /**
     * Left at 0 on a new pilot so that Room assigns the id on insert. logentry.id_pilot references
     * it, so a pilot with log entries cannot be deleted.
     */
    @PrimaryKey(autoGenerate = true)
    private int id_pilot;
    /**
     * Makes the column NOT NULL, so inserting a pilot without a first name fails in the database.
     */
    @NonNull
    private String firstname;
    /**
     * Nullable, unlike firstname.
     */
    private String lastname;
    /**
     * The expiry dates and until_date are objects, so each may be null when unset.
     */
    private Date lic_exp;
    private Date medex_exp;
    private Date passport_exp;
    private Date until_date;
    /**
     * Primitive columns default to 0 on a new entity and can never be null.
     */
    private long curr_month;
    private long last_month;
    private long curr_year;
    private long last_year;
    private long total_hour;
    private long last7days;
    private long last30days;
    private long last90days;
    private long last365days;
    /**
     * Day and night take-off and landing counts, stored as given with no checks.
     */
    private int takeoff_day;
    private int takeoff_night;
    private int landing_day;
    private int landing_night;

    @Override
    public int getId_pilot() {
        return id_pilot;
    }

    public void setId_pilot(int id_pilot) {
        this.id_pilot = id_pilot;
    }

    @Override
    public String getFirstname() {
        return firstname;
    }

    /**
     * Accepts null without complaint; only the NOT NULL column rejects it, at insert time.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public Date getLic_exp() {
        return lic_exp;
    }

    public void setLic_exp(Date lic_exp) {
        this.lic_exp = lic_exp;
    }

    @Override
    public Date getMedex_exp() {
        return medex_exp;
    }

    public void setMedex_exp(Date medex_exp) {
        this.medex_exp = medex_exp;
    }

    @Override
    public Date getPassport_exp() {
        return passport_exp;
    }

    public void setPassport_exp(Date passport_exp) {
        this.passport_exp = passport_exp;
    }

    @Override
    public Date getUntil_date() {
        return until_date;
    }

    public void setUntil_date(Date until_date) {
        this.until_date = until_date;
    }

    @Override
    public long getCurr_month() {
        return curr_month;
    }

    public void setCurr_month(long curr_month) {
        this.curr_month = curr_month;
    }

    @Override
    public long getLast_month() {
        return last_month;
    }

    public void setLast_month(long last_month) {
        this.last_month = last_month;
    }

    @Override
    public long getCurr_year() {
        return curr_year;
    }

    public void setCurr_year(long curr_year) {
        this.curr_year = curr_year;
    }

    @Override
    public long getLast_year() {
        return last_year;
    }

    public void setLast_year(long last_year) {
        this.last_year = last_year;
    }

    @Override
    public long getTotal_hour() {
        return total_hour;
    }

    public void setTotal_hour(long total_hour) {
        this.total_hour = total_hour;
    }

    @Override
    public long getLast7days() {
        return last7days;
    }

    public void setLast7days(long last7days) {
        this.last7days = last7days;
    }

    @Override
    public long getLast30days() {
        return last30days;
    }

    public void setLast30days(long last30days) {
        this.last30days = last30days;
    }

    @Override
    public long getLast90days() {
        return last90days;
    }

    public void setLast90days(long last90days) {
        this.last90days = last90days;
    }

    @Override
    public long getLast365days() {
        return last365days;
    }

    public void setLast365days(long last365days) {
        this.last365days = last365days;
    }

    @Override
    public int getTakeoff_day() {
        return takeoff_day;
    }

    public void setTakeoff_day(int takeoff_day) {
        this.takeoff_day = takeoff_day;
    }

    @Override
    public int getTakeoff_night() {
        return takeoff_night;
    }

    public void setTakeoff_night(int takeoff_night) {
        this.takeoff_night = takeoff_night;
    }

    @Override
    public int getLanding_day() {
        return landing_day;
    }

    public void setLanding_day(int landing_day) {
        this.landing_day = landing_day;
    }

    @Override
    public int getLanding_night() {
        return landing_night;
    }

    public void setLanding_night(int landing_night) {
        this.landing_night = landing_night;
    }
}
