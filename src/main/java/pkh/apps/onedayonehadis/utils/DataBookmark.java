/*
 * Room entity for the bookmark table, with one row per hadith number, together with the DAO
 * interface that lists, looks up, inserts and deletes those rows. DataBookmarkModel_Impl
 * implements that interface.
 */
package pkh.apps.onedayonehadis.utils;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.Query;
import android.support.annotation.NonNull;

import java.util.List;

@Entity(tableName = "bookmark", indices = {@Index(value = {"hadits_no"})})
public class DataBookmark {

    // The hadith number is the primary key, so saving a second bookmark with the same number fails
    // instead of replacing the first.
    @ColumnInfo(name = "hadits_no")
    @PrimaryKey
    @NonNull
    public String haditsNo;

    // Sort key for getAll, which lists bookmarks in ascending marked_on order.
    @ColumnInfo(name = "marked_on")
    public long markedOn;

    @ColumnInfo(name = "hadits_title")
    public String haditsTitle;

    @ColumnInfo(name = "hadits_title_en")
    public String haditsTitleEN;

    @Dao
    public interface Model {
        @Query("select * from bookmark order by marked_on asc")
        public List<DataBookmark> getAll();

        /**
         * Returns a list that is empty when the number is not bookmarked and holds at most one
         * row, because the column is the key.
         */
        @Query("select * from bookmark where hadits_no = :haditsNo")
        public List<DataBookmark> getByHaditsNo(String haditsNo);

        @Insert
        void save(DataBookmark data);

        /**
         * Rows are matched on hadits_no alone, so the other fields of the passed objects play no
         * part.
         */
        @Delete
        void delete(DataBookmark... data);
    }
}
