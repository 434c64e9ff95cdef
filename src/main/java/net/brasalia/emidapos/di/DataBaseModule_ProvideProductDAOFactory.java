/*
 * Supplies the ProductDAO: each get() takes an AppDatabase from dbProvider and passes it to
 * DataBaseModule's provideProductDAO. No DAO is cached in this factory, so every get() calls the
 * module again, and a null DAO ends in a NullPointerException.
 */
package net.brasalia.emidapos.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.brasalia.emidapos.data.dao.ProductDAO;
import net.brasalia.emidapos.data.db.AppDatabase;

public final class DataBaseModule_ProvideProductDAOFactory implements Factory<ProductDAO> {
  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_ProvideProductDAOFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProductDAO get() {
    return provideProductDAO(dbProvider.get());
  }

  public static DataBaseModule_ProvideProductDAOFactory create(Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_ProvideProductDAOFactory(dbProvider);
  }

  public static ProductDAO provideProductDAO(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DataBaseModule.INSTANCE.provideProductDAO(db));
  }
}
