/*
 * Builds the rows used to seed a newly created database: two aircraft from parallel arrays, one
 * pilot with zeroed counters and every expiry date set to the current time, and one log entry
 * referencing the first aircraft and pilot rows, with an out time one hour before its in time.
 */
package com.peltalin.ncipilotlog.db;

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataGenerator {
    /**
     * The three arrays are read at the same index; the other two need at least as many entries as
     * AIRCRAFT_REG, or generateAircrafts throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] AIRCRAFT_REG = new String[]{
            "PK-SKN", "PK-SKG"
    };

    private static final String[] AIRCRAF_TYPE = new String[]{
            "Cessna 172", "Cessna 185"
    };

    private static final String[] AIRCRAF_CAT = new String[]{
            "Single Engine", "Single Engine"
    };

    public static List<AircraftEntity> generateAircrafts() {
        List<AircraftEntity> aircrafts = new ArrayList<>(AIRCRAFT_REG.length);

        int i=0;
        // One aircraft per registration, in array order, so the first one inserted becomes id 1 in
        // a fresh table.
        while (i <AIRCRAFT_REG.length){
            AircraftEntity aircraft = new AircraftEntity();
            aircraft.setNoreg(AIRCRAFT_REG[i]);
            aircraft.setType(AIRCRAF_TYPE[i]);
            aircraft.setCategory(AIRCRAF_CAT[i]);

            aircrafts.add(aircraft);
            i++;
        }

        return aircrafts;
    }

    public static PilotEntity generatePilots() {
        PilotEntity pilot = new PilotEntity();
        // One instant, taken once, is used for all four date fields.
        Date dt = new Date();

        pilot.setFirstname("John");
        pilot.setLastname("Doe, 0000000000");

        pilot.setPassport_exp(dt);
        pilot.setMedex_exp(dt);
        pilot.setLic_exp(dt);
        pilot.setUntil_date(dt);

        // All counters start at zero for a new pilot.
        pilot.setCurr_month(0);
        pilot.setLast_month(0);
        pilot.setCurr_year(0);
        pilot.setLast_year(0);
        pilot.setTotal_hour(0);

        pilot.setLast7days(0);
        pilot.setLast30days(0);
        pilot.setLast90days(0);
        pilot.setLast365days(0);
        
        pilot.setTakeoff_day(0);
        pilot.setTakeoff_night(0);
        pilot.setLanding_day(0);
        pilot.setLanding_night(0);

        return pilot;
    }

    public static LogEntryEntity generateLogEntrys() {
        LogEntryEntity logEntry = new LogEntryEntity();

        logEntry.setDate_entry(new Date());
        logEntry.setFlight_number("unknown");
        // Id 1 refers to the first aircraft inserted in the same seeding transaction; the pilot id
        // below works the same way.
        logEntry.setId_aircraft(1);
        logEntry.setId_from("WICC / BDO - Husein Sastranegara Intl. Airport");

        Calendar in = Calendar.getInstance();
        // Both times are shifted back by the whole-hour zone offset; with an offset of 7, in is
        // now minus 7 hours and out is now minus 8, so the flight spans one hour.
        in.add(Calendar.HOUR, -DataGenerator.getOffset());

        Calendar out = Calendar.getInstance();
        out.add(Calendar.HOUR, -(DataGenerator.getOffset()+1));
        logEntry.setDate_out(out.getTime());

        logEntry.setId_to("WICC / BDO - Husein Sastranegara Intl. Airport");
        logEntry.setDate_in(in.getTime());
        logEntry.setTakeoff_type(1);
        logEntry.setLanding_type(1);
        logEntry.setId_pilot(1);
        logEntry.setNotes("");
        logEntry.setPilot_duty(0);
        logEntry.setDay_duration(3600000);
        logEntry.setNight_duration(0);

        return logEntry;
    }

    // Default time zone offset from UTC, in whole hours
    public static int getOffset(){
        // Casting truncates toward zero after the division, so +5:30 gives 5.5 and then 5, and
        // -3:30 gives -3.
        return (int) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60.0);
    }
}
