/*
 * Room DAO for log entries: inserts, deletes and updates rows, and returns LiveData lists that
 * refresh when the log entry table changes. Every query except getAll and findByIdLog is fixed to
 * id_pilot 1 and filters on date_out, whose Date arguments need a Room type converter to be bound.
 */
package com.peltalin.ncipilotlog.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import java.util.Date;
import java.util.List;

@Dao
public interface LogEntryDao {
    /**
     * The default conflict strategy aborts on a duplicate key rather than replacing, unlike the
     * aircraft inserts.
     */
    @Insert
    void insertLogEntry(LogEntryEntity... logEntries);

    @Delete()
    void deleteLogEntry(LogEntryEntity logEntry);

    @Update()
    void updateLogEntry(LogEntryEntity... logEntries);

    @Query("SELECT * FROM LogEntry")
    LiveData<List<LogEntryEntity>> getAll();

    @Query("SELECT * FROM Logentry where id_log =  :id_log")
    LiveData<LogEntryEntity> findByIdLog(int id_log);

    /**
     * date_out is an inclusive upper bound here.
     */
    @Query("SELECT * FROM logentry where id_pilot = 1  and id_aircraft = :id_aircraft and date_out <= :date_out")
    LiveData<List<LogEntryEntity>> HoursCountByAircraftID(int id_aircraft, Date date_out);

    /**
     * Unlike the other date-limited queries, this lower bound is exclusive.
     */
    @Query("SELECT * FROM logentry where id_pilot = 1  and id_aircraft = :id_aircraft  and pilot_duty = 0 and date_out > :dateLimit")
    LiveData<List<LogEntryEntity>> TakeoffLanding90CountByAircraftID(int id_aircraft, Date dateLimit);

    @Query("SELECT * FROM logentry where id_pilot = 1  and date_out >= :limit ")
    LiveData<List<LogEntryEntity>> conseDays(Date limit);

    @Query("SELECT * FROM logentry where id_pilot = 1 and pilot_duty = 0  and date_out >= :limit and landing_type = :landingType")
    LiveData<List<LogEntryEntity>> landing90days(Date limit, int landingType);

    @Query("SELECT * FROM logentry where id_pilot = 1 and pilot_duty = 0  and date_out >= :limit and takeoff_type = :takeoffType")
    LiveData<List<LogEntryEntity>> takeoff90days(Date limit, int takeoffType);

    /**
     * Both bounds are inclusive; newest entries come first.
     */
    @Query("SELECT * FROM logentry where id_pilot = 1  and date_out >= :start and date_out <= :end ORDER BY date_out DESC ")
    LiveData<List<LogEntryEntity>> PilotHoursByRange(Date start, Date end);

    @Query("SELECT * FROM logentry where id_pilot = 1")
    LiveData<List<LogEntryEntity>> TotalHours();
}
