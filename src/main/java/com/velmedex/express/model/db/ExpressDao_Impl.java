/*
 * Stores and reads shipment records in the user_express table. The constructor builds three
 * statement adapters that share the database handle: an insert-or-replace, a delete by id and an
 * update by id, each binding an entity's fields to numbered placeholders. Each write method wraps
 * its adapter call in a transaction that commits only once setTransactionSuccessful is reached, so
 * a thrown exception rolls the write back. The two queries prepare a pooled statement up front and
 * return a Maybe whose callable runs only on subscription. It turns each cursor row back into an
 * ExpressEntity, and the trace list passes through TracesConverter in both directions.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ExpressDao_Impl implements ExpressDao {
  /**
   * Shared by all three adapters and both queries; it also owns the transactions that the write
   * methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Serves both insert and insertAll; the placeholder numbers used in bind must follow the column
   * list in createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfExpressEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfExpressEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfExpressEntity;

  public ExpressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpressEntity = new EntityInsertionAdapter<ExpressEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key, while any other
        // id is kept and, with OR REPLACE, overwrites the row already holding it. Example: id 0
        // inserts a new row, and id 7 replaces row 7 if it exists.
        return "INSERT OR REPLACE INTO `user_express`(`id`,`logistic_code`,`shipper_code`,`shipper_name`,`state`,`state_ex`,`traces_list`,`goods_name`,`channel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpressEntity value) {
        // Each nullable string gets an explicit bindNull branch, so an absent field is stored as
        // NULL rather than being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getLogisticCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogisticCode());
        }
        if (value.getShipperCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipperCode());
        }
        if (value.getShipperName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShipperName());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getStateEx() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStateEx());
        }
        final String _tmp;
        // The whole trace list goes into one text column as whatever covert returns; a null return
        // is written as NULL.
        _tmp = TracesConverter.covert(value.getTraces());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGoodsName());
        }
        // channel is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(9, value.getChannel());
      }
    };
    this.__deletionAdapterOfExpressEntity = new EntityDeletionOrUpdateAdapter<ExpressEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row; the other fields of the passed entity play no part in the
        // delete.
        return "DELETE FROM `user_express` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpressEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfExpressEntity = new EntityDeletionOrUpdateAdapter<ExpressEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine for the SET list, in the same order as the insert, and the tenth
        // for the WHERE id. OR ABORT stops the statement on a constraint violation instead of
        // replacing rows.
        return "UPDATE OR ABORT `user_express` SET `id` = ?,`logistic_code` = ?,`shipper_code` = ?,`shipper_name` = ?,`state` = ?,`state_ex` = ?,`traces_list` = ?,`goods_name` = ?,`channel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpressEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getLogisticCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogisticCode());
        }
        if (value.getShipperCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipperCode());
        }
        if (value.getShipperName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShipperName());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getStateEx() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStateEx());
        }
        final String _tmp;
        _tmp = TracesConverter.covert(value.getTraces());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGoodsName());
        }
        stmt.bindLong(9, value.getChannel());
        // Matches the row by the entity's current id; an id not in the table changes nothing and
        // adds 0 to the count.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<ExpressEntity> expressList) {
    // The whole list is written in one transaction, so if any row fails, endTransaction runs
    // without the success mark and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpressEntity.insert(expressList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(ExpressEntity express) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replaced row; for an entity with id 0, this
      // is the newly assigned key.
      long _result = __insertionAdapterOfExpressEntity.insertAndReturnId(express);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ExpressEntity express) {
    __db.beginTransaction();
    try {
      // An entity whose id is not in the table affects no rows.
      __deletionAdapterOfExpressEntity.handle(express);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(ExpressEntity express) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so for one entity the result is 0 or 1, because
      // id is the key.
      _total += __updateAdapterOfExpressEntity.handle(express);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<ExpressEntity> expressList) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per entity and sums the changed-row counts. Example:
      // for three entities where one id is missing, the result is 2.
      _total += __updateAdapterOfExpressEntity.handleMultiple(expressList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ExpressEntity>> getAll() {
    final String _sql = "SELECT * FROM user_express";
    // acquire takes a statement from a shared pool, sized here for zero arguments; finalize below
    // returns it once the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing is queried until the Maybe is subscribed, and each subscription reruns the query on
    // the subscribing thread. The list is never null, so the Maybe emits a list, which is empty
    // when the table is.
    return Maybe.fromCallable(new Callable<List<ExpressEntity>>() {
      @Override
      public List<ExpressEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query, so the table's column order
          // does not matter; a missing column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLogisticCode = _cursor.getColumnIndexOrThrow("logistic_code");
          final int _cursorIndexOfShipperCode = _cursor.getColumnIndexOrThrow("shipper_code");
          final int _cursorIndexOfShipperName = _cursor.getColumnIndexOrThrow("shipper_name");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfStateEx = _cursor.getColumnIndexOrThrow("state_ex");
          final int _cursorIndexOfTraces = _cursor.getColumnIndexOrThrow("traces_list");
          final int _cursorIndexOfGoodsName = _cursor.getColumnIndexOrThrow("goods_name");
          final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
          // getCount sizes the list to the row count up front, so adding the rows never regrows
          // it.
          final List<ExpressEntity> _result = new ArrayList<ExpressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressEntity _item;
            _item = new ExpressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpLogisticCode;
            _tmpLogisticCode = _cursor.getString(_cursorIndexOfLogisticCode);
            _item.setLogisticCode(_tmpLogisticCode);
            final String _tmpShipperCode;
            _tmpShipperCode = _cursor.getString(_cursorIndexOfShipperCode);
            _item.setShipperCode(_tmpShipperCode);
            final String _tmpShipperName;
            _tmpShipperName = _cursor.getString(_cursorIndexOfShipperName);
            _item.setShipperName(_tmpShipperName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpStateEx;
            _tmpStateEx = _cursor.getString(_cursorIndexOfStateEx);
            _item.setStateEx(_tmpStateEx);
            final List<com.velmedex.express.model.entity.Traces> _tmpTraces;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTraces);
            // revert turns the stored text back into the trace list written by covert on insert or
            // update.
            _tmpTraces = TracesConverter.revert(_tmp);
            _item.setTraces(_tmpTraces);
            final String _tmpGoodsName;
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            _item.setGoodsName(_tmpGoodsName);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            _item.setChannel(_tmpChannel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even if a setter or revert throws part
          // way through.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only here, because every new subscription may run it
        // again while the Maybe is still reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ExpressEntity>> getWhere(String logisticCode) {
    final String _sql = "SELECT * FROM user_express WHERE logistic_code=?";
    // A pooled statement with one argument slot; the argument is bound now, so every later
    // subscription queries with the same code.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (logisticCode == null) {
      // A null code binds NULL, and since logistic_code = NULL is never true in SQL, the Maybe
      // then emits an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logisticCode);
    }
    return Maybe.fromCallable(new Callable<List<ExpressEntity>>() {
      @Override
      public List<ExpressEntity> call() throws Exception {
        // Rows are mapped just as in getAll; several rows may come back, because logistic_code is
        // not the key.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLogisticCode = _cursor.getColumnIndexOrThrow("logistic_code");
          final int _cursorIndexOfShipperCode = _cursor.getColumnIndexOrThrow("shipper_code");
          final int _cursorIndexOfShipperName = _cursor.getColumnIndexOrThrow("shipper_name");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfStateEx = _cursor.getColumnIndexOrThrow("state_ex");
          final int _cursorIndexOfTraces = _cursor.getColumnIndexOrThrow("traces_list");
          final int _cursorIndexOfGoodsName = _cursor.getColumnIndexOrThrow("goods_name");
          final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
          final List<ExpressEntity> _result = new ArrayList<ExpressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressEntity _item;
            _item = new ExpressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpLogisticCode;
            _tmpLogisticCode = _cursor.getString(_cursorIndexOfLogisticCode);
            _item.setLogisticCode(_tmpLogisticCode);
            final String _tmpShipperCode;
            _tmpShipperCode = _cursor.getString(_cursorIndexOfShipperCode);
            _item.setShipperCode(_tmpShipperCode);
            final String _tmpShipperName;
            _tmpShipperName = _cursor.getString(_cursorIndexOfShipperName);
            _item.setShipperName(_tmpShipperName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpStateEx;
            _tmpStateEx = _cursor.getString(_cursorIndexOfStateEx);
            _item.setStateEx(_tmpStateEx);
            final List<com.velmedex.express.model.entity.Traces> _tmpTraces;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTraces);
            _tmpTraces = TracesConverter.revert(_tmp);
            _item.setTraces(_tmpTraces);
            final String _tmpGoodsName;
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            _item.setGoodsName(_tmpGoodsName);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            _item.setChannel(_tmpChannel);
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
}
