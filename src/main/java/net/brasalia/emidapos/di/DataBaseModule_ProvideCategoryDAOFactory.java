/*
 * Supplies the CategoryDAO: each get() draws an AppDatabase from dbProvider and passes it to
 * DataBaseModule's provideCategoryDAO. The factory keeps no cached DAO, so every get() calls the
 * module again, and a null return from the module ends in a NullPointerException.
 */
package net.brasalia.emidapos.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.brasalia.emidapos.data.dao.CategoryDAO;
import net.brasalia.emidapos.data.db.AppDatabase;

public final class DataBaseModule_ProvideCategoryDAOFactory implements Factory<CategoryDAO> {
  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_ProvideCategoryDAOFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDAO get() {
    return provideCategoryDAO(dbProvider.get());
  }

  public static DataBaseModule_ProvideCategoryDAOFactory create(Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_ProvideCategoryDAOFactory(dbProvider);
  }

  public static CategoryDAO provideCategoryDAO(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DataBaseModule.INSTANCE.provideCategoryDAO(db));
  }
}
