package com.mivilio.koooralive.DB;

import android.content.Context;

import androidx.room.Room;

/**
 * The one Room database of the process (file koooralive.db). Queries are allowed on the main
 * thread, since adapters and screens read it there.
 */
public class DBClient {

    private static DBClient instance;

    private final Context appContext;
    private final TransDB appDatabase;

    private DBClient(Context appContext) {
        this.appContext = appContext;
        appDatabase = Room.databaseBuilder(appContext, TransDB.class, "koooralive.db")
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Synchronized so two threads arriving first at once cannot build two Room instances on the
     * same file. Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized DBClient getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new DBClient(appContext != null ? appContext : context);
        }
        return instance;
    }

    public TransDB getAppDatabase() {
        return appDatabase;
    }
}
