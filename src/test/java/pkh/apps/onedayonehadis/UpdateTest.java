/*
 * Robolectric tests that talk over HTTP to a separate backend process started for each test: the
 * data update offer, download and install, and the device registration request. Before each test a
 * free port is chosen and the backend's Java source file is run with the current JVM's java
 * launcher. A daemon thread collects its output lines into printed, and the app's Server base
 * address is pointed at that port; after each test the process is destroyed. The first printed
 * line marks the backend as ready, and the registration test reads printed to see what the backend
 * received. Download completion is driven by sending the DownloadManager broadcast by hand.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.startMenu;
import static pkh.apps.onedayonehadis.TestSupport.text;
import static pkh.apps.onedayonehadis.TestSupport.waitFor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import com.android.volley.NetworkDispatcher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.utils.Helper;
import pkh.apps.onedayonehadis.utils.Server;

/** Runs against the backend stand-in, stubs/backend/BackendServer.java, started for each test. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The Robolectric application, used as the context for system services, the content resolver,
     * the database and Server.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the reader thread and read by the test thread, so it is a thread-safe list.
     */
    private final List<String> printed = new CopyOnWriteArrayList<>();
    private Process backend;

    @Before
    public void startBackend() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed again so the
        // backend can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Error output is merged into standard output so that both reach printed.
        backend = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/backend/BackendServer.java", "" + port).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    printed.add(line);
                }
            } catch (Exception e) {
                printed.add(e.toString());
            }
        });
        reader.setDaemon(true);
        reader.start();
        // The backend's first output line is taken as the sign that it is up. waitFor stops after
        // about 15 seconds and the setup then goes on anyway.
        waitFor(() -> !printed.isEmpty());
        // This is set before any screen is built, so the first update check already goes to this
        // port.
        new Server(app).setBaseAddress("http://127.0.0.1:" + port + "/backend/index.php/api/");
    }

    @After
    public void stopBackend() {
        backend.destroy();
    }

    @Test
    public void aNewerDatabaseIsOfferedDownloadedAndInstalled() throws Exception {
        MenuUtama menu = startMenu("in");
        // The data version label stays empty while no downloaded database version is installed.
        assertEquals("", text(menu, R.id.data_version));
        // MenuUtama checks for newer data when it starts and shows the offer once the backend
        // answers; offer waits for any alert dialog.
        AlertDialog offer = offer();
        assertEquals("Pembaruan Data", shadowOf(offer).getTitle());
        // Declining closes the offer without enqueuing a download.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());

        // The shadow keeps the last dialog, so it is reset first; otherwise offer would return the
        // old dismissed dialog at once.
        ShadowAlertDialog.reset();
        menu.verifyDataUpdate();
        // Accepting enqueues a download and stores its id and the offered version "2" in
        // preferences.
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = MyApp.getPrefLong("downloading_db");
        assertEquals("2", MyApp.getPrefString("downloading_version"));
        DownloadManager.Request request = ((ShadowDownloadManager) shadowOf(dm)).getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/hadis-2.db"));

        // A completion broadcast for another id, and a failed status for the right id, both leave
        // db_version empty and keep the pending id, so nothing is installed.
        complete(id + 1);
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        complete(id);
        assertEquals("", MyApp.getPrefString("db_version"));
        assertEquals(id, MyApp.getPrefLong("downloading_db"));

        byte[] file;
        // Robolectric's DownloadManager transfers nothing, so the file is fetched from the backend
        // here and registered as the content behind the downloaded-file URI.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            file = in.readAllBytes();
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(app.getContentResolver()).registerInputStream(dm.getUriForDownloadedFile(id), new ByteArrayInputStream(file));
        // On this success broadcast the app installs the file, sets db_version to "2" and clears
        // both pending keys, after which hadith 6094 can be read.
        complete(id);

        assertEquals("2", MyApp.getPrefString("db_version"));
        assertEquals(0, MyApp.getPrefLong("downloading_db"));
        assertEquals("", MyApp.getPrefString("downloading_version"));
        Cursor added = DBAdapter.getDBAdapterInstance(app).selectRecordsFromDB(
                "SELECT Judul FROM odohTable WHERE NoHadis = ?", new String[] { "6094" });
        assertTrue(added.moveToFirst());
        assertEquals("Kejujuran", added.getString(0));

        ShadowAlertDialog.reset();
        // With version 2 installed, the check shows the version label, and about two seconds of
        // idling bring no new offer.
        menu.verifyDataUpdate();
        assertEquals("Data Ver. 2", text(menu, R.id.data_version));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deviceRegistrationReachesTheBackend() throws Exception {
        // A fixed ANDROID_ID, language and data version make every registration field predictable;
        // the device id is sent as the MD5 of the ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        MyApp.setPrefString("lang", "en");
        MyApp.setPrefString("db_version", "2");

        Helper.sendDeviceInfo("tok-123");

        // The backend prints each request as one line, which is found here by its device/register
        // prefix.
        waitFor(() -> printed.stream().anyMatch(line -> line.startsWith("device/register")));
        String line = printed.stream().filter(l -> l.startsWith("device/register")).findFirst().get();
        for (String field : new String[] { "device_id=" + Helper.md5("a1b2c3"), "token=tok-123", "os=android",
                "lang=en", "data_version=2" }) {
            assertTrue(line, line.contains(field));
        }

        // a second call goes through the same request queue and starts no more threads
        long dispatchers = dispatchers();
        Helper.sendDeviceInfo("tok-456");
        waitFor(() -> printed.stream().anyMatch(l -> l.contains("token=tok-456")));
        assertEquals(dispatchers, dispatchers());
    }

    /**
     * Counts the live Volley NetworkDispatcher threads in the whole JVM at the moment of the call.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Waits up to about 15 seconds for any alert dialog and returns the latest, which is null if
     * none appeared.
     */
    private static AlertDialog offer() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sends the download-complete broadcast for the given id, then idles the main looper so the
     * app's handling has run before the caller checks preferences.
     */
    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }
}
