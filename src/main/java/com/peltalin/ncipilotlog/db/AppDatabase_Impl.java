/*
 * Supplies the Room database's concrete wiring: an open helper whose delegate creates the three
 * tables with their foreign keys and indices, checks on every open that the file's tables match
 * that layout, turns foreign keys on and relays create, open and destructive-migration events to
 * registered callbacks. The same class tracks the three tables for change notification, lazily
 * creates one DAO of each kind, and empties all tables on request. Seeding in AppDatabase is
 * reached through the onCreate relay here.
 */
package com.peltalin.ncipilotlog.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.peltalin.ncipilotlog.db.dao.AircraftDao;
import com.peltalin.ncipilotlog.db.dao.AircraftDao_Impl;
import com.peltalin.ncipilotlog.db.dao.LogEntryDao;
import com.peltalin.ncipilotlog.db.dao.LogEntryDao_Impl;
import com.peltalin.ncipilotlog.db.dao.PilotDao;
import com.peltalin.ncipilotlog.db.dao.PilotDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile and filled lazily under the instance lock, so all callers share one
  // DAO per database.
  private volatile AircraftDao _aircraftDao;

  private volatile PilotDao _pilotDao;

  private volatile LogEntryDao _logEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version in AppDatabase; the two strings passed
    // after the delegate are compared with the hash stored in room_master_table when an existing
    // file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 in a fresh table, which DataGenerator's log entry relies on
        // for its aircraft and pilot references.
        db.execSQL("CREATE TABLE IF NOT EXISTS `aircraft` (`id_aircraft` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noreg` TEXT, `type` TEXT, `category` TEXT)");
        // The nullable columns here (lastname and the four dates) correspond to notNull false in
        // onValidateSchema; every counter column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pilot` (`id_pilot` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `firstname` TEXT NOT NULL, `lastname` TEXT, `lic_exp` INTEGER, `medex_exp` INTEGER, `passport_exp` INTEGER, `until_date` INTEGER, `curr_month` INTEGER NOT NULL, `last_month` INTEGER NOT NULL, `curr_year` INTEGER NOT NULL, `last_year` INTEGER NOT NULL, `total_hour` INTEGER NOT NULL, `last7days` INTEGER NOT NULL, `last30days` INTEGER NOT NULL, `last90days` INTEGER NOT NULL, `last365days` INTEGER NOT NULL, `takeoff_day` INTEGER NOT NULL, `takeoff_night` INTEGER NOT NULL, `landing_day` INTEGER NOT NULL, `landing_night` INTEGER NOT NULL)");
        // Both foreign keys use NO ACTION, so once foreign keys are on, deleting an aircraft or
        // pilot that a log entry still references is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS `logentry` (`id_log` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_entry` INTEGER, `flight_number` TEXT, `id_aircraft` INTEGER NOT NULL, `id_from` TEXT, `date_out` INTEGER, `id_to` TEXT, `date_in` INTEGER, `takeoff_type` INTEGER NOT NULL, `landing_type` INTEGER NOT NULL, `id_pilot` INTEGER NOT NULL, `notes` TEXT, `pilot_duty` INTEGER NOT NULL, `day_duration` INTEGER NOT NULL, `night_duration` INTEGER NOT NULL, FOREIGN KEY(`id_aircraft`) REFERENCES `aircraft`(`id_aircraft`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`id_pilot`) REFERENCES `pilot`(`id_pilot`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // These two indices must also appear in the validation set below, or every open fails
        // validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_logentry_id_aircraft` ON `logentry` (`id_aircraft`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_logentry_id_pilot` ON `logentry` (`id_pilot`)");
        // Written in the same creation pass so the identity hash is present before the file is
        // validated on a later open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49be1fcd3bde2acc5944a6bc9df6c18b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the entity tables, then tells each callback that a destructive migration
        // happened.
        db.execSQL("DROP TABLE IF EXISTS `aircraft`");
        db.execSQL("DROP TABLE IF EXISTS `pilot`");
        db.execSQL("DROP TABLE IF EXISTS `logentry`");
        // mCallbacks holds callbacks added on the builder, such as the seeding callback from
        // AppDatabase.buildDatabase; the null check covers a builder with none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // This relay is what starts the seeding in AppDatabase, after the tables exist.
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored before the callbacks run so they can use the database object.
        mDatabase = db;
        // SQLite leaves foreign keys off per connection, so enforcement of logentry's references
        // depends on this running at every open.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables named in createInvalidationTracker, so observed
        // queries are told about later writes.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears full-text-search sync triggers ahead of any migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each table is described as expected columns, foreign keys and indices, then compared
        // with what TableInfo.read finds in the file; Column arguments are name, type, not-null,
        // primary-key position and default, so id_aircraft is INTEGER, not null, first key column,
        // no default.
        final HashMap<String, TableInfo.Column> _columnsAircraft = new HashMap<String, TableInfo.Column>(4);
        _columnsAircraft.put("id_aircraft", new TableInfo.Column("id_aircraft", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAircraft.put("noreg", new TableInfo.Column("noreg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAircraft.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAircraft.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAircraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAircraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAircraft = new TableInfo("aircraft", _columnsAircraft, _foreignKeysAircraft, _indicesAircraft);
        final TableInfo _existingAircraft = TableInfo.read(db, "aircraft");
        // The first table that differs ends validation with a message showing both layouts; later
        // tables are not checked.
        if (! _infoAircraft.equals(_existingAircraft)) {
          return new RoomOpenHelper.ValidationResult(false, "aircraft(com.peltalin.ncipilotlog.db.entity.AircraftEntity).\n"
                  + " Expected:\n" + _infoAircraft + "\n"
                  + " Found:\n" + _existingAircraft);
        }
        // Capacity 20 matches the twenty pilot columns.
        final HashMap<String, TableInfo.Column> _columnsPilot = new HashMap<String, TableInfo.Column>(20);
        _columnsPilot.put("id_pilot", new TableInfo.Column("id_pilot", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // firstname is the only pilot text column marked not null, matching its NOT NULL in
        // createAllTables; changing one without the other fails every open.
        _columnsPilot.put("firstname", new TableInfo.Column("firstname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("lic_exp", new TableInfo.Column("lic_exp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("medex_exp", new TableInfo.Column("medex_exp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("passport_exp", new TableInfo.Column("passport_exp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("until_date", new TableInfo.Column("until_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("curr_month", new TableInfo.Column("curr_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last_month", new TableInfo.Column("last_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("curr_year", new TableInfo.Column("curr_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last_year", new TableInfo.Column("last_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("total_hour", new TableInfo.Column("total_hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last7days", new TableInfo.Column("last7days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last30days", new TableInfo.Column("last30days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last90days", new TableInfo.Column("last90days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("last365days", new TableInfo.Column("last365days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("takeoff_day", new TableInfo.Column("takeoff_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("takeoff_night", new TableInfo.Column("takeoff_night", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("landing_day", new TableInfo.Column("landing_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPilot.put("landing_night", new TableInfo.Column("landing_night", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPilot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPilot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPilot = new TableInfo("pilot", _columnsPilot, _foreignKeysPilot, _indicesPilot);
        final TableInfo _existingPilot = TableInfo.read(db, "pilot");
        if (! _infoPilot.equals(_existingPilot)) {
          return new RoomOpenHelper.ValidationResult(false, "pilot(com.peltalin.ncipilotlog.db.entity.PilotEntity).\n"
                  + " Expected:\n" + _infoPilot + "\n"
                  + " Found:\n" + _existingPilot);
        }
        // id_aircraft and id_pilot are not null, so every log entry must name both an aircraft and
        // a pilot.
        final HashMap<String, TableInfo.Column> _columnsLogentry = new HashMap<String, TableInfo.Column>(15);
        _columnsLogentry.put("id_log", new TableInfo.Column("id_log", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("date_entry", new TableInfo.Column("date_entry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("flight_number", new TableInfo.Column("flight_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("id_aircraft", new TableInfo.Column("id_aircraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("id_from", new TableInfo.Column("id_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("date_out", new TableInfo.Column("date_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("id_to", new TableInfo.Column("id_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("date_in", new TableInfo.Column("date_in", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("takeoff_type", new TableInfo.Column("takeoff_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("landing_type", new TableInfo.Column("landing_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("id_pilot", new TableInfo.Column("id_pilot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("pilot_duty", new TableInfo.Column("pilot_duty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("day_duration", new TableInfo.Column("day_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogentry.put("night_duration", new TableInfo.Column("night_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogentry = new HashSet<TableInfo.ForeignKey>(2);
        // Foreign key arguments are the referenced table, the on-delete and on-update actions, the
        // local columns and the referenced columns.
        _foreignKeysLogentry.add(new TableInfo.ForeignKey("aircraft", "NO ACTION", "NO ACTION", Arrays.asList("id_aircraft"), Arrays.asList("id_aircraft")));
        _foreignKeysLogentry.add(new TableInfo.ForeignKey("pilot", "NO ACTION", "NO ACTION", Arrays.asList("id_pilot"), Arrays.asList("id_pilot")));
        final HashSet<TableInfo.Index> _indicesLogentry = new HashSet<TableInfo.Index>(2);
        // Index arguments are name, unique flag, columns and sort orders; both indices are
        // non-unique and ascending.
        _indicesLogentry.add(new TableInfo.Index("index_logentry_id_aircraft", false, Arrays.asList("id_aircraft"), Arrays.asList("ASC")));
        _indicesLogentry.add(new TableInfo.Index("index_logentry_id_pilot", false, Arrays.asList("id_pilot"), Arrays.asList("ASC")));
        final TableInfo _infoLogentry = new TableInfo("logentry", _columnsLogentry, _foreignKeysLogentry, _indicesLogentry);
        final TableInfo _existingLogentry = TableInfo.read(db, "logentry");
        if (! _infoLogentry.equals(_existingLogentry)) {
          return new RoomOpenHelper.ValidationResult(false, "logentry(com.peltalin.ncipilotlog.db.entity.LogEntryEntity).\n"
                  + " Expected:\n" + _infoLogentry + "\n"
                  + " Found:\n" + _existingLogentry);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "49be1fcd3bde2acc5944a6bc9df6c18b", "5309852b225396d6106b3f3f75765e02");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these three tables notifies observers of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "aircraft","pilot","logentry");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless main-thread queries were allowed on the builder,
    // since clearing and vacuuming do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred to commit the tables could be emptied in any order; logentry still
        // goes first, before the rows it references.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `logentry`");
      _db.execSQL("DELETE FROM `aircraft`");
      _db.execSQL("DELETE FROM `pilot`");
      // Without this, endTransaction in the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Restores enforcement on older versions even when a delete threw.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Checkpoints the write-ahead log into the main file before VACUUM reclaims the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has one
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, per DAO interface, the type converters its implementation needs, so Room can check
    // they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AircraftDao.class, AircraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PilotDao.class, PilotDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogEntryDao.class, LogEntryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both results are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public AircraftDao aircraftDao() {
    // Fast path without locking once the DAO exists; otherwise the check repeats under the lock so
    // racing threads still get one instance.
    if (_aircraftDao != null) {
      return _aircraftDao;
    } else {
      synchronized(this) {
        if(_aircraftDao == null) {
          _aircraftDao = new AircraftDao_Impl(this);
        }
        return _aircraftDao;
      }
    }
  }

  @Override
  public PilotDao pilotDao() {
    // Same lazy, locked creation as aircraftDao.
    if (_pilotDao != null) {
      return _pilotDao;
    } else {
      synchronized(this) {
        if(_pilotDao == null) {
          _pilotDao = new PilotDao_Impl(this);
        }
        return _pilotDao;
      }
    }
  }

  @Override
  public LogEntryDao logEntryDao() {
    // Same lazy, locked creation as aircraftDao.
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        if(_logEntryDao == null) {
          _logEntryDao = new LogEntryDao_Impl(this);
        }
        return _logEntryDao;
      }
    }
  }
}
