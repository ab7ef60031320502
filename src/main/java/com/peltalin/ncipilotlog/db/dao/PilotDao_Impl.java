/*
 * Stores and loads pilot records in a SQLite table through Room, mapping each PilotEntity property
 * to one column of `pilot`. Writes go through two statement adapters built once in the
 * constructor: an insert that replaces conflicting rows, and an update keyed by `id_pilot`. Each
 * write runs in its own transaction. Reads return LiveData whose Callable runs the query and maps
 * every cursor column back through the entity setters, and the invalidation tracker runs it again
 * when the Pilot table changes. Dates cross the boundary as nullable Long timestamps through
 * DateConverter in both directions, while counters and totals are plain integer columns.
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
import com.peltalin.ncipilotlog.db.entity.PilotEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PilotDao against the database handed to the constructor. Its only state is that
 * handle and the two write adapters, which are created once and reused for every write.
 */
@SuppressWarnings("unchecked")
public final class PilotDao_Impl implements PilotDao {
    /**
     * Shared by the write adapters, the transaction calls and the invalidation tracker that drives
     * the LiveData queries, so all of them act on the same database.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement and its binder. The placeholder order in its bind
     * method must match the column list in createQuery.
     */
    private final EntityInsertionAdapter<PilotEntity> __insertionAdapterOfPilotEntity;

    /**
     * Holds the UPDATE statement and its binder. The affected-row count it can report is not
     * passed on by updatePilot.
     */
    private final EntityDeletionOrUpdateAdapter<PilotEntity> __updateAdapterOfPilotEntity;

