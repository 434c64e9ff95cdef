/*
 * Provides the concrete AppDatabase that Room instantiates. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops and validates six tables: carrier, product, admin,
 * product_batch, category and product_batch_settlement. The delegate also records the schema
 * identity hash in room_master_table. createInvalidationTracker registers the same six tables for
 * change notification, and clearAllTables empties them in one transaction. Each DAO getter lazily
 * builds one implementation bound to this database and returns that same object on every later
 * call. The type-converter and auto-migration hooks report empty collections.
 */
package net.brasalia.emidapos.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.brasalia.emidapos.data.dao.CarrierDAO;
import net.brasalia.emidapos.data.dao.CarrierDAO_Impl;
import net.brasalia.emidapos.data.dao.ProductDAO;
import net.brasalia.emidapos.data.dao.ProductDAO_Impl;
import net.brasalia.emidapos.data.dao.AdminDAO;
import net.brasalia.emidapos.data.dao.AdminDAO_Impl;
import net.brasalia.emidapos.data.dao.ProductBatchDAO;
import net.brasalia.emidapos.data.dao.ProductBatchDAO_Impl;
import net.brasalia.emidapos.data.dao.CategoryDAO;
import net.brasalia.emidapos.data.dao.CategoryDAO_Impl;
import net.brasalia.emidapos.data.dao.ProductBatchSettlementDAO;
import net.brasalia.emidapos.data.dao.ProductBatchSettlementDAO_Impl;

