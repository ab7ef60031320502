package com.peltalin.ncipilotlog.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;

import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import java.util.Date;
import java.util.List;

@Dao
public interface LogEntryDao {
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

    @RawQuery
    LiveData<List<LogEntryEntity>> HoursCountByAircraftID(int id_aircraft, Date last90);

    @RawQuery(observedEntities = {LogEntryEntity.class})
    LiveData<List<LogEntryEntity>> TakeoffLanding90CountByAircraftID(int id_aircraft, Date last90);

    @RawQuery
    LiveData<List<LogEntryEntity>> conseDays(Date last30);

    @RawQuery
    LiveData<List<LogEntryEntity>> landing90days(Date last90, int id_aircraft);

    @RawQuery
    LiveData<List<LogEntryEntity>> takeoff90days(Date last90, int id_aircraft);

    @RawQuery
    LiveData<List<LogEntryEntity>> PilotHoursByRange(Date fromdate, Date todate);

    @RawQuery
    LiveData<List<LogEntryEntity>> TotalHours();
}
