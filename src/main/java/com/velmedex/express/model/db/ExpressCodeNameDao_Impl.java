/*
 * Implements the express_code_name DAO over a RoomDatabase. An insertion adapter binds entity
 * fields to an INSERT OR REPLACE statement, and each write runs in its own transaction. Each read
 * prepares its query at call time and runs it when the returned Maybe is subscribed. It maps every
 * cursor row into a new ExpressCodeName.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ExpressCodeNameDao_Impl implements ExpressCodeNameDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfExpressCodeName;

  public ExpressCodeNameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpressCodeName = new EntityInsertionAdapter<ExpressCodeName>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL, so SQLite assigns the next autoincrement id. For example, a
        // new entity with id 0 gets a fresh row, while one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `express_code_name`(`id`,`express_code`,`express_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpressCodeName value) {
        // Indexes are 1-based and follow the column order in the statement above. Null strings are
        // bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getExpressCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExpressCode());
        }
        if (value.getExpressName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExpressName());
        }
      }
    };
  }

  @Override
  public void insertAll(List<ExpressCodeName> entities) {
    // The whole list goes in under one transaction, so if any row fails, none of the list is
    // committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpressCodeName.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(ExpressCodeName entities) {
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the inserted or replacing row, which is the assigned id
      // for a new entity.
      long _result = __insertionAdapterOfExpressCodeName.insertAndReturnId(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ExpressCodeName>> getAll() {
    final String _sql = "SELECT * FROM express_code_name";
    // Acquires a pooled statement with zero arguments. The same statement is reused on every
    // subscription to the returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<ExpressCodeName>>() {
      @Override
      public List<ExpressCodeName> call() throws Exception {
        // The query runs on whatever thread subscribes. Each subscription queries again, so it
        // sees current data.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfExpressCode = _cursor.getColumnIndexOrThrow("express_code");
          final int _cursorIndexOfExpressName = _cursor.getColumnIndexOrThrow("express_name");
          // Sized to the row count. An empty table gives an empty list, which is still emitted as
          // a success, not as an empty Maybe.
          final List<ExpressCodeName> _result = new ArrayList<ExpressCodeName>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressCodeName _item;
            _item = new ExpressCodeName();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpressCode;
            _tmpExpressCode = _cursor.getString(_cursorIndexOfExpressCode);
            _item.setExpressCode(_tmpExpressCode);
            final String _tmpExpressName;
            _tmpExpressName = _cursor.getString(_cursorIndexOfExpressName);
            _item.setExpressName(_tmpExpressName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is garbage-collected, since
        // every subscription needs it.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ExpressCodeName>> getWhere(String expressCode) {
    final String _sql = "SELECT * FROM express_code_name WHERE express_code=?";
    // One argument slot, filled below before the Maybe is returned, so later changes to the
    // caller's string have no effect.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (expressCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, expressCode);
    }
    return Maybe.fromCallable(new Callable<List<ExpressCodeName>>() {
      @Override
      public List<ExpressCodeName> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfExpressCode = _cursor.getColumnIndexOrThrow("express_code");
          final int _cursorIndexOfExpressName = _cursor.getColumnIndexOrThrow("express_name");
          final List<ExpressCodeName> _result = new ArrayList<ExpressCodeName>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressCodeName _item;
            _item = new ExpressCodeName();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpressCode;
            _tmpExpressCode = _cursor.getString(_cursorIndexOfExpressCode);
            _item.setExpressCode(_tmpExpressCode);
            final String _tmpExpressName;
            _tmpExpressName = _cursor.getString(_cursorIndexOfExpressName);
            _item.setExpressName(_tmpExpressName);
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
