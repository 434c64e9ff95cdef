package net.brasalia.emidapos.di;

import dagger.Module;
import dagger.Provides;

import net.brasalia.emidapos.data.dao.AdminDAO;
import net.brasalia.emidapos.data.dao.CarrierDAO;
import net.brasalia.emidapos.data.dao.CategoryDAO;
import net.brasalia.emidapos.data.dao.ProductDAO;
import net.brasalia.emidapos.data.db.AppDatabase;

/**
 * Hands out the DAOs of the database, in the shape of a Kotlin object: the one instance is
 * INSTANCE, which the generated factories call.
 */
@Module
public final class DataBaseModule {
    public static final DataBaseModule INSTANCE = new DataBaseModule();

    private DataBaseModule() {
    }

    @Provides
    public AdminDAO provideAdminDAO(AppDatabase db) {
        return db.adminDAO();
    }

    @Provides
    public CarrierDAO provideCarrierDAO(AppDatabase db) {
        return db.carrierDAO();
    }

    @Provides
    public CategoryDAO provideCategoryDAO(AppDatabase db) {
        return db.categoryDAO();
    }

    @Provides
    public ProductDAO provideProductDAO(AppDatabase db) {
        return db.productDAO();
    }
}
