package pkh.apps.onedayonehadis.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the hadith database, which ships in the assets and is copied to the app's database path
 * the first time it is needed.
 */
public class DBAdapter extends SQLiteOpenHelper {
    public static final String DB_NAME = "hadis.db";

    private static DBAdapter mDBConnection;

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        myContext = context;
    }

    /**
     * The single shared instance; the database is put in place before it is handed out.
     */
    public static synchronized DBAdapter getDBAdapterInstance(Context context) {
        if (mDBConnection == null || mDBConnection.myContext != context.getApplicationContext()) {
            mDBConnection = new DBAdapter(context.getApplicationContext());
            try {
                mDBConnection.createDataBase();
            } catch (IOException e) {
                throw new IllegalStateException("Database could not be copied", e);
            }
        }
        return mDBConnection;
    }

    /** Where the hadith database lives; an update replaces this file. */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath(DB_NAME);
    }

    public void createDataBase() throws IOException {
        File target = getDatabaseFile(myContext);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = myContext.getAssets().open(DB_NAME);
        try {
            copy(in, target);
        } finally {
            in.close();
        }
    }

    public static void copy(InputStream in, File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
        }
        if (!part.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
    }

    public void openDataBase() {
        myDataBase = getReadableDatabase();
    }

    public Cursor selectRecordsFromDB(String sql, String[] args) {
        if (myDataBase == null || !myDataBase.isOpen()) {
            openDataBase();
        }
        return myDataBase.rawQuery(sql, args);
    }

    @Override
    public synchronized void close() {
        myDataBase = null;
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the tables come with the bundled file
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // a new version arrives as a whole file through DownloadReceiver
    }
}
