/*
 * Holds the app's single Room database over the aircraft, pilot and log entry tables, built once
 * through double-checked locking in getInstance. When the file is first created, a Room callback
 * schedules work on the disk executor that posts the created flag and then seeds the tables in one
 * transaction with DataGenerator's rows. If the file already exists when the instance is built,
 * the flag is raised at once instead. Observers read that flag through getDatabaseCreated.
 */
package com.peltalin.ncipilotlog.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peltalin.ncipilotlog.AppExecutors;
import com.peltalin.ncipilotlog.db.converter.DateConverter;
import com.peltalin.ncipilotlog.db.dao.AircraftDao;
import com.peltalin.ncipilotlog.db.dao.LogEntryDao;
import com.peltalin.ncipilotlog.db.dao.PilotDao;
import com.peltalin.ncipilotlog.db.entity.AircraftEntity;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;
import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import java.util.List;

/**
 * Version 1 matches the version given to the open helper delegate in AppDatabase_Impl; changing an
 * entity without raising it leaves the stored identity hash different, and Room refuses to open
 * the file.
 */
@Database(entities = {AircraftEntity.class, PilotEntity.class, LogEntryEntity.class},
        version = 1, exportSchema = false)

@TypeConverters({DateConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    // Volatile so the unlocked null check in getInstance sees a fully built instance published by
    // another thread.
    private static volatile AppDatabase sInstance;

    public static final String DATABASE_NAME = "nciPilotLOGDB";

    // Holds no value until setDatabaseCreated posts true; nothing here ever sets it back to false.
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    // Implemented in AppDatabase_Impl, which creates each DAO lazily and returns the same one on
    // every call.
    public abstract AircraftDao aircraftDao();
    public abstract PilotDao pilotDao();
    public abstract LogEntryDao logEntryDao();

    /**
     * Make this class a singleton to prevent having multiple instances of the database opened at the
     * same tyme.
     * @param context App
     * @param executors AppExecutors
     * @return DB Instanced
     */
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if(sInstance == null) {
            synchronized (AppDatabase.class) {
                // Second check under the lock: two threads that both passed the first check still
                // build only one database.
                if(sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext(), executors);
                    // An existing file means Room's onCreate callback will not fire, so the flag
                    // is raised here; for a new file the seeding callback raises it.
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase(final Context appContext, final AppExecutors executors) {
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // The callback only schedules the seeding, so the thread that opened the
                        // database is not held up by the inserts.
                        executors.diskIO().execute(() -> {
                            // Seed the new database with initial data. The flag is posted first, so
                            // that the lists posted after the inserts are not dropped by the repository.
                            AppDatabase database = AppDatabase.getInstance(appContext, executors);
                            database.setDatabaseCreated();
                            insertData(database, DataGenerator.generateAircrafts(),
                                    DataGenerator.generatePilots(),
                                    DataGenerator.generateLogEntrys());
                        });
                    }
                })
                .build();
    }

    private void updateDatabaseCreated(final Context context) {
        if(context.getDatabasePath(DATABASE_NAME).exists()){
            setDatabaseCreated();
        }
    }

    private void setDatabaseCreated(){
        mIsDatabaseCreated.postValue(true);
    }

    // Inserts aircraft, then the pilot, then the log entry in one transaction; the log entry
    // points at the first aircraft and pilot rows, so this order is needed with foreign keys on,
    // and a failure rolls back all three.
    private static void insertData(final AppDatabase database,
                                   final List<AircraftEntity> aircrafts,
                                   final PilotEntity pilots,
                                   final LogEntryEntity logEntrys) {
        database.runInTransaction(() -> {
            database.aircraftDao().insertAircraftAll(aircrafts);
            database.pilotDao().insertPilot(pilots);
            database.logEntryDao().insertLogEntry(logEntrys);
        });
    }

    private static void addDelay() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
    }

    public LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

    // Only drops the static reference; the next getInstance call builds a new database object.
    public static void destroyInstance(){
        sInstance = null;
    }
}
