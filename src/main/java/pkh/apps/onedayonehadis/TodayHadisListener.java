package pkh.apps.onedayonehadis;

import android.database.Cursor;

/**
 * Told by a hadith page which row it shows, positioned on that row.
 */
public interface TodayHadisListener {
    void selectCurrentHadits(Cursor crs);
}
