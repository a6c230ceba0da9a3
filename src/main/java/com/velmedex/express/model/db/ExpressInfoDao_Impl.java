/*
 * Reads and writes rows of the express_info table, each holding an id, a name, a phone and a
 * pinyin text. A single insert-or-replace adapter, built in the constructor, serves both write
 * methods. Each write runs in a transaction that commits only when setTransactionSuccessful is
 * reached. The two queries bind their arguments into a pooled statement, then defer the query to a
 * Maybe that maps each cursor row to a new ExpressInfo through its setters.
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

@SuppressWarnings("unchecked")
public class ExpressInfoDao_Impl implements ExpressInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfExpressInfo;

  public ExpressInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpressInfo = new EntityInsertionAdapter<ExpressInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new key; a nonzero id
        // replaces the row holding that id.
        return "INSERT OR REPLACE INTO `express_info`(`id`,`express_name`,`express_phone`,`pinyin`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpressInfo value) {
        // Title is stored in express_name and phone in express_phone; the placeholder order must
        // follow the column list in createQuery.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getPinyin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPinyin());
        }
      }
    };
  }

  @Override
  public void insertAll(List<ExpressInfo> infoList) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure part way through leaves none of the
      // rows written.
      __insertionAdapterOfExpressInfo.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(ExpressInfo info) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigned or reused for this entity.
      long _result = __insertionAdapterOfExpressInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ExpressInfo>> getAll() {
    final String _sql = "SELECT * FROM express_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs only when subscribed and again on each subscription; the list is never null, so the
    // Maybe always emits a list, possibly empty.
    return Maybe.fromCallable(new Callable<List<ExpressInfo>>() {
      @Override
      public List<ExpressInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // express_name is read back into title, mirroring how the insert writes it.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("express_name");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("express_phone");
          final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
          final List<ExpressInfo> _result = new ArrayList<ExpressInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressInfo _item;
            _item = new ExpressInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpPinyin;
            _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.setPinyin(_tmpPinyin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only once the callable is unreachable, because each
        // subscription may run it again.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ExpressInfo>> getWhere(String expressName) {
    final String _sql = "SELECT * FROM express_info WHERE express_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which matches no row under =, so the result is an empty list.
    if (expressName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, expressName);
    }
    return Maybe.fromCallable(new Callable<List<ExpressInfo>>() {
      @Override
      public List<ExpressInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("express_name");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("express_phone");
          final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
          final List<ExpressInfo> _result = new ArrayList<ExpressInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExpressInfo _item;
            _item = new ExpressInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpPinyin;
            _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.setPinyin(_tmpPinyin);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even if a setter throws.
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
