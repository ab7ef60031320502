/*
 * Room entity for table aircraft. Field names are column names, so renaming a field changes the
 * schema. logentry.id_aircraft references this table's primary key.
 */
package com.peltalin.ncipilotlog.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.peltalin.ncipilotlog.model.Aircraft;

@Entity(tableName = "aircraft")
public class AircraftEntity implements Aircraft {
    /**
     * Left at 0 on a new entity so that Room assigns the next id on insert. AircraftList's delete
     * builds an entity with only this field set.
     */
    @PrimaryKey(autoGenerate = true)
    private int id_aircraft;
    private String noreg;
    private String type;
    private String category;

    @Override
    public int getId_aircraft() {
        return id_aircraft;
    }

    public void setId_aircraft(int id_aircraft) {
        this.id_aircraft = id_aircraft;
    }

    @Override
    public String getNoreg() {
        return noreg;
    }

    public void setNoreg(String noreg) {
        this.noreg = noreg;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
