/*
 * Maps LogEntryEntity objects to and from rows of the logentry table through Room. Writes go
 * through three adapters that the constructor builds once. Each adapter pairs a fixed SQL
 * statement with a bind step that copies entity fields into numbered placeholders, and each public
 * write method wraps its adapter call in a transaction. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments once and hands a Callable to the invalidation tracker. The
 * tracker returns LiveData that re-runs that same bound query after the table changes, rebuilding
 * entities column by column and turning stored timestamps back into Date values through
 * DateConverter.
 */
package com.peltalin.ncipilotlog.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peltalin.ncipilotlog.db.converter.DateConverter;
import com.peltalin.ncipilotlog.db.entity.LogEntryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements LogEntryDao against one RoomDatabase. The database reference and the three adapters
 * are final and set only in the constructor, so every call on an instance shares them. Entities
 * are read and written whole: every statement here names all fifteen columns except the delete,
 * which uses id_log alone.
 */
@SuppressWarnings("unchecked")
public final class LogEntryDao_Impl implements LogEntryDao {
    /**
     * Database shared by every adapter and query in this class. It supplies the transactions
     * around writes, the invalidation tracker behind each LiveData, and the connection that
     * DBUtil.query reads from.
     */
    private final RoomDatabase __db;

    /**
     * Runs the INSERT OR REPLACE statement for one or many entities. Only insertLogEntry reaches
     * it.
     */
    private final EntityInsertionAdapter<LogEntryEntity> __insertionAdapterOfLogEntryEntity;

    /**
     * Binds only id_log, so a delete matches on that column alone and ignores every other field of
     * the entity passed in.
     */
    private final EntityDeletionOrUpdateAdapter<LogEntryEntity> __deletionAdapterOfLogEntryEntity;

    /**
     * Rewrites all fifteen columns of the row whose id_log equals the entity's id_log.
     */
    private final EntityDeletionOrUpdateAdapter<LogEntryEntity> __updateAdapterOfLogEntryEntity;

