/*
 * Implements the aircraft DAO over a RoomDatabase. Three statement adapters, built once in the
 * constructor, bind an AircraftEntity's id, noreg, type and category to prepared INSERT, DELETE
 * and UPDATE statements. Every write method runs its adapter inside its own transaction, so a
 * multi-row call commits completely or not at all. The two reads return LiveData backed by the
 * database's invalidation tracker, which re-runs a stored query whenever the Aircraft table
 * changes and maps each cursor row back into an AircraftEntity. Each bound query object is shared
 * by every re-run and is released only when its callable is finalized.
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

import com.peltalin.ncipilotlog.db.entity.AircraftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AircraftDao_Impl implements AircraftDao {
  // Shared by all adapters and queries; every method goes through it for transactions and cursors.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AircraftEntity> __insertionAdapterOfAircraftEntity;

  private final EntityDeletionOrUpdateAdapter<AircraftEntity> __deletionAdapterOfAircraftEntity;

  private final EntityDeletionOrUpdateAdapter<AircraftEntity> __updateAdapterOfAircraftEntity;

  public AircraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif makes an id of 0 reach SQLite as NULL, so such an entity is inserted without an
    // explicit key value, while any non-zero id is written as given and, under OR REPLACE,
    // overwrites the row already holding that id.
    this.__insertionAdapterOfAircraftEntity = new EntityInsertionAdapter<AircraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `aircraft` (`id_aircraft`,`noreg`,`type`,`category`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AircraftEntity value) {
        stmt.bindLong(1, value.getId_aircraft());
        // Null strings must go through bindNull; positions 2 to 4 follow the column order in the
        // INSERT text, so changing one means changing the other.
        if (value.getNoreg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoreg());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
      }
    };
    // Deletion matches on the key alone; the other fields of the entity are ignored, and an id
    // with no row deletes nothing.
    this.__deletionAdapterOfAircraftEntity = new EntityDeletionOrUpdateAdapter<AircraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `aircraft` WHERE `id_aircraft` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AircraftEntity value) {
        stmt.bindLong(1, value.getId_aircraft());
      }
    };
    this.__updateAdapterOfAircraftEntity = new EntityDeletionOrUpdateAdapter<AircraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `aircraft` SET `id_aircraft` = ?,`noreg` = ?,`type` = ?,`category` = ? WHERE `id_aircraft` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AircraftEntity value) {
        stmt.bindLong(1, value.getId_aircraft());
        if (value.getNoreg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoreg());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        // Parameter 5 is the WHERE key and takes the same id as parameter 1, so an update rewrites
        // the other columns of the row with that id and cannot move a row to a new key; an id with
        // no row matches nothing.
        stmt.bindLong(5, value.getId_aircraft());
      }
    };
  }

  @Override
  public void insertAircraftAll(final List<AircraftEntity> aircraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls back, so a three-item list whose third row fails leaves none of the three stored.
      __insertionAdapterOfAircraftEntity.insert(aircraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAircraft(final AircraftEntity... aircraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs form of the same all-or-nothing insert, sharing one adapter and one statement text
      // with the list form.
      __insertionAdapterOfAircraftEntity.insert(aircraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAircraft(final AircraftEntity aircraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAircraftEntity.handle(aircraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAircraft(final AircraftEntity... aircraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity, all inside this one transaction.
      __updateAdapterOfAircraftEntity.handleMultiple(aircraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AircraftEntity>> getAll() {
    final String _sql = "SELECT * FROM Aircraft";
    // Acquired once per getAll call with no arguments and reused by every re-run of the callable
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the Aircraft table and re-queries on each change; false means the query
    // runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Aircraft"}, false, new Callable<List<AircraftEntity>>() {
      @Override
      public List<AircraftEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by name on each run and throw if a column is absent, so the
          // SELECT * result must keep these four column names.
          final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
          final int _cursorIndexOfNoreg = CursorUtil.getColumnIndexOrThrow(_cursor, "noreg");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          // Capacity is the row count; an empty table yields an empty list, not null.
          final List<AircraftEntity> _result = new ArrayList<AircraftEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AircraftEntity _item;
            _item = new AircraftEntity();
            final int _tmpId_aircraft;
            _tmpId_aircraft = _cursor.getInt(_cursorIndexOfIdAircraft);
            _item.setId_aircraft(_tmpId_aircraft);
            final String _tmpNoreg;
            if (_cursor.isNull(_cursorIndexOfNoreg)) {
              _tmpNoreg = null;
            } else {
              _tmpNoreg = _cursor.getString(_cursorIndexOfNoreg);
            }
            _item.setNoreg(_tmpNoreg);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failing row read does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is garbage-collected, since
        // every re-run needs it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<AircraftEntity> findByIdAircraft(final int id_aircraft) {
    final String _sql = "SELECT * FROM Aircraft where id_aircraft =  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so the returned LiveData always re-queries for this same id.
    _statement.bindLong(_argIndex, id_aircraft);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Aircraft"}, false, new Callable<AircraftEntity>() {
      @Override
      public AircraftEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdAircraft = CursorUtil.getColumnIndexOrThrow(_cursor, "id_aircraft");
          final int _cursorIndexOfNoreg = CursorUtil.getColumnIndexOrThrow(_cursor, "noreg");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final AircraftEntity _result;
          // Only the first row is read; when no aircraft has the id, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new AircraftEntity();
            final int _tmpId_aircraft;
            _tmpId_aircraft = _cursor.getInt(_cursorIndexOfIdAircraft);
            _result.setId_aircraft(_tmpId_aircraft);
            final String _tmpNoreg;
            if (_cursor.isNull(_cursorIndexOfNoreg)) {
              _tmpNoreg = null;
            } else {
              _tmpNoreg = _cursor.getString(_cursorIndexOfNoreg);
            }
            _result.setNoreg(_tmpNoreg);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _result.setCategory(_tmpCategory);
          } else {
            _result = null;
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

  // No type converters are needed because every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
