/*
 * Runs the three ProductBatchDAO operations on product_batch through the shared RoomDatabase.
 * create binds a ProductBatch into a reusable INSERT and runs it in its own transaction. deleteAll
 * borrows a pooled DELETE statement, runs it in a transaction and hands it back. getAll reads
 * every row through a cursor and copies each column into a fresh ProductBatch, keeping SQL NULL as
 * Java null for the nullable columns. Each method first asserts that it is not called inside a
 * suspending transaction.
 */
package net.brasalia.emidapos.data.dao;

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

import net.brasalia.emidapos.data.entities.ProductBatch;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductBatchDAO_Impl implements ProductBatchDAO {
  private final RoomDatabase __db;

  // Built once in the constructor; it compiles the INSERT below and binds one entity per insert
  // call.
  private final EntityInsertionAdapter<ProductBatch> __insertionAdapterOfProductBatch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductBatchDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductBatch = new EntityInsertionAdapter<ProductBatch>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next autoincrement key. A
        // uid of 0 gets a new key, while a uid of 5 is stored as 5. OR ABORT makes a clash with an
        // existing uid fail the statement with a constraint exception.
        return "INSERT OR ABORT INTO `product_batch` (`uid`,`product_id`,`amount`,`trans_type`,`description`,`rec_id`,`account`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductBatch value) {
        // uid and product_id are bound directly, with no null branch, and product_id is NOT NULL
        // in the table.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.product_id);
        // Each nullable column binds NULL for a null field, so a missing amount is stored as NULL
        // rather than as 0.
        if (value.amount == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.amount);
        }
        if (value.trans_type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.trans_type);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.rec_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.rec_id);
        }
        if (value.account == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.account);
        }
      }
    };
    // The DELETE is compiled once and lent out by acquire and release, so repeated deleteAll calls
    // reuse one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_batch";
        return _query;
      }
    };
  }

  @Override
  public void create(final ProductBatch product) {
    __db.assertNotSuspendingTransaction();
    // The transaction ends in finally. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductBatch.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back after the transaction ends, in finally, whether or not the
      // delete succeeded.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ProductBatch> getAll() {
    final String _sql = "SELECT * FROM product_batch";
    // The 0 means the query has no bind arguments. The query object comes from a pool and is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRecId = CursorUtil.getColumnIndexOrThrow(_cursor, "rec_id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      // getCount sizes the list up front. An empty table yields an empty list, never null.
      final List<ProductBatch> _result = new ArrayList<ProductBatch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductBatch _item;
        _item = new ProductBatch();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.product_id = _cursor.getInt(_cursorIndexOfProductId);
        // isNull is checked first because getDouble and getInt cannot return null, so a NULL
        // column would otherwise come back as a number.
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _item.amount = null;
        } else {
          _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
        }
        if (_cursor.isNull(_cursorIndexOfTransType)) {
          _item.trans_type = null;
        } else {
          _item.trans_type = _cursor.getInt(_cursorIndexOfTransType);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfRecId)) {
          _item.rec_id = null;
        } else {
          _item.rec_id = _cursor.getInt(_cursorIndexOfRecId);
        }
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _item.account = null;
        } else {
          _item.account = _cursor.getString(_cursorIndexOfAccount);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
