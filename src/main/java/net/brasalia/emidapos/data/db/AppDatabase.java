/*
 * Declares the Room database holding six entity tables, with one abstract accessor per table's DAO
 * that Room implements. Callers obtain DAOs only through this class.
 */
package net.brasalia.emidapos.data.db;

import androidx.room.RoomDatabase;

import net.brasalia.emidapos.data.dao.AdminDAO;
import net.brasalia.emidapos.data.dao.CarrierDAO;
import net.brasalia.emidapos.data.dao.CategoryDAO;
import net.brasalia.emidapos.data.dao.ProductBatchDAO;
import net.brasalia.emidapos.data.dao.ProductBatchSettlementDAO;
import net.brasalia.emidapos.data.dao.ProductDAO;
import net.brasalia.emidapos.data.entities.Admin;
import net.brasalia.emidapos.data.entities.Carrier;
import net.brasalia.emidapos.data.entities.Category;
import net.brasalia.emidapos.data.entities.Product;
import net.brasalia.emidapos.data.entities.ProductBatch;
import net.brasalia.emidapos.data.entities.ProductBatchSettlement;

/**
 * Room compares this version with the version stored on the device when it opens the database.
 */
@androidx.room.Database(entities = {
        Carrier.class,
        Product.class,
        Admin.class,
        ProductBatch.class,
        Category.class,
        ProductBatchSettlement.class
        },
        version = 8)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CarrierDAO carrierDAO();
    public abstract ProductDAO productDAO();
    public abstract AdminDAO adminDAO();
    public abstract ProductBatchDAO productBatchDAO();
    public abstract CategoryDAO categoryDAO();
    public abstract ProductBatchSettlementDAO productBatchSettlementDAO();
}
