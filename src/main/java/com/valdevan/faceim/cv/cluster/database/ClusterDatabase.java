/*
 * Room database over FeatureEntity, MediaEntity and PersonEntity at schema version 1, with
 * ClusterConverters registered so array fields are stored as BLOB columns.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

@Database(entities = {
        FeatureEntity.class,
        MediaEntity.class,
        PersonEntity.class
}, version = 1, exportSchema = false)
@TypeConverters(value = {
        ClusterConverters.class
})
public abstract class ClusterDatabase extends RoomDatabase {

    public static ClusterDatabase createInstance(Context context) {
        // Opens the file cluster.db; allowMainThreadQueries lets DAO calls run on the main thread
        // instead of making Room throw.
        return Room.databaseBuilder(context, ClusterDatabase.class, "cluster.db")
                .allowMainThreadQueries().build();
    }

    // Package-private, so only classes in this package can subclass it.
    ClusterDatabase() {}

    public abstract FeatureDao getFeatureDao();

    public abstract MediaDao getMediaDao();

    public abstract PersonDao getPersonDao();
}