    /**
     * Builds both adapters against the given database. Nothing here touches the database yet;
     * statements are only compiled and bound when a write runs.
     */
    public PilotDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPilotEntity = new EntityInsertionAdapter<PilotEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity with the default
                // id 0 gets its key from the database instead of being stored as 0. For example,
                // id 0 is sent as NULL, but id 5 is kept as 5. OR REPLACE means a row that breaks
                // a uniqueness constraint, such as an existing row with id 5, is deleted and the
                // new values are inserted in its place.
                return "INSERT OR REPLACE INTO `pilot` (`id_pilot`,`firstname`,`lastname`,`lic_exp`,`medex_exp`,`passport_exp`,`until_date`,`curr_month`,`last_month`,`curr_year`,`last_year`,`total_hour`,`last7days`,`last30days`,`last90days`,`last365days`,`takeoff_day`,`takeoff_night`,`landing_day`,`landing_night`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PilotEntity value) {
                // Placeholder 1 feeds the nullif above, so the raw id is bound here, including 0.
                stmt.bindLong(1, value.getId_pilot());
                // Nullable text is bound with bindNull instead of passing null to bindString, so a
                // missing name is stored as SQL NULL. The same pattern follows for lastname.
                if (value.getFirstname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFirstname());
                }
                if (value.getLastname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastname());
                }
                // Each Date is turned into a Long by DateConverter first. When the converter
                // yields null, the column is bound as NULL; otherwise the Long is unboxed into
                // bindLong. Placeholders 4 to 7 follow the column order lic_exp, medex_exp,
                // passport_exp, until_date.
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getLic_exp());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(value.getMedex_exp());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(value.getPassport_exp());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = DateConverter.toTimestamp(value.getUntil_date());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_3);
                }
                // The remaining thirteen values come from primitive getters, so they are never
                // null and are bound directly. Indices 8 to 20 must follow the column list
                // exactly, because swapping two lines would store values in the wrong columns
                // without any error.
                stmt.bindLong(8, value.getCurr_month());
                stmt.bindLong(9, value.getLast_month());
                stmt.bindLong(10, value.getCurr_year());
                stmt.bindLong(11, value.getLast_year());
                stmt.bindLong(12, value.getTotal_hour());
                stmt.bindLong(13, value.getLast7days());
                stmt.bindLong(14, value.getLast30days());
                stmt.bindLong(15, value.getLast90days());
                stmt.bindLong(16, value.getLast365days());
                stmt.bindLong(17, value.getTakeoff_day());
                stmt.bindLong(18, value.getTakeoff_night());
                stmt.bindLong(19, value.getLanding_day());
                stmt.bindLong(20, value.getLanding_night());
            }
        };
        this.__updateAdapterOfPilotEntity = new EntityDeletionOrUpdateAdapter<PilotEntity>(__db) {
            @Override
            public String createQuery() {
                // SETs every column, id included, on the row whose id_pilot equals the 21st
                // placeholder. OR ABORT stops the statement on a constraint conflict. If no row
                // has that id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `pilot` SET `id_pilot` = ?,`firstname` = ?,`lastname` = ?,`lic_exp` = ?,`medex_exp` = ?,`passport_exp` = ?,`until_date` = ?,`curr_month` = ?,`last_month` = ?,`curr_year` = ?,`last_year` = ?,`total_hour` = ?,`last7days` = ?,`last30days` = ?,`last90days` = ?,`last365days` = ?,`takeoff_day` = ?,`takeoff_night` = ?,`landing_day` = ?,`landing_night` = ? WHERE `id_pilot` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PilotEntity value) {
                // Placeholders 1 to 20 are bound in the same order as the insert. There is no
                // nullif here, so an id of 0 is written as 0 and only matches a row whose id is 0.
                stmt.bindLong(1, value.getId_pilot());
                if (value.getFirstname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFirstname());
                }
                if (value.getLastname() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastname());
                }
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getLic_exp());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(value.getMedex_exp());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(value.getPassport_exp());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = DateConverter.toTimestamp(value.getUntil_date());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_3);
                }
                stmt.bindLong(8, value.getCurr_month());
                stmt.bindLong(9, value.getLast_month());
                stmt.bindLong(10, value.getCurr_year());
                stmt.bindLong(11, value.getLast_year());
                stmt.bindLong(12, value.getTotal_hour());
                stmt.bindLong(13, value.getLast7days());
                stmt.bindLong(14, value.getLast30days());
                stmt.bindLong(15, value.getLast90days());
                stmt.bindLong(16, value.getLast365days());
                stmt.bindLong(17, value.getTakeoff_day());
                stmt.bindLong(18, value.getTakeoff_night());
                stmt.bindLong(19, value.getLanding_day());
                stmt.bindLong(20, value.getLanding_night());
                // The WHERE key is bound from the same getter as placeholder 1, so the SET
                // rewrites the id with the value it already has and the row keeps its key.
                stmt.bindLong(21, value.getId_pilot());
            }
        };
    }

    /**
     * Inserts every given entity inside one transaction. If any row fails,
     * setTransactionSuccessful is skipped and endTransaction rolls all of them back. An empty
     * argument list opens and commits an empty transaction.
     */
    @Override
    public void insertPilot(final PilotEntity... pilots) {
        // Fails fast when the calling thread is inside a suspending transaction, which these
        // blocking begin/end calls must not mix with.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes the insert once per element, reusing the one compiled
            // statement.
            __insertionAdapterOfPilotEntity.insert(pilots);
            // Only reached if every insert returned normally. This call is what makes
            // endTransaction commit instead of roll back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, so the transaction is always closed and the
            // exception still propagates to the caller.
            __db.endTransaction();
        }
    }

    /**
     * Updates the row matched by the entity's id inside a transaction, with the same
     * commit-or-rollback rule as insertPilot. The row count from handle is discarded, so a caller
     * cannot tell whether any row matched.
     */
    @Override
    public void updatePilot(final PilotEntity pilot) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPilotEntity.handle(pilot);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<PilotEntity>> getAll() {
        // SQLite treats table names without regard to case, so `Pilot` here reaches the same table
        // the adapters write to as `pilot`.
        final String _sql = "SELECT * FROM Pilot";
        // The pooled query has no arguments. It stays acquired for the life of the returned
        // LiveData and is given back in finalize below, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name list decides which writes cause a re-query. The false flag means the
        // Callable does not wrap itself in a transaction. Each invalidation while the LiveData is
        // observed runs call again and emits a fresh list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Pilot"}, false, new Callable<List<PilotEntity>>() {
            @Override
            public List<PilotEntity> call() throws Exception {
                // false asks for the live cursor without copying it into memory, and null passes
                // no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by column name once per run, so SELECT * may return
                    // columns in any order. A missing column throws here instead of reading a
                    // wrong index.
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
                    final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
                    final int _cursorIndexOfLicExp = CursorUtil.getColumnIndexOrThrow(_cursor, "lic_exp");
                    final int _cursorIndexOfMedexExp = CursorUtil.getColumnIndexOrThrow(_cursor, "medex_exp");
                    final int _cursorIndexOfPassportExp = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_exp");
                    final int _cursorIndexOfUntilDate = CursorUtil.getColumnIndexOrThrow(_cursor, "until_date");
                    final int _cursorIndexOfCurrMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_month");
                    final int _cursorIndexOfLastMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_month");
                    final int _cursorIndexOfCurrYear = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_year");
                    final int _cursorIndexOfLastYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_year");
                    final int _cursorIndexOfTotalHour = CursorUtil.getColumnIndexOrThrow(_cursor, "total_hour");
                    final int _cursorIndexOfLast7days = CursorUtil.getColumnIndexOrThrow(_cursor, "last7days");
                    final int _cursorIndexOfLast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "last30days");
                    final int _cursorIndexOfLast90days = CursorUtil.getColumnIndexOrThrow(_cursor, "last90days");
                    final int _cursorIndexOfLast365days = CursorUtil.getColumnIndexOrThrow(_cursor, "last365days");
                    final int _cursorIndexOfTakeoffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_day");
                    final int _cursorIndexOfTakeoffNight = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_night");
                    final int _cursorIndexOfLandingDay = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_day");
                    final int _cursorIndexOfLandingNight = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_night");
                    // The list is pre-sized from the row count. An empty table yields an empty
                    // list, never null.
                    final List<PilotEntity> _result = new ArrayList<PilotEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PilotEntity _item;
                        _item = new PilotEntity();
                        final int _tmpId_pilot;
                        // The id is read as an int, matching the entity's setter.
                        _tmpId_pilot = _cursor.getInt(_cursorIndexOfIdPilot);
                        _item.setId_pilot(_tmpId_pilot);
                        final String _tmpFirstname;
                        // isNull is checked before getString so a NULL column becomes a null
                        // field, mirroring how the adapters bind a null name.
                        if (_cursor.isNull(_cursorIndexOfFirstname)) {
                            _tmpFirstname = null;
                        } else {
                            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                        }
                        _item.setFirstname(_tmpFirstname);
                        final String _tmpLastname;
                        if (_cursor.isNull(_cursorIndexOfLastname)) {
                            _tmpLastname = null;
                        } else {
                            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                        }
                        _item.setLastname(_tmpLastname);
                        // Each date column goes NULL → null Long → DateConverter.toDate, and a
                        // stored number goes through toDate to become a Date. This is the reverse
                        // of the toTimestamp step in the write adapters.
                        final Date _tmpLic_exp;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLicExp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLicExp);
                        }
                        _tmpLic_exp = DateConverter.toDate(_tmp);
                        _item.setLic_exp(_tmpLic_exp);
                        final Date _tmpMedex_exp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfMedexExp)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfMedexExp);
                        }
                        _tmpMedex_exp = DateConverter.toDate(_tmp_1);
                        _item.setMedex_exp(_tmpMedex_exp);
                        final Date _tmpPassport_exp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfPassportExp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfPassportExp);
                        }
                        _tmpPassport_exp = DateConverter.toDate(_tmp_2);
                        _item.setPassport_exp(_tmpPassport_exp);
                        final Date _tmpUntil_date;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUntilDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfUntilDate);
                        }
                        _tmpUntil_date = DateConverter.toDate(_tmp_3);
                        _item.setUntil_date(_tmpUntil_date);
                        // These aggregate columns are read as long with no null check, matching
                        // the primitive long setters.
                        final long _tmpCurr_month;
                        _tmpCurr_month = _cursor.getLong(_cursorIndexOfCurrMonth);
                        _item.setCurr_month(_tmpCurr_month);
                        final long _tmpLast_month;
                        _tmpLast_month = _cursor.getLong(_cursorIndexOfLastMonth);
                        _item.setLast_month(_tmpLast_month);
                        final long _tmpCurr_year;
                        _tmpCurr_year = _cursor.getLong(_cursorIndexOfCurrYear);
                        _item.setCurr_year(_tmpCurr_year);
                        final long _tmpLast_year;
                        _tmpLast_year = _cursor.getLong(_cursorIndexOfLastYear);
                        _item.setLast_year(_tmpLast_year);
                        final long _tmpTotal_hour;
                        _tmpTotal_hour = _cursor.getLong(_cursorIndexOfTotalHour);
                        _item.setTotal_hour(_tmpTotal_hour);
                        final long _tmpLast7days;
                        _tmpLast7days = _cursor.getLong(_cursorIndexOfLast7days);
                        _item.setLast7days(_tmpLast7days);
                        final long _tmpLast30days;
                        _tmpLast30days = _cursor.getLong(_cursorIndexOfLast30days);
                        _item.setLast30days(_tmpLast30days);
                        final long _tmpLast90days;
                        _tmpLast90days = _cursor.getLong(_cursorIndexOfLast90days);
                        _item.setLast90days(_tmpLast90days);
                        final long _tmpLast365days;
                        _tmpLast365days = _cursor.getLong(_cursorIndexOfLast365days);
                        _item.setLast365days(_tmpLast365days);
                        // Takeoff and landing counts use getInt because their setters take int.
                        final int _tmpTakeoff_day;
                        _tmpTakeoff_day = _cursor.getInt(_cursorIndexOfTakeoffDay);
                        _item.setTakeoff_day(_tmpTakeoff_day);
                        final int _tmpTakeoff_night;
                        _tmpTakeoff_night = _cursor.getInt(_cursorIndexOfTakeoffNight);
                        _item.setTakeoff_night(_tmpTakeoff_night);
                        final int _tmpLanding_day;
                        _tmpLanding_day = _cursor.getInt(_cursorIndexOfLandingDay);
                        _item.setLanding_day(_tmpLanding_day);
                        final int _tmpLanding_night;
                        _tmpLanding_night = _cursor.getInt(_cursorIndexOfLandingNight);
                        _item.setLanding_night(_tmpLanding_night);
                        // Each row gets its own new PilotEntity, so no entity in the list shares
                        // state with another.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or
                    // conversion throws.
                    _cursor.close();
                }
            }

            // Releases the pooled query only when this Callable is garbage collected, which keeps
            // the statement reusable for every re-run until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Watches a single pilot by id. The id is bound once when the LiveData is created, so every
     * later emission re-queries that same id.
     */
    @Override
    public LiveData<PilotEntity> findByIdPilot(final int id_pilot) {
        final String _sql = "SELECT * FROM Pilot where id_pilot = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The one placeholder is at index 1; SQLite placeholders are numbered from 1.
        _statement.bindLong(_argIndex, id_pilot);
        // Observes the same table as getAll, so any write to Pilot re-runs this lookup, including
        // writes to other pilots' rows.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Pilot"}, false, new Callable<PilotEntity>() {
            @Override
            public PilotEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIdPilot = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pilot");
                    final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
                    final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
                    final int _cursorIndexOfLicExp = CursorUtil.getColumnIndexOrThrow(_cursor, "lic_exp");
                    final int _cursorIndexOfMedexExp = CursorUtil.getColumnIndexOrThrow(_cursor, "medex_exp");
                    final int _cursorIndexOfPassportExp = CursorUtil.getColumnIndexOrThrow(_cursor, "passport_exp");
                    final int _cursorIndexOfUntilDate = CursorUtil.getColumnIndexOrThrow(_cursor, "until_date");
                    final int _cursorIndexOfCurrMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_month");
                    final int _cursorIndexOfLastMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_month");
                    final int _cursorIndexOfCurrYear = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_year");
                    final int _cursorIndexOfLastYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_year");
                    final int _cursorIndexOfTotalHour = CursorUtil.getColumnIndexOrThrow(_cursor, "total_hour");
                    final int _cursorIndexOfLast7days = CursorUtil.getColumnIndexOrThrow(_cursor, "last7days");
                    final int _cursorIndexOfLast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "last30days");
                    final int _cursorIndexOfLast90days = CursorUtil.getColumnIndexOrThrow(_cursor, "last90days");
                    final int _cursorIndexOfLast365days = CursorUtil.getColumnIndexOrThrow(_cursor, "last365days");
                    final int _cursorIndexOfTakeoffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_day");
                    final int _cursorIndexOfTakeoffNight = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_night");
                    final int _cursorIndexOfLandingDay = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_day");
                    final int _cursorIndexOfLandingNight = CursorUtil.getColumnIndexOrThrow(_cursor, "landing_night");
                    final PilotEntity _result;
                    // Only the first row is mapped and any further rows are ignored. An id with no
                    // row skips the mapping entirely.
                    if (_cursor.moveToFirst()) {
                        // Field-by-field mapping is the same as in getAll: null-checked text and
                        // dates, unchecked primitive counters.
                        _result = new PilotEntity();
                        final int _tmpId_pilot;
                        _tmpId_pilot = _cursor.getInt(_cursorIndexOfIdPilot);
                        _result.setId_pilot(_tmpId_pilot);
                        final String _tmpFirstname;
                        if (_cursor.isNull(_cursorIndexOfFirstname)) {
                            _tmpFirstname = null;
                        } else {
                            _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                        }
                        _result.setFirstname(_tmpFirstname);
                        final String _tmpLastname;
                        if (_cursor.isNull(_cursorIndexOfLastname)) {
                            _tmpLastname = null;
                        } else {
                            _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                        }
                        _result.setLastname(_tmpLastname);
                        final Date _tmpLic_exp;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLicExp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLicExp);
                        }
                        _tmpLic_exp = DateConverter.toDate(_tmp);
                        _result.setLic_exp(_tmpLic_exp);
                        final Date _tmpMedex_exp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfMedexExp)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfMedexExp);
                        }
                        _tmpMedex_exp = DateConverter.toDate(_tmp_1);
                        _result.setMedex_exp(_tmpMedex_exp);
                        final Date _tmpPassport_exp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfPassportExp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfPassportExp);
                        }
                        _tmpPassport_exp = DateConverter.toDate(_tmp_2);
                        _result.setPassport_exp(_tmpPassport_exp);
                        final Date _tmpUntil_date;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUntilDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfUntilDate);
                        }
                        _tmpUntil_date = DateConverter.toDate(_tmp_3);
                        _result.setUntil_date(_tmpUntil_date);
                        final long _tmpCurr_month;
                        _tmpCurr_month = _cursor.getLong(_cursorIndexOfCurrMonth);
                        _result.setCurr_month(_tmpCurr_month);
                        final long _tmpLast_month;
                        _tmpLast_month = _cursor.getLong(_cursorIndexOfLastMonth);
                        _result.setLast_month(_tmpLast_month);
                        final long _tmpCurr_year;
                        _tmpCurr_year = _cursor.getLong(_cursorIndexOfCurrYear);
                        _result.setCurr_year(_tmpCurr_year);
                        final long _tmpLast_year;
                        _tmpLast_year = _cursor.getLong(_cursorIndexOfLastYear);
                        _result.setLast_year(_tmpLast_year);
                        final long _tmpTotal_hour;
                        _tmpTotal_hour = _cursor.getLong(_cursorIndexOfTotalHour);
                        _result.setTotal_hour(_tmpTotal_hour);
                        final long _tmpLast7days;
                        _tmpLast7days = _cursor.getLong(_cursorIndexOfLast7days);
                        _result.setLast7days(_tmpLast7days);
                        final long _tmpLast30days;
                        _tmpLast30days = _cursor.getLong(_cursorIndexOfLast30days);
                        _result.setLast30days(_tmpLast30days);
                        final long _tmpLast90days;
                        _tmpLast90days = _cursor.getLong(_cursorIndexOfLast90days);
                        _result.setLast90days(_tmpLast90days);
                        final long _tmpLast365days;
                        _tmpLast365days = _cursor.getLong(_cursorIndexOfLast365days);
                        _result.setLast365days(_tmpLast365days);
                        final int _tmpTakeoff_day;
                        _tmpTakeoff_day = _cursor.getInt(_cursorIndexOfTakeoffDay);
                        _result.setTakeoff_day(_tmpTakeoff_day);
                        final int _tmpTakeoff_night;
                        _tmpTakeoff_night = _cursor.getInt(_cursorIndexOfTakeoffNight);
                        _result.setTakeoff_night(_tmpTakeoff_night);
                        final int _tmpLanding_day;
                        _tmpLanding_day = _cursor.getInt(_cursorIndexOfLandingDay);
                        _result.setLanding_day(_tmpLanding_day);
                        final int _tmpLanding_night;
                        _tmpLanding_night = _cursor.getInt(_cursorIndexOfLandingNight);
                        _result.setLanding_night(_tmpLanding_night);
                    } else {
                        // Observers receive null when the id is absent, including after the row is
                        // deleted, and must handle it.
                        _result = null;
                    }
                    // The cursor is closed in finally before this value reaches the LiveData.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Gives the pooled statement back, with its bound id, once this Callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list because DateConverter is only reached through static calls in this
     * class, so no converter instance has to be supplied to construct the DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
