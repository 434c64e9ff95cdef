package net.brasalia.emidapos.data.db;

import android.content.Context;

import net.brasalia.emidapos.di.AppModule_ProvideRoomInstanceFactory;

/**
 * Process-wide access to the app's Room database. The app hands it its Context once at start with
 * init; the database itself is built on the first getAppDatabase, through the di factory.
 */
public class GlobalAppDatabase {

    private static final GlobalAppDatabase INSTANCE = new GlobalAppDatabase();

    private Context context;
    private AppDatabase appDatabase;

    private GlobalAppDatabase() {
    }

    public static GlobalAppDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given one. Calling it again with the same application
     * is harmless; a different application drops (and closes) the database built for the old one.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCE) {
            if (INSTANCE.context != appContext) {
                if (INSTANCE.appDatabase != null) {
                    INSTANCE.appDatabase.close();
                    INSTANCE.appDatabase = null;
                }
                INSTANCE.context = appContext;
            }
        }
    }

    /**
     * Throws IllegalStateException when init has not been called yet.
     */
    public synchronized AppDatabase getAppDatabase() {
        if (appDatabase == null) {
            if (context == null) {
                throw new IllegalStateException("GlobalAppDatabase.init(Context) has not been called");
            }
            final Context appContext = context;
            appDatabase = AppModule_ProvideRoomInstanceFactory.create(() -> appContext).get();
        }
        return appDatabase;
    }
}
