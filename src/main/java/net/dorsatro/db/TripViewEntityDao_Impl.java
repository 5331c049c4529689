/*
 * Stores and reads TripModel rows in a Room-managed SQLite table through three operations: a bulk
 * insert that replaces conflicting rows, a delete of every row, and a read of the whole table. The
 * constructor builds one insertion adapter and one shared delete statement on the same
 * RoomDatabase, and every later call reuses them. Both writes run inside a transaction begun and
 * ended on that database, so a failure part way through commits nothing. The read maps each cursor
 * row back to a TripModel by looking up column indexes by name, then converting each column to a
 * string, double or int.
 */
package net.dorsatro.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorsatro.models.TripModel;

/**
 * Each DAO operation runs its work through the one RoomDatabase passed to the constructor, so
 * transactions and queries share that database's connection handling.
 */
public final class TripViewEntityDao_Impl implements TripViewEntityDao {
  /**
   * Database handle used to begin and end transactions, to run queries and to build the two
   * reusable statements below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT statement and fills its placeholders from one TripModel at a time,
   * so a batch insert does not recompile SQL per row.
   */
  private final EntityInsertionAdapter<TripModel> __insertionAdapterOfTripModel;

  /**
   * Reusable DELETE statement; callers must pair acquire with release so the compiled statement
   * goes back to the shared slot.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TripViewEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripModel = new EntityInsertionAdapter<TripModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint overwrite the stored row
        // instead of failing the insert. The 28 placeholders follow this column list exactly, so
        // the bind indexes below must keep the same order whenever a column is added or moved.
        return "INSERT OR REPLACE INTO `TripModel` (`vehicleNo`,`deta`,`shipper`,`origin`,`delayed`,`deviceId`,`speed`,`devicetype`,`lrgrNo`,`eta`,`runningStatus`,`consignorId`,`driverMobile`,`tag`,`tripStart`,`consignee`,`tripNo`,`cardno`,`serialNo`,`consigneePin`,`dtMessage`,`wayPoint1`,`wayPoint2`,`shipmentId`,`transporter`,`destNodename`,`driverName`,`invoice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // SQLite parameter indexes start at 1, so vehicleNo fills slot 1 and invoice fills slot 28.
      // Every String field takes a null branch: a TripModel whose shipper is null binds SQL NULL
      // at slot 3 rather than calling bindString with null.
      @Override
      public void bind(SupportSQLiteStatement stmt, TripModel value) {
        if (value.getVehicleNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVehicleNo());
        }
        if (value.getDeta() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeta());
        }
        if (value.getShipper() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipper());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrigin());
        }
        // delayed has no null branch and is stored as a floating-point value with bindDouble.
        stmt.bindDouble(5, value.getDelayed());
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSpeed());
        }
        if (value.getDevicetype() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevicetype());
        }
        if (value.getLrgrNo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLrgrNo());
        }
        if (value.getEta() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEta());
        }
        if (value.getRunningStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRunningStatus());
        }
        // consignorId is written with bindLong and no null branch; tripNo, serialNo and
        // consigneePin below are handled the same way.
        stmt.bindLong(12, value.getConsignorId());
        if (value.getDriverMobile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDriverMobile());
        }
        if (value.getTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTag());
        }
        if (value.getTripStart() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTripStart());
        }
        if (value.getConsignee() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getConsignee());
        }
        stmt.bindLong(17, value.getTripNo());
        if (value.getCardno() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCardno());
        }
        stmt.bindLong(19, value.getSerialNo());
        stmt.bindLong(20, value.getConsigneePin());
        if (value.getDtMessage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDtMessage());
        }
        if (value.getWayPoint1() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWayPoint1());
        }
        if (value.getWayPoint2() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWayPoint2());
        }
        if (value.getShipmentId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShipmentId());
        }
        if (value.getTransporter() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTransporter());
        }
        if (value.getDestNodename() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDestNodename());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDriverName());
        }
        if (value.getInvoice() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getInvoice());
        }
      }
    };
    // The single delete statement is compiled once and shared; deleteAll borrows it for the
    // duration of one call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TripModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<TripModel> tripViewEntities) {
    // Room's guard that this blocking call is not made while a suspending (coroutine) transaction
    // is active on the thread.
    __db.assertNotSuspendingTransaction();
    // All rows in the list commit together. If the third of three rows fails,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well. An
    // empty list commits a transaction with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTripModel.insert(tripViewEntities);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; without it the transaction would stay open on the
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins, and released only in the finally block after
    // endTransaction, so the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that this returns is ignored; an empty table simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TripModel> getAll() {
    final String _sql = "SELECT * FROM TripModel";
    // Zero bind arguments because the SQL has no placeholders; the query object is released back
    // to Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, before the loop, so the physical column order of
      // the table does not matter. getColumnIndexOrThrow throws if a name is absent, which stops
      // the read before any row is mapped.
      final int _cursorIndexOfVehicleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNo");
      final int _cursorIndexOfDeta = CursorUtil.getColumnIndexOrThrow(_cursor, "deta");
      final int _cursorIndexOfShipper = CursorUtil.getColumnIndexOrThrow(_cursor, "shipper");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfDelayed = CursorUtil.getColumnIndexOrThrow(_cursor, "delayed");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfDevicetype = CursorUtil.getColumnIndexOrThrow(_cursor, "devicetype");
      final int _cursorIndexOfLrgrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lrgrNo");
      final int _cursorIndexOfEta = CursorUtil.getColumnIndexOrThrow(_cursor, "eta");
      final int _cursorIndexOfRunningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "runningStatus");
      final int _cursorIndexOfConsignorId = CursorUtil.getColumnIndexOrThrow(_cursor, "consignorId");
      final int _cursorIndexOfDriverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "driverMobile");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTripStart = CursorUtil.getColumnIndexOrThrow(_cursor, "tripStart");
      final int _cursorIndexOfConsignee = CursorUtil.getColumnIndexOrThrow(_cursor, "consignee");
      final int _cursorIndexOfTripNo = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNo");
      final int _cursorIndexOfCardno = CursorUtil.getColumnIndexOrThrow(_cursor, "cardno");
      final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNo");
      final int _cursorIndexOfConsigneePin = CursorUtil.getColumnIndexOrThrow(_cursor, "consigneePin");
      final int _cursorIndexOfDtMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "dtMessage");
      final int _cursorIndexOfWayPoint1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint1");
      final int _cursorIndexOfWayPoint2 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint2");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfTransporter = CursorUtil.getColumnIndexOrThrow(_cursor, "transporter");
      final int _cursorIndexOfDestNodename = CursorUtil.getColumnIndexOrThrow(_cursor, "destNodename");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<TripModel> _result = new ArrayList<TripModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TripModel _item;
        final String _tmpVehicleNo;
        if (_cursor.isNull(_cursorIndexOfVehicleNo)) {
          _tmpVehicleNo = null;
        } else {
          _tmpVehicleNo = _cursor.getString(_cursorIndexOfVehicleNo);
        }
        final String _tmpDeta;
        if (_cursor.isNull(_cursorIndexOfDeta)) {
          _tmpDeta = null;
        } else {
          _tmpDeta = _cursor.getString(_cursorIndexOfDeta);
        }
        final String _tmpShipper;
        if (_cursor.isNull(_cursorIndexOfShipper)) {
          _tmpShipper = null;
        } else {
          _tmpShipper = _cursor.getString(_cursorIndexOfShipper);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final double _tmpDelayed;
        // Numeric columns skip the isNull check, so a stored NULL here reads back as 0.0 from the
        // Android cursor rather than as null.
        _tmpDelayed = _cursor.getDouble(_cursorIndexOfDelayed);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
        }
        final String _tmpDevicetype;
        if (_cursor.isNull(_cursorIndexOfDevicetype)) {
          _tmpDevicetype = null;
        } else {
          _tmpDevicetype = _cursor.getString(_cursorIndexOfDevicetype);
        }
        final String _tmpLrgrNo;
        if (_cursor.isNull(_cursorIndexOfLrgrNo)) {
          _tmpLrgrNo = null;
        } else {
          _tmpLrgrNo = _cursor.getString(_cursorIndexOfLrgrNo);
        }
        final String _tmpEta;
        if (_cursor.isNull(_cursorIndexOfEta)) {
          _tmpEta = null;
        } else {
          _tmpEta = _cursor.getString(_cursorIndexOfEta);
        }
        final String _tmpRunningStatus;
        if (_cursor.isNull(_cursorIndexOfRunningStatus)) {
          _tmpRunningStatus = null;
        } else {
          _tmpRunningStatus = _cursor.getString(_cursorIndexOfRunningStatus);
        }
        final int _tmpConsignorId;
        // As with delayed, a NULL consignorId would come back as 0; tripNo, serialNo and
        // consigneePin below are read the same way.
        _tmpConsignorId = _cursor.getInt(_cursorIndexOfConsignorId);
        final String _tmpDriverMobile;
        if (_cursor.isNull(_cursorIndexOfDriverMobile)) {
          _tmpDriverMobile = null;
        } else {
          _tmpDriverMobile = _cursor.getString(_cursorIndexOfDriverMobile);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpTripStart;
        if (_cursor.isNull(_cursorIndexOfTripStart)) {
          _tmpTripStart = null;
        } else {
          _tmpTripStart = _cursor.getString(_cursorIndexOfTripStart);
        }
        final String _tmpConsignee;
        if (_cursor.isNull(_cursorIndexOfConsignee)) {
          _tmpConsignee = null;
        } else {
          _tmpConsignee = _cursor.getString(_cursorIndexOfConsignee);
        }
        final int _tmpTripNo;
        _tmpTripNo = _cursor.getInt(_cursorIndexOfTripNo);
        final String _tmpCardno;
        if (_cursor.isNull(_cursorIndexOfCardno)) {
          _tmpCardno = null;
        } else {
          _tmpCardno = _cursor.getString(_cursorIndexOfCardno);
        }
        final int _tmpSerialNo;
        _tmpSerialNo = _cursor.getInt(_cursorIndexOfSerialNo);
        final int _tmpConsigneePin;
        _tmpConsigneePin = _cursor.getInt(_cursorIndexOfConsigneePin);
        final String _tmpDtMessage;
        if (_cursor.isNull(_cursorIndexOfDtMessage)) {
          _tmpDtMessage = null;
        } else {
          _tmpDtMessage = _cursor.getString(_cursorIndexOfDtMessage);
        }
        final String _tmpWayPoint1;
        if (_cursor.isNull(_cursorIndexOfWayPoint1)) {
          _tmpWayPoint1 = null;
        } else {
          _tmpWayPoint1 = _cursor.getString(_cursorIndexOfWayPoint1);
        }
        final String _tmpWayPoint2;
        if (_cursor.isNull(_cursorIndexOfWayPoint2)) {
          _tmpWayPoint2 = null;
        } else {
          _tmpWayPoint2 = _cursor.getString(_cursorIndexOfWayPoint2);
        }
        final String _tmpShipmentId;
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _tmpShipmentId = null;
        } else {
          _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
        }
        final String _tmpTransporter;
        if (_cursor.isNull(_cursorIndexOfTransporter)) {
          _tmpTransporter = null;
        } else {
          _tmpTransporter = _cursor.getString(_cursorIndexOfTransporter);
        }
        final String _tmpDestNodename;
        if (_cursor.isNull(_cursorIndexOfDestNodename)) {
          _tmpDestNodename = null;
        } else {
          _tmpDestNodename = _cursor.getString(_cursorIndexOfDestNodename);
        }
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        final String _tmpInvoice;
        if (_cursor.isNull(_cursorIndexOfInvoice)) {
          _tmpInvoice = null;
        } else {
          _tmpInvoice = _cursor.getString(_cursorIndexOfInvoice);
        }
        // The constructor's parameter order is not the column order: vehicleNo is passed 21st,
        // between dtMessage and wayPoint1, while deta leads. Any change to TripModel's constructor
        // must keep this argument list in step with it.
        _item = new TripModel(_tmpDeta,_tmpShipper,_tmpOrigin,_tmpDelayed,_tmpDeviceId,_tmpSpeed,_tmpDevicetype,_tmpLrgrNo,_tmpEta,_tmpRunningStatus,_tmpConsignorId,_tmpDriverMobile,_tmpTag,_tmpTripStart,_tmpConsignee,_tmpTripNo,_tmpCardno,_tmpSerialNo,_tmpConsigneePin,_tmpDtMessage,_tmpVehicleNo,_tmpWayPoint1,_tmpWayPoint2,_tmpShipmentId,_tmpTransporter,_tmpDestNodename,_tmpDriverName,_tmpInvoice);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a String, double or int, so no
   * type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
