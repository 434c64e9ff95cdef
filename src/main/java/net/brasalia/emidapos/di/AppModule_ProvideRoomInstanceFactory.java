/*
 * Supplies the AppDatabase to the injection graph: each get() asks contextProvider for a Context
 * and passes it to AppModule's provideRoomInstance. This factory caches nothing, so every get()
 * calls the module again. A null result from the module ends in a NullPointerException.
 */
package net.brasalia.emidapos.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.brasalia.emidapos.data.db.AppDatabase;

public final class AppModule_ProvideRoomInstanceFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideRoomInstanceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideRoomInstance(contextProvider.get());
  }

  public static AppModule_ProvideRoomInstanceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideRoomInstanceFactory(contextProvider);
  }

  public static AppDatabase provideRoomInstance(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRoomInstance(context));
  }
}
