package net.brasalia.emidapos.di;

import android.content.Context;

import androidx.room.Room;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

import net.brasalia.emidapos.data.db.AppDatabase;

/**
 * App-wide providers, in the shape of a Kotlin object: the one instance is INSTANCE, which the
 * generated factories call.
 */
@Module
public final class AppModule {
    public static final AppModule INSTANCE = new AppModule();

    private static final String DATABASE_NAME = "emidapos_database";

    private AppModule() {
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    /**
     * Builds the Room database file DATABASE_NAME. Queries on the main thread are refused, as
     * Room does by default.
     */
    @Provides
    @Singleton
    public AppDatabase provideRoomInstance(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME).build();
    }
}
