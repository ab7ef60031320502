/*
 * Room DAO for pilot rows: adds pilots, updates one by primary key, and exposes LiveData lists or
 * single pilots that refresh as the Pilot table changes.
 */
package com.peltalin.ncipilotlog.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import java.util.List;

@Dao
public interface PilotDao {
    @Insert
    void insertPilot(PilotEntity... pilot);

    @Update()
    void updatePilot(PilotEntity pilot);

    @Query("SELECT * FROM Pilot")
    LiveData<List<PilotEntity>> getAll();

    @Query("SELECT * FROM Pilot where id_pilot =  :id_pilot")
    LiveData<PilotEntity> findByIdPilot(int id_pilot);

}
