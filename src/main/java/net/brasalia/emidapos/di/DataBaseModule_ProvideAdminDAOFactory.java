/*
 * Supplies the AdminDAO: each get() takes an AppDatabase from dbProvider and passes it to
 * DataBaseModule's provideAdminDAO. The factory caches nothing, so every get() calls the module
 * again, and a null DAO ends in a NullPointerException.
 */
package net.brasalia.emidapos.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.brasalia.emidapos.data.dao.AdminDAO;
import net.brasalia.emidapos.data.db.AppDatabase;

public final class DataBaseModule_ProvideAdminDAOFactory implements Factory<AdminDAO> {
  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_ProvideAdminDAOFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AdminDAO get() {
    return provideAdminDAO(dbProvider.get());
  }

  public static DataBaseModule_ProvideAdminDAOFactory create(Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_ProvideAdminDAOFactory(dbProvider);
  }

  public static AdminDAO provideAdminDAO(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DataBaseModule.INSTANCE.provideAdminDAO(db));
  }
}
