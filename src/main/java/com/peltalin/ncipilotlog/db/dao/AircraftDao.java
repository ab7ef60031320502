/*
 * Room DAO contract for the aircraft table: inserts replace any row whose key already exists, and
 * the two queries return LiveData that re-emits whenever the Aircraft table changes.
 */
package com.peltalin.ncipilotlog.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;

import java.util.List;

@Dao
public interface AircraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAircraftAll(List<AircraftEntity> aircraft);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAircraft(AircraftEntity... aircraft);

    @Delete()
    void deleteAircraft(AircraftEntity aircraft);

    @Update()
    void updateAircraft(AircraftEntity... aircraft);

    @Query("SELECT * FROM Aircraft")
    LiveData<List<AircraftEntity>> getAll();

    /**
     * Emits null when no row has the given id.
     */
    @Query("SELECT * FROM Aircraft where id_aircraft =  :id_aircraft")
    LiveData<AircraftEntity> findByIdAircraft(int id_aircraft);
}
