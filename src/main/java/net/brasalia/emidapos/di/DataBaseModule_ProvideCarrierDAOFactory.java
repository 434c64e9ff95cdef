/*
 * Supplies the CarrierDAO: each get() takes an AppDatabase from dbProvider and hands it to
 * DataBaseModule's provideCarrierDAO. No instance is cached here, so every get() calls the module
 * again, and a null DAO from the module ends in a NullPointerException.
 */
package net.brasalia.emidapos.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.brasalia.emidapos.data.dao.CarrierDAO;
import net.brasalia.emidapos.data.db.AppDatabase;

public final class DataBaseModule_ProvideCarrierDAOFactory implements Factory<CarrierDAO> {
  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_ProvideCarrierDAOFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CarrierDAO get() {
    return provideCarrierDAO(dbProvider.get());
  }

  public static DataBaseModule_ProvideCarrierDAOFactory create(Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_ProvideCarrierDAOFactory(dbProvider);
  }

  public static CarrierDAO provideCarrierDAO(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DataBaseModule.INSTANCE.provideCarrierDAO(db));
  }
}