    /**
     * Builds the three write adapters against the given database; no SQL runs here. Each adapter's
     * createQuery text and its bind method must stay in step, because placeholder N in the SQL is
     * filled by the bind call with index N. Adding, removing or reordering a column means editing
     * both the SQL text and the bind indexes, and the mapping code in every query below.
     */
    public LogEntryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogEntryEntity = new EntityInsertionAdapter<LogEntryEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id_log of 0 into NULL, so an entity that was never given
                // an id is stored without a key from the caller; an id_log of 7 is written as 7.
                // With OR REPLACE, a row that clashes on a unique constraint, such as an existing
                // row with id_log 7, is deleted and replaced by the new values instead of raising
                // an error. The column list fixes the placeholder order used by the bind method
                // below.
                return "INSERT OR REPLACE INTO `logentry` (`id_log`,`date_entry`,`flight_number`,`id_aircraft`,`id_from`,`date_out`,`id_to`,`date_in`,`takeoff_type`,`landing_type`,`id_pilot`,`notes`,`pilot_duty`,`day_duration`,`night_duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this once for each entity before it executes the statement. It
            // fills all fifteen placeholders, 1-based, in the column order of the INSERT text.
            @Override
            public void bind(SupportSQLiteStatement stmt, LogEntryEntity value) {
                // Placeholder 1 feeds the nullif above, so binding 0 here is what stores NULL as
                // the key. Any non-zero id is bound unchanged.
                stmt.bindLong(1, value.getId_log());
                final Long _tmp;
                // Dates are stored as long timestamps produced by DateConverter. When the
                // converter returns null, the column gets NULL; passing a null Long straight to
                // bindLong would unbox it and throw NullPointerException.
                _tmp = DateConverter.toTimestamp(value.getDate_entry());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                // String columns are null-checked because bindString does not accept null. A null
                // flight number is stored as SQL NULL, and the read path turns it back into null.
                if (value.getFlight_number() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFlight_number());
                }
                // Primitive int fields such as id_aircraft cannot be null, so they are bound
                // directly as longs with no null branch. The same holds for the other int fields
                // bound below.
                stmt.bindLong(4, value.getId_aircraft());
                if (value.getId_from() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getId_from());
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(value.getDate_out());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                if (value.getId_to() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId_to());
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(value.getDate_in());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_2);
                }
                // Takeoff type, landing type, pilot id and pilot duty are bound as plain integers.
                // The read queries below filter on id_pilot, pilot_duty, takeoff_type and
                // landing_type by exact value, so the numbers stored here decide which rows those
                // queries return.
                stmt.bindLong(9, value.getTakeoff_type());
                stmt.bindLong(10, value.getLanding_type());
                stmt.bindLong(11, value.getId_pilot());
                if (value.getNotes() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getNotes());
                }
                stmt.bindLong(13, value.getPilot_duty());
                // day_duration and night_duration are stored exactly as given. Nothing here checks
                // them against date_out and date_in or against each other.
                stmt.bindLong(14, value.getDay_duration());
                stmt.bindLong(15, value.getNight_duration());
            }
        };
        this.__deletionAdapterOfLogEntryEntity = new EntityDeletionOrUpdateAdapter<LogEntryEntity>(__db) {
            @Override
            public String createQuery() {
                // A delete whose id_log matches no row changes nothing and raises no error.
                // deleteLogEntry discards the count of removed rows that the adapter returns.
                return "DELETE FROM `logentry` WHERE `id_log` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogEntryEntity value) {
                // Only the key is bound. An entity holding a correct id_log but stale other fields
                // still deletes the matching row.
                stmt.bindLong(1, value.getId_log());
            }
        };
        this.__updateAdapterOfLogEntryEntity = new EntityDeletionOrUpdateAdapter<LogEntryEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception,
                // which rolls back the transaction that updateLogEntry holds. id_log appears both
                // in SET and in WHERE and is bound from the same getter, so the key is written
                // back to its own value. Example: an entity with id_log 7 overwrites every column
                // of row 7; if no row has id_log 7, zero rows change and no error is raised.
                return "UPDATE OR ABORT `logentry` SET `id_log` = ?,`date_entry` = ?,`flight_number` = ?,`id_aircraft` = ?,`id_from` = ?,`date_out` = ?,`id_to` = ?,`date_in` = ?,`takeoff_type` = ?,`landing_type` = ?,`id_pilot` = ?,`notes` = ?,`pilot_duty` = ?,`day_duration` = ?,`night_duration` = ? WHERE `id_log` = ?";
            }

            // Fills sixteen placeholders: fifteen for the SET list in column order, then one for
            // the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, LogEntryEntity value) {
                // Placeholders 1 to 15 mirror the insert binding, but here an id_log of 0 is bound
                // as 0, since this SQL has no nullif. An update with id 0 therefore targets a row
                // keyed 0.
                stmt.bindLong(1, value.getId_log());
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getDate_entry());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getFlight_number() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFlight_number());
                }
                stmt.bindLong(4, value.getId_aircraft());
                if (value.getId_from() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getId_from());
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(value.getDate_out());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                if (value.getId_to() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId_to());
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(value.getDate_in());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_2);
                }
                stmt.bindLong(9, value.getTakeoff_type());
                stmt.bindLong(10, value.getLanding_type());
                stmt.bindLong(11, value.getId_pilot());
                if (value.getNotes() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getNotes());
                }
                stmt.bindLong(13, value.getPilot_duty());
                stmt.bindLong(14, value.getDay_duration());
                stmt.bindLong(15, value.getNight_duration());
                // Placeholder 16 is the WHERE key. It is bound from getId_log, like placeholder 1,
                // so both placeholders always hold the same value.
                stmt.bindLong(16, value.getId_log());
            }
        };
    }

    /**
     * Inserts all given entities in one transaction. Either every row is written or, if any insert
     * throws, endTransaction rolls back the rows already written. An empty varargs array begins
     * and commits a transaction that writes nothing.
     */
    @Override
    public void insertLogEntry(final LogEntryEntity... logEntries) {
        // Room rejects this blocking call when it is made from inside a suspending transaction, so
        // the write cannot silently run outside that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs its one statement once per element, in array order. Two entities
            // that both carry id_log 5 leave the second one's values in the table, because OR
            // REPLACE removes the row the first one wrote.
            __insertionAdapterOfLogEntryEntity.insert(logEntries);
            // This runs only if the adapter returned normally. An exception mid-batch skips it, so
            // the finally block rolls back instead of committing.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path. The transaction must be ended even after an exception, or it
            // would stay open on this database.
            __db.endTransaction();
        }
    }

    /**
     * Deletes the single row keyed by the entity's id_log in its own transaction. The rest of the
     * entity is not consulted, and a missing row is not an error.
     */
    @Override
    public void deleteLogEntry(final LogEntryEntity logEntry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle removes rows for one entity and returns how many were removed; that count
            // goes unused here.
            __deletionAdapterOfLogEntryEntity.handle(logEntry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates each given entity by id_log in one transaction. If any update aborts on a
     * constraint, none of the batch is kept. Entities are applied in array order, so if two share
     * an id_log the later one's values remain. handleMultiple returns the total number of rows
     * changed, and this method does not pass it back.
     */
    @Override
    public void updateLogEntry(final LogEntryEntity... logEntry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLogEntryEntity.handleMultiple(logEntry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row, newest date_out first, as LiveData. No query runs during this call: Room
     * runs the Callable when the LiveData is observed and again after writes to the tracked table.
     * Callers see no value until the first load completes.
     */
    @Override
    public LiveData<List<LogEntryEntity>> getAll() {
        // Rows with a NULL date_out come after all dated rows, because SQLite treats NULL as
        // smaller than any number and the order is descending. Rows that share a date_out have no
        // defined order among themselves.
        final String _sql = "SELECT * FROM LogEntry ORDER BY date_out DESC";
        // acquire takes a pooled query object sized for zero arguments. It goes back to the pool
        // in finalize below, not after each run, because the LiveData executes it again on every
        // reload.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array tells the invalidation tracker which table's changes trigger a
        // reload. The false argument means the Callable does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"LogEntry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                // Each run opens a fresh cursor over the same bound statement, so a reload sees
                // rows committed since the last run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on every run rather than assumed, so
                    // SELECT * stays correct whatever order the table declares its columns in. A
                    // missing column throws IllegalArgumentException before any row is read, and
                    // the finally block still closes the cursor.
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    // The list is presized to the row count. On an empty table the loop below
                    // never runs and the method returns an empty list, not null.
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        // id_log is read with getInt, so the entity holds it as an int even though
                        // the write path binds it as a long.
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp;
                        final Long _tmp_1;
                        // Each nullable column is checked with isNull first, so a stored NULL
                        // becomes a null Long rather than a number. The Long then goes through
                        // DateConverter.toDate to give the Date set on the entity. date_out and
                        // date_in follow the same two steps below.
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp = DateConverter.toDate(_tmp_1);
                        _item.setDate_entry(_tmp);
                        final String _tmp_2;
                        // Text columns get the same isNull check, so a NULL flight number reaches
                        // the entity as null rather than as a string.
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_2);
                        // Integer columns skip the isNull check and go straight into the entity's
                        // int setters.
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_3);
                        final Date _tmp_4;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_4 = DateConverter.toDate(_tmp_5);
                        _item.setDate_out(_tmp_4);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_6);
                        final Date _tmp_7;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_7 = DateConverter.toDate(_tmp_8);
                        _item.setDate_in(_tmp_7);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_9);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        // Rows are appended in cursor order, which the ORDER BY above makes newest
                        // date_out first.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so an exception from a column lookup or a setter still
                    // releases the cursor. The list is fully built before return runs, so closing
                    // the cursor afterwards does not affect it.
                    _cursor.close();
                }
            }

            // The pooled statement is released only when this Callable is garbage-collected. Until
            // then the LiveData keeps reusing it with the arguments bound when the method was
            // called.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the rows for one aircraft whose id_pilot is 1 and whose date_out is at or before the
     * given date, in no set order. Both arguments are bound once, so every reload keeps this
     * aircraft and this date; a different bound needs a new call and a new LiveData.
     */
    @Override
    public LiveData<List<LogEntryEntity>> HoursCountByAircraftID(final int id_aircraft,
            final Date date_out) {
        // date_out <= ? is inclusive: with a bound timestamp of 1000, rows at 999 and 1000 match
        // and a row at 1001 does not. A row with a NULL date_out never matches, because comparing
        // NULL gives NULL, which is not true.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1  and id_aircraft = ? and date_out <= ?";
        // Two placeholders: 1 takes id_aircraft and 2 takes the date bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id_aircraft);
        _argIndex = 2;
        final Long _tmp;
        // If the converter returns null for the date, NULL is bound. date_out <= NULL is never
        // true, so that LiveData then yields an empty list on every reload.
        _tmp = DateConverter.toTimestamp(date_out);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Lower-case logentry names the same table as LogEntry in getAll, since SQLite table names
        // are not case-sensitive.
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                // Re-executed with the same aircraft and date whenever logentry changes. A newly
                // inserted older flight for this aircraft therefore appears without a new call.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    // The row mapping matches getAll column for column. An aircraft with no
                    // matching rows gives an empty list, not null.
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp = DateConverter.toDate(_tmp_1);
                        _item.setDate_entry(_tmp);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_2);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_3);
                        final Date _tmp_4;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_4 = DateConverter.toDate(_tmp_5);
                        _item.setDate_out(_tmp_4);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_6);
                        final Date _tmp_7;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_7 = DateConverter.toDate(_tmp_8);
                        _item.setDate_in(_tmp_7);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_9);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns rows for one aircraft with id_pilot 1 and pilot_duty 0 whose date_out is strictly
     * after dateLimit. Aircraft and limit are fixed for the life of the returned LiveData.
     */
    @Override
    public LiveData<List<LogEntryEntity>> TakeoffLanding90CountByAircraftID(final int id_aircraft,
            final Date dateLimit) {
        // date_out > ? leaves out a row stamped exactly at the limit: with a limit of 1000, a row
        // at 1000 is excluded and a row at 1001 is kept. takeoff90days and landing90days below use
        // >= and would keep the row at 1000. Rows with other pilot_duty values are never returned,
        // whatever their date.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1  and id_aircraft = ?  and pilot_duty = 0 and date_out > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The aircraft id is placeholder 1; the order follows the SQL text, where the aircraft
        // test comes before the date test.
        _statement.bindLong(_argIndex, id_aircraft);
        _argIndex = 2;
        final Long _tmp;
        // A null limit from the converter binds NULL, and date_out > NULL is never true, so the
        // list is always empty.
        _tmp = DateConverter.toTimestamp(dateLimit);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Any write to logentry triggers a rerun, even one for another aircraft or pilot. The
        // delivered list may then equal the previous one.
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    // An empty result gives an empty list. Observers that count the rows get 0,
                    // not null.
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp = DateConverter.toDate(_tmp_1);
                        _item.setDate_entry(_tmp);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_2);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_3);
                        final Date _tmp_4;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_4 = DateConverter.toDate(_tmp_5);
                        _item.setDate_out(_tmp_4);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_6);
                        final Date _tmp_7;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_7 = DateConverter.toDate(_tmp_8);
                        _item.setDate_in(_tmp_7);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_9);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns rows for id_pilot 1 whose date_out lies in the closed range from start to end,
     * newest first. The range is fixed at this call, and reloads on table changes never move it.
     */
    @Override
    public LiveData<List<LogEntryEntity>> PilotHoursByRange(final Date start, final Date end) {
        // Both ends are inclusive: start 100 and end 200 keep rows at 100, 150 and 200. If start
        // is after end, for example 300 and 200, no row can pass both tests and the list is empty.
        // NULL date_out rows never fall in any range.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1  and date_out >= ? and date_out <= ? ORDER BY date_out DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // start fills placeholder 1 and end fills placeholder 2. Swapping the arguments swaps the
        // bounds, which can empty the result as shown above.
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(start);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1;
        _tmp_1 = DateConverter.toTimestamp(end);
        // A null end from the converter makes date_out <= NULL never true, so one null bound
        // empties the result even if the other bound is valid.
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                // Each reload re-reads the whole range with the same two bound timestamps.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp_2;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp_2 = DateConverter.toDate(_tmp_3);
                        _item.setDate_entry(_tmp_2);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_4);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_5);
                        final Date _tmp_6;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_6 = DateConverter.toDate(_tmp_7);
                        _item.setDate_out(_tmp_6);
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_8);
                        final Date _tmp_9;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_9 = DateConverter.toDate(_tmp_10);
                        _item.setDate_in(_tmp_9);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_11);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        // Because of the ORDER BY, the first element is the latest flight in range
                        // and the last is the earliest.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every row with id_pilot 1, with no date or aircraft filter and in no set order. Any
     * totals are left to the caller.
     */
    @Override
    public LiveData<List<LogEntryEntity>> TotalHours() {
        final String _sql = "SELECT * FROM logentry where id_pilot = 1";
        // Zero arguments, so nothing is bound before the LiveData is built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query reads every row for pilot 1, so each reload after any write to logentry walks
        // the whole set again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    // A log with no rows for pilot 1 yields an empty list.
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp = DateConverter.toDate(_tmp_1);
                        _item.setDate_entry(_tmp);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_2);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_3);
                        final Date _tmp_4;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_4 = DateConverter.toDate(_tmp_5);
                        _item.setDate_out(_tmp_4);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_6);
                        final Date _tmp_7;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_7 = DateConverter.toDate(_tmp_8);
                        _item.setDate_in(_tmp_7);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_9);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns rows for id_pilot 1 with date_out at or after limit, in no defined order, since the
     * SQL has no ORDER BY. Callers that need the rows by date must sort them.
     */
    @Override
    public LiveData<List<LogEntryEntity>> conseDays(final Date limit) {
        // The bound is inclusive and open-ended: with limit 1000, every row from 1000 onward is
        // returned, including any stamped later than the current time.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1  and date_out >= ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        // The limit is fixed when this method is called and does not advance as time passes. A
        // LiveData observed over a long time keeps the original limit.
        _tmp = DateConverter.toTimestamp(limit);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                // Reloads use that fixed limit, so rows added before the limit still cause a rerun
                // but leave the result unchanged.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp_1;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp_1 = DateConverter.toDate(_tmp_2);
                        _item.setDate_entry(_tmp_1);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_3);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_4);
                        final Date _tmp_5;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_5 = DateConverter.toDate(_tmp_6);
                        _item.setDate_out(_tmp_5);
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_7);
                        final Date _tmp_8;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_8 = DateConverter.toDate(_tmp_9);
                        _item.setDate_in(_tmp_8);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_10);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns rows for id_pilot 1 and pilot_duty 0 from limit onward whose takeoff_type equals
     * takeoffType. Unlike TakeoffLanding90CountByAircraftID, it covers every aircraft and uses an
     * inclusive limit.
     */
    @Override
    public LiveData<List<LogEntryEntity>> takeoff90days(final Date limit, final int takeoffType) {
        // takeoff_type is compared by exact value, so a type with no rows in range gives an empty
        // list, not null.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1 and pilot_duty = 0  and date_out >= ? and takeoff_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(limit);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // takeoffType is placeholder 2, after the date, matching the order of the tests in the
        // SQL.
        _statement.bindLong(_argIndex, takeoffType);
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                // Both the limit and the type stay bound for every reload of this LiveData.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp_1;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp_1 = DateConverter.toDate(_tmp_2);
                        _item.setDate_entry(_tmp_1);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_3);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_4);
                        final Date _tmp_5;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_5 = DateConverter.toDate(_tmp_6);
                        _item.setDate_out(_tmp_5);
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_7);
                        final Date _tmp_8;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_8 = DateConverter.toDate(_tmp_9);
                        _item.setDate_in(_tmp_8);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_10);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same filter as takeoff90days but on landing_type. Both can be observed for the same limit,
     * each with its own pooled statement.
     */
    @Override
    public LiveData<List<LogEntryEntity>> landing90days(final Date limit, final int landingType) {
        // The limit is inclusive here too: with limit 1000, a landing row stamped 1000 is kept.
        final String _sql = "SELECT * FROM logentry where id_pilot = 1 and pilot_duty = 0  and date_out >= ? and landing_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(limit);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // landingType fills placeholder 2, after the date bound.
        _statement.bindLong(_argIndex, landingType);
        // Watches the same table as takeoff90days, so a single write reloads both when both are
        // observed.
        return __db.getInvalidationTracker().createLiveData(new String[]{"logentry"}, false, new Callable<List<LogEntryEntity>>() {
            @Override
            public List<LogEntryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    final List<LogEntryEntity> _result = new ArrayList<LogEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LogEntryEntity _item;
                        _item = new LogEntryEntity();
                        _item.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp_1;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp_1 = DateConverter.toDate(_tmp_2);
                        _item.setDate_entry(_tmp_1);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _item.setFlight_number(_tmp_3);
                        _item.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _item.setId_from(_tmp_4);
                        final Date _tmp_5;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_5 = DateConverter.toDate(_tmp_6);
                        _item.setDate_out(_tmp_5);
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _item.setId_to(_tmp_7);
                        final Date _tmp_8;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_8 = DateConverter.toDate(_tmp_9);
                        _item.setDate_in(_tmp_8);
                        _item.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _item.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _item.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _item.setNotes(_tmp_10);
                        _item.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _item.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _item.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns one row by id_log as LiveData. The Callable yields null when no row has that id, so
     * observers must handle a null value, for example after the row is deleted while it is
     * observed.
     */
    @Override
    public LiveData<LogEntryEntity> findByIdLog(final int id_log) {
        // Matches on id_log, the same column the delete and update statements key on. If several
        // rows shared an id, only the first one the cursor returns would be mapped.
        final String _sql = "SELECT * FROM LogEntry where id_log = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id_log);
        // Tracks LogEntry, so deleting this row while it is observed reruns the Callable and
        // delivers null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"LogEntry"}, false, new Callable<LogEntryEntity>() {
            @Override
            public LogEntryEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdLog = CursorUtil.getColumnIndexOrThrow(_cursor, "id_log");
                    final int _cursorIndexOfDateEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "date_entry");
                    final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_number");
                    final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
                    final int _cursorIndexOfIdFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from");
                    final int _cursorIndexOfDateOut = CursorUtil.getColumnIndexOrThrow(_cursor, "date_out");
                    final int _cursorIndexOfIdTo = CursorUtil.getColumnIndexOrThrow(_cursor, "id_to");
                    final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
                    final int _cursorIndexOfTakeoffType = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_type");
                    final int _cursorIndexOfLandingType = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_type");
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPilotDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "pilot_duty");
                    final int _cursorIndexOfDayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "day_duration");
                    final int _cursorIndexOfNightDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "night_duration");
                    // Unlike the list queries, the result here is a single entity or null, so
                    // there is no presized list.
                    final LogEntryEntity _result;
                    // moveToFirst returns false on an empty result, which leads to the null
                    // branch. Only the first row is ever read.
                    if(_cursor.moveToFirst()) {
                        _result = new LogEntryEntity();
                        _result.setId_log(_cursor.getInt(_cursorIndexOfIdLog));
                        final Date _tmp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDateEntry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDateEntry);
                        }
                        _tmp = DateConverter.toDate(_tmp_1);
                        _result.setDate_entry(_tmp);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        _result.setFlight_number(_tmp_2);
                        _result.setId_aircraft(_cursor.getInt(_cursorIndexOfIdAircraft));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIdFrom)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfIdFrom);
                        }
                        _result.setId_from(_tmp_3);
                        final Date _tmp_4;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDateOut)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDateOut);
                        }
                        _tmp_4 = DateConverter.toDate(_tmp_5);
                        _result.setDate_out(_tmp_4);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIdTo)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfIdTo);
                        }
                        _result.setId_to(_tmp_6);
                        final Date _tmp_7;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDateIn)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDateIn);
                        }
                        _tmp_7 = DateConverter.toDate(_tmp_8);
                        _result.setDate_in(_tmp_7);
                        _result.setTakeoff_type(_cursor.getInt(_cursorIndexOfTakeoffType));
                        _result.setLanding_type(_cursor.getInt(_cursorIndexOfLandingType));
                        _result.setId_pilot(_cursor.getInt(_cursorIndexOfIdPilot));
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfNotes);
                        }
                        _result.setNotes(_tmp_9);
                        _result.setPilot_duty(_cursor.getInt(_cursorIndexOfPilotDuty));
                        _result.setDay_duration(_cursor.getInt(_cursorIndexOfDayDuration));
                        _result.setNight_duration(_cursor.getInt(_cursorIndexOfNightDuration));
                    } else {
                        // Null rather than an empty entity, so callers can tell a missing row from
                        // one whose fields hold defaults.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement bound with this id returns to the pool only when the Callable is
                // garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list, because DateConverter is called through static methods in the code
     * above. No converter instance is needed to build this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
