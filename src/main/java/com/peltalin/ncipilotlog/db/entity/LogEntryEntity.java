/*
 * Room entity for table logentry. Its id_aircraft and id_pilot columns reference the aircraft and
 * pilot tables. With Room's default NO_ACTION, deleting an aircraft or pilot that a log entry
 * still references is refused; the tab test relies on this when a swipe delete keeps a used
 * aircraft. Each foreign-key column is indexed so that parent updates and deletes need not scan
 * the whole table. Room can store the Date fields only through a registered type converter.
 */
package com.peltalin.ncipilotlog.db.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import com.peltalin.ncipilotlog.model.LogEntry;
import java.util.Date;

@Entity(tableName = "logentry",
        foreignKeys = {
                @ForeignKey(entity = AircraftEntity.class, parentColumns = "id_aircraft", childColumns = "id_aircraft"),
                @ForeignKey(entity = PilotEntity.class, parentColumns = "id_pilot", childColumns = "id_pilot")},
        indices = {@Index("id_aircraft"), @Index("id_pilot")})
public class LogEntryEntity implements LogEntry {
    // Left at 0 on a new entry so that Room assigns the id on insert.
    @PrimaryKey(autoGenerate = true)
    private int id_log;
    private Date date_entry;
    private String flight_number;
    // Must match an existing aircraft id, or the insert breaks the foreign key.
    private int id_aircraft;
    // Plain text rather than a key. In the tests it holds an airport's display string such as the
    // BDO label.
    private String id_from;
    // The tests set date_in to date_out plus the flight minutes times 60000.
    private Date date_out;
    private String id_to;
    private Date date_in;
    // The tests use 1 for day and 0 for night for both this field and landing_type.
    private int takeoff_type;
    private int landing_type;
    // Must match an existing pilot id; the tests always use pilot 1.
    private int id_pilot;
    private String notes;
    // The tests use 0 for PIC.
    private int pilot_duty;
    // The tests store milliseconds, so 60 minutes becomes 3,600,000. An int holds at most about
    // 596 hours of this.
    private int day_duration;
    private int night_duration;

    @Override
    public int getId_log() {
        return id_log;
    }

    public void setId_log(int id_log) {
        this.id_log = id_log;
    }

    @Override
    public Date getDate_entry() {
        return date_entry;
    }

    public void setDate_entry(Date date_entry) {
        this.date_entry = date_entry;
    }

    @Override
    public String getFlight_number() {
        return flight_number;
    }

    public void setFlight_number(String flight_number) {
        this.flight_number = flight_number;
    }

    @Override
    public int getId_aircraft() {
        return id_aircraft;
    }

    public void setId_aircraft(int id_aircraft) {
        this.id_aircraft = id_aircraft;
    }

    @Override
    public String getId_from() {
        return id_from;
    }

    public void setId_from(String id_from) {
        this.id_from = id_from;
    }

    @Override
    public Date getDate_out() {
        return date_out;
    }

    public void setDate_out(Date date_out) {
        this.date_out = date_out;
    }

    @Override
    public String getId_to() {
        return id_to;
    }

    public void setId_to(String id_to) {
        this.id_to = id_to;
    }

    @Override
    public Date getDate_in() {
        return date_in;
    }

    public void setDate_in(Date date_in) {
        this.date_in = date_in;
    }

    @Override
    public int getTakeoff_type() {
        return takeoff_type;
    }

    public void setTakeoff_type(int takeoff_type) {
        this.takeoff_type = takeoff_type;
    }

    @Override
    public int getLanding_type() {
        return landing_type;
    }

    public void setLanding_type(int landing_type) {
        this.landing_type = landing_type;
    }

    @Override
    public int getId_pilot() {
        return id_pilot;
    }

    public void setId_pilot(int id_pilot) {
        this.id_pilot = id_pilot;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int getPilot_duty() {
        return pilot_duty;
    }

    public void setPilot_duty(int pilot_duty) {
        this.pilot_duty = pilot_duty;
    }

    @Override
    public int getDay_duration() {
        return day_duration;
    }

    public void setDay_duration(int day_duration) {
        this.day_duration = day_duration;
    }

    @Override
    public int getNight_duration() {
        return night_duration;
    }

    public void setNight_duration(int night_duration) {
        this.night_duration = night_duration;
    }
}
