/*
 * Maps Product objects to and from rows of the `product` table through a RoomDatabase. The three
 * writes (insert, update, deleteAll) each run in their own transaction on the calling thread. The
 * three reads (filterBy, findBy, findFavorites) bind their arguments once and return LiveData.
 * That LiveData runs a Callable again whenever the invalidation tracker reports a change to the
 * tables it watches. The column order in the INSERT and UPDATE strings must match bind indexes
 * 1-18 in both adapters, while reads find columns by name. The cursor-to-Product mapping is
 * repeated in every read, so a new column needs edits in all three reads and both adapters.
 */
package net.brasalia.emidapos.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import java.util.concurrent.Callable;

import net.brasalia.emidapos.data.entities.Product;

/**
 * Holds one database handle and three write helpers that are built once and reused. Each read
 * method instead acquires its own query statement per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDAO_Impl implements ProductDAO {
  // Every transaction, query and invalidation-tracker registration in this class goes through this
  // one handle.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement for Product values. insert(List) drives it inside a
  // transaction.
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  // Binds the UPDATE statement keyed on uid. update(Product) uses it and gets back the number of
  // rows changed.
  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  // A single DELETE statement reused across deleteAll calls. Each acquire must be paired with a
  // release so the next call can use it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the three helpers; no SQL runs until one of the DAO methods is called.
  public ProductDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 as NULL and passes any other value through. For example,
        // uid 0 inserts NULL in that column while uid 7 inserts 7. OR ABORT makes a constraint
        // conflict fail the statement instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `product` (`uid`,`id`,`description`,`extendedDescription`,`amount`,`amount_min`,`amount_max`,`categoryId`,`carrierId`,`transTypeId`,`isFavorite`,`smartphoneClass`,`indexPosition`,`isSpecialOccasion`,`fixedFee`,`realFixedFee`,`imageId`,`properties`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // uid is bound without a null check, and reads fill it with getInt. Every other field
        // below binds SQL NULL when the Java value is null.
        stmt.bindLong(1, value.uid);
        // Placeholder indexes are 1-based and follow the column list in createQuery. Inserting a
        // column in the middle means shifting every later index here and in the update adapter.
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.id);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.extendedDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.extendedDescription);
        }
        if (value.amount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.amount);
        }
        if (value.amount_min == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.amount_min);
        }
        if (value.amount_max == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.amount_max);
        }
        if (value.categoryId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.categoryId);
        }
        if (value.carrierId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.carrierId);
        }
        if (value.transTypeId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.transTypeId);
        }
        // The Boolean is stored as an integer with three states: true binds 1, false binds 0, and
        // null binds NULL. The reads turn these back into the same three states.
        final Integer _tmp;
        if (value.isFavorite == null) {
          _tmp = null;
        } else {
          _tmp = value.isFavorite ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.smartphoneClass == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.smartphoneClass);
        }
        if (value.indexPosition == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.indexPosition);
        }
        // isSpecialOccasion is bound directly as a long with no Boolean conversion. It round-trips
        // as a plain nullable integer, unlike isFavorite.
        if (value.isSpecialOccasion == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.isSpecialOccasion);
        }
        if (value.fixedFee == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.fixedFee);
        }
        if (value.realFixedFee == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.realFixedFee);
        }
        if (value.imageId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.imageId);
        }
        if (value.properties == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.properties);
        }
      }
    };
    // The SET list covers all 18 columns, including uid itself, and a 19th placeholder feeds the
    // WHERE clause.
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // A row changes only if its uid equals the object's uid. If nothing matches, the statement
        // changes 0 rows and raises no error.
        return "UPDATE OR ABORT `product` SET `uid` = ?,`id` = ?,`description` = ?,`extendedDescription` = ?,`amount` = ?,`amount_min` = ?,`amount_max` = ?,`categoryId` = ?,`carrierId` = ?,`transTypeId` = ?,`isFavorite` = ?,`smartphoneClass` = ?,`indexPosition` = ?,`isSpecialOccasion` = ?,`fixedFee` = ?,`realFixedFee` = ?,`imageId` = ?,`properties` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Positions 1-18 repeat the insert adapter's binding, except that uid is bound as-is here
        // with no nullif applied.
        stmt.bindLong(1, value.uid);
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.id);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.extendedDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.extendedDescription);
        }
        if (value.amount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.amount);
        }
        if (value.amount_min == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.amount_min);
        }
        if (value.amount_max == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.amount_max);
        }
        if (value.categoryId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.categoryId);
        }
        if (value.carrierId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.carrierId);
        }
        if (value.transTypeId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.transTypeId);
        }
        final Integer _tmp;
        if (value.isFavorite == null) {
          _tmp = null;
        } else {
          _tmp = value.isFavorite ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.smartphoneClass == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.smartphoneClass);
        }
        if (value.indexPosition == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.indexPosition);
        }
        if (value.isSpecialOccasion == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.isSpecialOccasion);
        }
        if (value.fixedFee == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.fixedFee);
        }
        if (value.realFixedFee == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.realFixedFee);
        }
        if (value.imageId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.imageId);
        }
        if (value.properties == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.properties);
        }
        // Position 19 selects the row by the object's uid. Position 1 also writes that same uid,
        // so the key of the updated row stays the same.
        stmt.bindLong(19, value.uid);
      }
    };
    // One shared DELETE statement. deleteAll acquires it, runs it, then releases it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so every product row is removed.
        final String _query = "DELETE FROM product";
        return _query;
      }
    };
  }

  // The whole list is inserted in one transaction. If any element aborts, the exception skips
  // setTransactionSuccessful and endTransaction rolls the whole batch back. For example, in a list
  // of three where the second conflicts, none of the three rows remain.
  @Override
  public void insert(List<Product> product) {
    // Fails fast if this blocking call is made while the thread is inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in list order. An empty list commits a transaction that
      // changed nothing.
      __insertionAdapterOfProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the success flag was set above; otherwise every row written in this call
      // is rolled back.
      __db.endTransaction();
    }
  }

  // Returns the number of rows whose uid matched the given product. For example, it returns 0 when
  // no stored row has that uid.
  @Override
  public Integer update(Product product) {
    __db.assertNotSuspendingTransaction();
    // The count starts at 0 and is increased by whatever handle reports for this single entity.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
      // The return value is computed before the finally block runs. The commit therefore happens
      // before the caller receives the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so callers cannot tell how many rows
      // were deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns products that match both the category and the carrier. Because of the JOIN, only
  // products whose carrierId equals some carrier.id are returned. A null argument binds SQL NULL,
  // and `= NULL` is never true, so a null category or carrier always yields an empty list.
  @Override
  public LiveData<List<Product>> filterBy(String categoryId, String carrierId) {
    final String _sql = "SELECT product.* FROM product JOIN carrier ON carrier.id = product.carrierId WHERE product.categoryId = ? AND product.carrierId = ?";
    // Takes a pooled query with two argument slots. The Callable's finalize hands it back, not the
    // end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // Parameters bind in the order they appear in the SQL: categoryId at 1, then carrierId at 2.
    _argIndex = 2;
    if (carrierId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carrierId);
    }
    // Watches both product and carrier, so a write to either table re-runs the query and pushes a
    // fresh list. The false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product","carrier"}, false, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        // The same bound statement runs again on every evaluation, so the arguments from the
        // original call stay fixed for the life of this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name once per evaluation, and a missing column throws. The
          // selection is product.*, so these names refer to product's columns even though carrier
          // is joined.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExtendedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "extendedDescription");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_min");
          final int _cursorIndexOfAmountMax = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_max");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierId");
          final int _cursorIndexOfTransTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transTypeId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfSmartphoneClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphoneClass");
          final int _cursorIndexOfIndexPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "indexPosition");
          final int _cursorIndexOfIsSpecialOccasion = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialOccasion");
          final int _cursorIndexOfFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedFee");
          final int _cursorIndexOfRealFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "realFixedFee");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          // The list is pre-sized to the row count. A query with no rows yields an empty list,
          // never null.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            // uid is read with no null check; the nullable columns that follow are tested with
            // isNull first.
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfExtendedDescription)) {
              _item.extendedDescription = null;
            } else {
              _item.extendedDescription = _cursor.getString(_cursorIndexOfExtendedDescription);
            }
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _item.amount = null;
            } else {
              _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMin)) {
              _item.amount_min = null;
            } else {
              _item.amount_min = _cursor.getDouble(_cursorIndexOfAmountMin);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMax)) {
              _item.amount_max = null;
            } else {
              _item.amount_max = _cursor.getDouble(_cursorIndexOfAmountMax);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCarrierId)) {
              _item.carrierId = null;
            } else {
              _item.carrierId = _cursor.getString(_cursorIndexOfCarrierId);
            }
            if (_cursor.isNull(_cursorIndexOfTransTypeId)) {
              _item.transTypeId = null;
            } else {
              _item.transTypeId = _cursor.getInt(_cursorIndexOfTransTypeId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            // Any nonzero integer becomes true, 0 becomes false, and NULL stays null. For example,
            // a stored 2 reads back as true.
            _item.isFavorite = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfSmartphoneClass)) {
              _item.smartphoneClass = null;
            } else {
              _item.smartphoneClass = _cursor.getString(_cursorIndexOfSmartphoneClass);
            }
            if (_cursor.isNull(_cursorIndexOfIndexPosition)) {
              _item.indexPosition = null;
            } else {
              _item.indexPosition = _cursor.getInt(_cursorIndexOfIndexPosition);
            }
            if (_cursor.isNull(_cursorIndexOfIsSpecialOccasion)) {
              _item.isSpecialOccasion = null;
            } else {
              _item.isSpecialOccasion = _cursor.getInt(_cursorIndexOfIsSpecialOccasion);
            }
            if (_cursor.isNull(_cursorIndexOfFixedFee)) {
              _item.fixedFee = null;
            } else {
              _item.fixedFee = _cursor.getDouble(_cursorIndexOfFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfRealFixedFee)) {
              _item.realFixedFee = null;
            } else {
              _item.realFixedFee = _cursor.getDouble(_cursorIndexOfRealFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item.imageId = null;
            } else {
              _item.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _item.properties = null;
            } else {
              _item.properties = _cursor.getString(_cursorIndexOfProperties);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws, so a failed evaluation does not
          // leave it open.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this Callable is garbage collected. It is
      // therefore held for as long as the returned LiveData keeps the Callable alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters on the id column, not on the uid key. It returns a list because nothing in this query
  // limits the result to one row. A null productId binds NULL and matches nothing, so the list
  // comes back empty.
  @Override
  public LiveData<List<Product>> findBy(Integer productId) {
    final String _sql = "SELECT * FROM product WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The Integer is widened to long for binding; a value such as 42 binds as 42L.
      _statement.bindLong(_argIndex, productId);
    }
    // Only product is watched, because this query touches no other table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product"}, false, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        // Each time product changes, the query runs again with the productId bound at call time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExtendedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "extendedDescription");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_min");
          final int _cursorIndexOfAmountMax = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_max");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierId");
          final int _cursorIndexOfTransTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transTypeId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfSmartphoneClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphoneClass");
          final int _cursorIndexOfIndexPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "indexPosition");
          final int _cursorIndexOfIsSpecialOccasion = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialOccasion");
          final int _cursorIndexOfFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedFee");
          final int _cursorIndexOfRealFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "realFixedFee");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          // An empty list is returned when no row has the requested id.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfExtendedDescription)) {
              _item.extendedDescription = null;
            } else {
              _item.extendedDescription = _cursor.getString(_cursorIndexOfExtendedDescription);
            }
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _item.amount = null;
            } else {
              _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMin)) {
              _item.amount_min = null;
            } else {
              _item.amount_min = _cursor.getDouble(_cursorIndexOfAmountMin);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMax)) {
              _item.amount_max = null;
            } else {
              _item.amount_max = _cursor.getDouble(_cursorIndexOfAmountMax);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCarrierId)) {
              _item.carrierId = null;
            } else {
              _item.carrierId = _cursor.getString(_cursorIndexOfCarrierId);
            }
            if (_cursor.isNull(_cursorIndexOfTransTypeId)) {
              _item.transTypeId = null;
            } else {
              _item.transTypeId = _cursor.getInt(_cursorIndexOfTransTypeId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            // Uses the same integer-to-Boolean rule as filterBy: nonzero is true, 0 is false, and
            // NULL is null.
            _item.isFavorite = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfSmartphoneClass)) {
              _item.smartphoneClass = null;
            } else {
              _item.smartphoneClass = _cursor.getString(_cursorIndexOfSmartphoneClass);
            }
            if (_cursor.isNull(_cursorIndexOfIndexPosition)) {
              _item.indexPosition = null;
            } else {
              _item.indexPosition = _cursor.getInt(_cursorIndexOfIndexPosition);
            }
            if (_cursor.isNull(_cursorIndexOfIsSpecialOccasion)) {
              _item.isSpecialOccasion = null;
            } else {
              _item.isSpecialOccasion = _cursor.getInt(_cursorIndexOfIsSpecialOccasion);
            }
            if (_cursor.isNull(_cursorIndexOfFixedFee)) {
              _item.fixedFee = null;
            } else {
              _item.fixedFee = _cursor.getDouble(_cursorIndexOfFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfRealFixedFee)) {
              _item.realFixedFee = null;
            } else {
              _item.realFixedFee = _cursor.getDouble(_cursorIndexOfRealFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item.imageId = null;
            } else {
              _item.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _item.properties = null;
            } else {
              _item.properties = _cursor.getString(_cursorIndexOfProperties);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so every evaluation releases its cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the single-argument statement back to the pool once the Callable is collected.
        _statement.release();
      }
    });
  }

  // Returns products flagged as favorites, and the list updates whenever the product table
  // changes.
  @Override
  public LiveData<List<Product>> findFavorites() {
    // Only rows storing exactly 1 match, so 0 and NULL are excluded. The insert and update
    // adapters write 1 for true, so every row saved with isFavorite true appears here.
    final String _sql = "SELECT * FROM product WHERE isFavorite = 1";
    // The query has no placeholders, so nothing is bound and the same SQL runs on every
    // evaluation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only product is watched; changing a row's isFavorite triggers a re-query that adds or drops
    // it from the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product"}, false, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExtendedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "extendedDescription");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_min");
          final int _cursorIndexOfAmountMax = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_max");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierId");
          final int _cursorIndexOfTransTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transTypeId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfSmartphoneClass = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphoneClass");
          final int _cursorIndexOfIndexPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "indexPosition");
          final int _cursorIndexOfIsSpecialOccasion = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialOccasion");
          final int _cursorIndexOfFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedFee");
          final int _cursorIndexOfRealFixedFee = CursorUtil.getColumnIndexOrThrow(_cursor, "realFixedFee");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          // The list is pre-sized to the number of favorite rows and is empty when there are none.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfExtendedDescription)) {
              _item.extendedDescription = null;
            } else {
              _item.extendedDescription = _cursor.getString(_cursorIndexOfExtendedDescription);
            }
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _item.amount = null;
            } else {
              _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMin)) {
              _item.amount_min = null;
            } else {
              _item.amount_min = _cursor.getDouble(_cursorIndexOfAmountMin);
            }
            if (_cursor.isNull(_cursorIndexOfAmountMax)) {
              _item.amount_max = null;
            } else {
              _item.amount_max = _cursor.getDouble(_cursorIndexOfAmountMax);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCarrierId)) {
              _item.carrierId = null;
            } else {
              _item.carrierId = _cursor.getString(_cursorIndexOfCarrierId);
            }
            if (_cursor.isNull(_cursorIndexOfTransTypeId)) {
              _item.transTypeId = null;
            } else {
              _item.transTypeId = _cursor.getInt(_cursorIndexOfTransTypeId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            // A row read here always has isFavorite true, because the WHERE clause admitted only
            // rows storing 1.
            _item.isFavorite = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfSmartphoneClass)) {
              _item.smartphoneClass = null;
            } else {
              _item.smartphoneClass = _cursor.getString(_cursorIndexOfSmartphoneClass);
            }
            if (_cursor.isNull(_cursorIndexOfIndexPosition)) {
              _item.indexPosition = null;
            } else {
              _item.indexPosition = _cursor.getInt(_cursorIndexOfIndexPosition);
            }
            if (_cursor.isNull(_cursorIndexOfIsSpecialOccasion)) {
              _item.isSpecialOccasion = null;
            } else {
              _item.isSpecialOccasion = _cursor.getInt(_cursorIndexOfIsSpecialOccasion);
            }
            if (_cursor.isNull(_cursorIndexOfFixedFee)) {
              _item.fixedFee = null;
            } else {
              _item.fixedFee = _cursor.getDouble(_cursorIndexOfFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfRealFixedFee)) {
              _item.realFixedFee = null;
            } else {
              _item.realFixedFee = _cursor.getDouble(_cursorIndexOfRealFixedFee);
            }
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item.imageId = null;
            } else {
              _item.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfProperties)) {
              _item.properties = null;
            } else {
              _item.properties = _cursor.getString(_cursorIndexOfProperties);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, matching the other two reads.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement to the pool once this Callable is no longer reachable.
        _statement.release();
      }
    });
  }

  // Returns an empty list, meaning no converter classes are needed. Every field here binds and
  // reads as a long, double or string, with isFavorite handled inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
