/*
 * Stores, clears and lists rows of the product_batch_settlement table through one RoomDatabase
 * handle that all three operations share. The constructor builds an insert adapter and a
 * delete-all statement once, and create and deleteAll reuse them for every call. Both writes run
 * inside a transaction that commits only if the statement finishes. getAll reads the table through
 * a cursor and maps each column to the matching ProductBatchSettlement field, keeping SQL NULL as
 * Java null for the nullable columns.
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

import net.brasalia.emidapos.data.entities.ProductBatchSettlement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductBatchSettlementDAO_Impl implements ProductBatchSettlementDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductBatchSettlement> __insertionAdapterOfProductBatchSettlement;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductBatchSettlementDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductBatchSettlement = new EntityInsertionAdapter<ProductBatchSettlement>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL rather than 0. Under OR ABORT, a constraint
        // conflict aborts the statement and throws.
        return "INSERT OR ABORT INTO `product_batch_settlement` (`uid`,`product_id`,`amount`,`trans_type`,`description`,`rec_id`,`account`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductBatchSettlement value) {
        // uid and product_id are bound with no null check. The remaining five columns bind NULL
        // when their field is null.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.product_id);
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
    // Compiled once and shared across calls. deleteAll must acquire it before use and release it
    // afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_batch_settlement";
        return _query;
      }
    };
  }

  @Override
  public void create(final ProductBatchSettlement product) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductBatchSettlement.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally, after endTransaction, so it goes back to the shared
    // slot even when the delete fails.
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
  public List<ProductBatchSettlement> getAll() {
    final String _sql = "SELECT * FROM product_batch_settlement";
    // The query has no placeholders, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRecId = CursorUtil.getColumnIndexOrThrow(_cursor, "rec_id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<ProductBatchSettlement> _result = new ArrayList<ProductBatchSettlement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductBatchSettlement _item;
        _item = new ProductBatchSettlement();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.product_id = _cursor.getInt(_cursorIndexOfProductId);
        // isNull is checked first so that a NULL amount stays null instead of being read as a
        // number.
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
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The entity needs no type converters, so this list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
