/*
 * Runs when a download completes and finishes a data update. A download whose id is not the one
 * saved under "downloading_db" is ignored. For a matching one, DownloadManager must report
 * success; then the shared DBAdapter is closed and the downloaded file is streamed over the
 * database file with DBAdapter.copy, which writes a ".part" file and renames it into place. The
 * version preferences move only after the copy succeeds. On an IOException they stay as they were,
 * so the pending download stays recorded.
 */
package pkh.apps.onedayonehadis.services;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import pkh.apps.onedayonehadis.MyApp;
import pkh.apps.onedayonehadis.db.DBAdapter;

/**
 * Finishes a data update: when the download stored under "downloading_db" has completed, the
 * downloaded file replaces the hadith database and its version becomes "db_version".
 */
public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = "ONE DAY ONE HADIS";

    @Override
    public void onReceive(Context context, Intent intent) {
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downId != MyApp.getPrefLong("downloading_db", -1)) {
            return;
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(downId));
        try {
            // A missing row, or any status other than success, returns before anything is touched.
            if (!c.moveToFirst() || c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
            InputStream in = context.getContentResolver().openInputStream(
                    dm.getUriForDownloadedFile(downId));
            try {
                // Closing drops the helper's open handle, so the next selectRecordsFromDB reopens
                // and reads the replaced file.
                DBAdapter.getDBAdapterInstance(context).close();
                DBAdapter.copy(in, DBAdapter.getDatabaseFile(context));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "database update failed", e);
            return;
        } finally {
            c.close();
        }

        MyApp.setPrefString("db_version", MyApp.getPrefString("downloading_version"));
        MyApp.unsetPref("downloading_db", "downloading_version");
    }
}
