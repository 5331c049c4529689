/*
 * Implements the material DAO on top of a RoomDatabase. The insert and the whole-table delete each
 * run inside a transaction that commits only if the statement finishes. The three reads run a
 * bound query through DBUtil and copy the cursor into a list or an int. The insertion adapter and
 * the delete statement are built once in the constructor and reused by every call. Each read
 * acquires its own RoomSQLiteQuery and releases it, together with the cursor, in a finally block.
 */
package net.dorsatro.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the MaterialEntity table. The list queries read a single column, so they take it
 * from cursor index 0.
 */
public final class MaterialEntityDao_Impl implements MaterialEntityDao {
  /**
   * The database every method runs on; it is also handed to the adapter and the shared statement
   * so that they compile against it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one MaterialEntity to it per insert call.
   */
  private final EntityInsertionAdapter<MaterialEntity> __insertionAdapterOfMaterialEntity;

  /**
   * One delete statement reused across calls; each acquire must be matched by a release, or the
   * statement stays checked out.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MaterialEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialEntity = new EntityInsertionAdapter<MaterialEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE overwrites a row with the same id. nullif turns an id of 0 into NULL, so SQLite
        // assigns the next id instead.
        return "INSERT OR REPLACE INTO `MaterialEntity` (`id`,`material`,`type`,`size`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Binds in the column order of the query: 1 id, 2 material, 3 type, 4 size. Null strings go
      // through bindNull rather than bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialEntity value) {
        // Bound as a long. An entity with id 0 becomes NULL through nullif and gets a fresh id,
        // while id 7 replaces the row that has id 7.
        stmt.bindLong(1, value.getId());
        if (value.getMaterial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMaterial());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSize());
        }
      }
    };
    // Built once here; deleteAll takes it with acquire and gives it back with release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MaterialEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MaterialEntity model) {
    // Room's guard that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialEntity.insert(model);
      // Marking success before endTransaction is what commits; if insert throws, endTransaction
      // runs without the mark and the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after
    // endTransaction, so the statement returns even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<String> getAllMaterialTypes() {
    final String _sql = "SELECT DISTINCT type FROM MaterialEntity";
    // The query has no placeholders, so it takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false uses the cursor as returned rather than a copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // SQLite's DISTINCT treats NULLs as equal, so rows with a NULL type add a single null
        // entry to the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to Room.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSizeByMaterialType(final String type) {
    final String _sql = "SELECT DISTINCT size FROM MaterialEntity WHERE type = ?";
    // One placeholder, for type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and `= NULL` matches nothing, so the list is empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // As with types, every NULL size collapses into one null entry.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findIDByMaterial(final String type, final String size) {
    final String _sql = "SELECT id FROM MaterialEntity WHERE type = ? AND size = ? LIMIT 1";
    // Two placeholders, bound in order: 1 is type and 2 is size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type or size binds NULL, which never matches `=`, so the call returns 0.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (size == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, size);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // No match gives 0, not an exception.
      if(_cursor.moveToFirst()) {
        // With LIMIT 1, only the first matching row counts when several rows share a type and
        // size.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The type converters this DAO needs; there are none, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
