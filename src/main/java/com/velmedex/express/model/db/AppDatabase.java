/*
 * Declares a Room database, version 1, with three entity tables, and uses TracesConverter for
 * column conversions. getInstance builds a single shared instance the first time it is called.
 * Room opens the file only when the database is first used.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

@Database(entities = {
        ExpressEntity.class,
        ExpressCodeName.class,
        ExpressInfo.class},
        version = 1)
@TypeConverters(TracesConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ExpressDao getExpressDao();

    public abstract ExpressCodeNameDao getExpressCodeNameDao();

    public abstract ExpressInfoDao getExpressInfoDao();

    public static final String DATABASE_NAME = "express.db";
    private static AppDatabase INSTANCE;
    private static final Object sLock = new Object();


    // Every call takes sLock, so concurrent first callers end up with the same instance. The
    // application context is used so that an Activity context passed in is not held for the life
    // of the process.
    public static AppDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, DATABASE_NAME)
                        .build();
            }
            return INSTANCE;
        }
    }
}
