/*
 * Room database with one entity, DataBookmark, at schema version 2, exposing its DAO.
 */
package pkh.apps.onedayonehadis.utils;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {DataBookmark.class}, version = 2)
public abstract class LocalData extends RoomDatabase {
    public abstract DataBookmark.Model Bookmark();
}