/**
 * Written by hand in the shape room-compiler generates, because no annotation processor runs in
 * this build. Room.databaseBuilder finds it by the name AppDatabase_Impl. The tables and columns
 * follow the entities in data/entities and the SQL of the DAO implementations; changing one means
 * changing the other, the identity hash and AppDatabase's version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is created lazily, once. volatile makes a field written inside the synchronized block
  // visible to the unlocked read at the start of its getter.
  private volatile CarrierDAO _carrierDAO;

  private volatile ProductDAO _productDAO;

  private volatile AdminDAO _adminDAO;

  private volatile ProductBatchDAO _productBatchDAO;

  private volatile CategoryDAO _categoryDAO;

  private volatile ProductBatchSettlementDAO _productBatchSettlementDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's 8 is the schema version that RoomOpenHelper uses for the SQLite file. The two
    // strings after the delegate are the identity hash and the legacy hash. On open,
    // RoomOpenHelper compares the hash stored in room_master_table with them and refuses the file
    // if it matches neither. A schema change therefore needs the tables, onValidateSchema, the
    // hash and the version changed together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table already in the file is left untouched.
        // The columns and constraints here must agree with onValidateSchema below, or validation
        // fails after a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `carrier` (`id` TEXT, `imageId` TEXT, `description` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // product has eighteen columns. Apart from the autoincrement uid, all are nullable, which
        // matches the Column entries with notNull false in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `description` TEXT, `extendedDescription` TEXT, `amount` REAL, `amount_min` REAL, `amount_max` REAL, `categoryId` TEXT, `carrierId` TEXT, `transTypeId` INTEGER, `isFavorite` INTEGER, `smartphoneClass` TEXT, `indexPosition` INTEGER, `isSpecialOccasion` INTEGER, `fixedFee` REAL, `realFixedFee` REAL, `imageId` TEXT, `properties` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `admin` (`id` INTEGER, `type` INTEGER, `description` TEXT, `display` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Apart from uid, product_id is the only NOT NULL column, matching the unguarded bind of
        // product_id in ProductBatchDAO_Impl.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_batch` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `amount` REAL, `trans_type` INTEGER, `description` TEXT, `rec_id` INTEGER, `account` TEXT)");
        // In category, id is NOT NULL even though uid is the key. Validation expects exactly this.
        db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `imageId` TEXT)");
        // product_batch_settlement has the same column list as product_batch, column for column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_batch_settlement` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `amount` REAL, `trans_type` INTEGER, `description` TEXT, `rec_id` INTEGER, `account` TEXT)");
        // room_master_table holds the identity hash in a single row keyed 42.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites that row on each run. The string must equal the first hash
        // passed to RoomOpenHelper, or the next open is refused.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'add3fb54fc3dd4fbf209a8d2e5e6b404')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These drops run on a destructive migration. The registered callbacks are told only after
        // every table has been dropped.
        db.execSQL("DROP TABLE IF EXISTS `carrier`");
        db.execSQL("DROP TABLE IF EXISTS `product`");
        db.execSQL("DROP TABLE IF EXISTS `admin`");
        db.execSQL("DROP TABLE IF EXISTS `product_batch`");
        db.execSQL("DROP TABLE IF EXISTS `category`");
        db.execSQL("DROP TABLE IF EXISTS `product_batch_settlement`");
        // mCallbacks is copied into a local and may be null, hence the check before looping.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after the tables are created, so callbacks can already write to them.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both work against the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before any migration alters the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each table's expected shape is built as a TableInfo from Column(name, type, notNull,
        // primary key position, default, origin). Map capacities only size the maps.
        final HashMap<String, TableInfo.Column> _columnsCarrier = new HashMap<String, TableInfo.Column>(4);
        _columnsCarrier.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarrier.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarrier.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is notNull and has key position 1. Every other column has position 0, meaning it is
        // not part of the key.
        _columnsCarrier.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarrier = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarrier = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarrier = new TableInfo("carrier", _columnsCarrier, _foreignKeysCarrier, _indicesCarrier);
        // TableInfo.read reads the table as it exists in the file. The equals call then compares
        // its columns, foreign keys and indices with the expected ones.
        final TableInfo _existingCarrier = TableInfo.read(db, "carrier");
        // The first mismatching table returns a failure carrying both the expected and the found
        // shape. Tables after it are not checked.
        if (!_infoCarrier.equals(_existingCarrier)) {
          return new RoomOpenHelper.ValidationResult(false, "carrier(net.brasalia.emidapos.data.entities.Carrier).\n"
                  + " Expected:\n" + _infoCarrier + "\n"
                  + " Found:\n" + _existingCarrier);
        }
        // Capacity 18 matches the eighteen product columns created above.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(18);
        _columnsProduct.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("extendedDescription", new TableInfo.Column("extendedDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("amount_min", new TableInfo.Column("amount_min", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("amount_max", new TableInfo.Column("amount_max", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("carrierId", new TableInfo.Column("carrierId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("transTypeId", new TableInfo.Column("transTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("smartphoneClass", new TableInfo.Column("smartphoneClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("indexPosition", new TableInfo.Column("indexPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isSpecialOccasion", new TableInfo.Column("isSpecialOccasion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("fixedFee", new TableInfo.Column("fixedFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("realFixedFee", new TableInfo.Column("realFixedFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("properties", new TableInfo.Column("properties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(db, "product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(net.brasalia.emidapos.data.entities.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // The admin columns are all nullable except the key.
        final HashMap<String, TableInfo.Column> _columnsAdmin = new HashMap<String, TableInfo.Column>(5);
        _columnsAdmin.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdmin.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdmin.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdmin.put("display", new TableInfo.Column("display", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdmin.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdmin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdmin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdmin = new TableInfo("admin", _columnsAdmin, _foreignKeysAdmin, _indicesAdmin);
        final TableInfo _existingAdmin = TableInfo.read(db, "admin");
        if (!_infoAdmin.equals(_existingAdmin)) {
          return new RoomOpenHelper.ValidationResult(false, "admin(net.brasalia.emidapos.data.entities.Admin).\n"
                  + " Expected:\n" + _infoAdmin + "\n"
                  + " Found:\n" + _existingAdmin);
        }
        final HashMap<String, TableInfo.Column> _columnsProductBatch = new HashMap<String, TableInfo.Column>(7);
        _columnsProductBatch.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // product_id is notNull here to match NOT NULL in createAllTables. Changing only one side
        // makes validation fail.
        _columnsProductBatch.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatch.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatch.put("trans_type", new TableInfo.Column("trans_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatch.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatch.put("rec_id", new TableInfo.Column("rec_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatch.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductBatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductBatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductBatch = new TableInfo("product_batch", _columnsProductBatch, _foreignKeysProductBatch, _indicesProductBatch);
        final TableInfo _existingProductBatch = TableInfo.read(db, "product_batch");
        if (!_infoProductBatch.equals(_existingProductBatch)) {
          return new RoomOpenHelper.ValidationResult(false, "product_batch(net.brasalia.emidapos.data.entities.ProductBatch).\n"
                  + " Expected:\n" + _infoProductBatch + "\n"
                  + " Found:\n" + _existingProductBatch);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        // category.id is notNull, mirroring its NOT NULL in createAllTables.
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(db, "category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(net.brasalia.emidapos.data.entities.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsProductBatchSettlement = new HashMap<String, TableInfo.Column>(7);
        _columnsProductBatchSettlement.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Same notNull rule as product_batch.product_id.
        _columnsProductBatchSettlement.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatchSettlement.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatchSettlement.put("trans_type", new TableInfo.Column("trans_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatchSettlement.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatchSettlement.put("rec_id", new TableInfo.Column("rec_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBatchSettlement.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductBatchSettlement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductBatchSettlement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductBatchSettlement = new TableInfo("product_batch_settlement", _columnsProductBatchSettlement, _foreignKeysProductBatchSettlement, _indicesProductBatchSettlement);
        final TableInfo _existingProductBatchSettlement = TableInfo.read(db, "product_batch_settlement");
        if (!_infoProductBatchSettlement.equals(_existingProductBatchSettlement)) {
          return new RoomOpenHelper.ValidationResult(false, "product_batch_settlement(net.brasalia.emidapos.data.entities.ProductBatchSettlement).\n"
                  + " Expected:\n" + _infoProductBatchSettlement + "\n"
                  + " Found:\n" + _existingProductBatchSettlement);
        }
        // This point is reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "add3fb54fc3dd4fbf209a8d2e5e6b404", "1485cf93bb9eae7e0e104b8e56f53340");
    // The helper configuration carries the database file name and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory taken from the configuration builds the concrete SQLite helper that wraps the
    // callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These six tables are the ones whose writes notify observers. There are no shadow tables or
    // views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "carrier","product","admin","product_batch","category","product_batch_settlement");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    // Opening the writable database here may trigger creation or migration through the callback
    // above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure partway through rolls every table back
      // to its previous state.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `carrier`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `admin`");
      _db.execSQL("DELETE FROM `product_batch`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `product_batch_settlement`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint copies the log into the main file. The cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction. In that case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs. Every list is
    // empty, so no type converters are required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CarrierDAO.class, CarrierDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDAO.class, ProductDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdminDAO.class, AdminDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductBatchDAO.class, ProductBatchDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDAO.class, CategoryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductBatchSettlementDAO.class, ProductBatchSettlementDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are provided, so a version change has to be handled through the database
    // builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CarrierDAO carrierDAO() {
    // Double-checked locking: the common path reads the volatile field without locking. Only early
    // callers lock on this database and recheck, so one CarrierDAO_Impl at most is built.
    if (_carrierDAO != null) {
      return _carrierDAO;
    } else {
      synchronized(this) {
        if(_carrierDAO == null) {
          _carrierDAO = new CarrierDAO_Impl(this);
        }
        return _carrierDAO;
      }
    }
  }

  @Override
  public ProductDAO productDAO() {
    // Uses the same lazy, single-instance pattern as carrierDAO.
    if (_productDAO != null) {
      return _productDAO;
    } else {
      synchronized(this) {
        if(_productDAO == null) {
          _productDAO = new ProductDAO_Impl(this);
        }
        return _productDAO;
      }
    }
  }

  @Override
  public AdminDAO adminDAO() {
    // Uses the same lazy, single-instance pattern as carrierDAO.
    if (_adminDAO != null) {
      return _adminDAO;
    } else {
      synchronized(this) {
        if(_adminDAO == null) {
          _adminDAO = new AdminDAO_Impl(this);
        }
        return _adminDAO;
      }
    }
  }

  @Override
  public ProductBatchDAO productBatchDAO() {
    // Uses the same lazy, single-instance pattern. All callers share one ProductBatchDAO_Impl and
    // its compiled statements.
    if (_productBatchDAO != null) {
      return _productBatchDAO;
    } else {
      synchronized(this) {
        if(_productBatchDAO == null) {
          _productBatchDAO = new ProductBatchDAO_Impl(this);
        }
        return _productBatchDAO;
      }
    }
  }

  @Override
  public CategoryDAO categoryDAO() {
    // Uses the same lazy, single-instance pattern as carrierDAO.
    if (_categoryDAO != null) {
      return _categoryDAO;
    } else {
      synchronized(this) {
        if(_categoryDAO == null) {
          _categoryDAO = new CategoryDAO_Impl(this);
        }
        return _categoryDAO;
      }
    }
  }

  @Override
  public ProductBatchSettlementDAO productBatchSettlementDAO() {
    // Uses the same lazy, single-instance pattern as carrierDAO.
    if (_productBatchSettlementDAO != null) {
      return _productBatchSettlementDAO;
    } else {
      synchronized(this) {
        if(_productBatchSettlementDAO == null) {
          _productBatchSettlementDAO = new ProductBatchSettlementDAO_Impl(this);
        }
        return _productBatchSettlementDAO;
      }
    }
  }
}
