/*
 * Base class for the app-level tests: it starts the app as a user would, against the stubs/
 * server, and brings it back to a clean state before each test. The first test in a JVM copies the
 * stub data into a temporary directory and starts the server on a free port. It records the
 * directory, the port and the base URL in system properties, and later tests reuse them. Each test
 * snapshots config.properties, resets the app's singletons and cached files, and fakes every media
 * stream. The @After method undoes any setConfig or stopServer call. Subclasses then call launch,
 * drive the UI and use waitUntil to let the main looper and background threads make progress.
 */
package com.caldeno.music;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.arch.persistence.room.Room;

import com.bumptech.glide.Glide;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.AppDatabase;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.player.SongManager;
import com.caldeno.music.ui.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, against the stubs/ server: one server on a free local port per
 * test JVM, serving a copy of stubs/server/data that a test may edit. The app's singletons are
 * dropped before each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Directory the running server serves; tests edit its config.properties through setConfig.
     */
    protected static File data;
    /**
     * Null while a test has taken the server down; restoreServer starts a new one when it sees
     * null.
     */
    private static HttpServer server;
    /**
     * Bytes of config.properties read at the start of the test, written back in restoreServer.
     */
    private static byte[] config;
    protected MainActivity activity;

    @Before
    public void startServerAndResetApp() throws Exception {
        // The stub.data property marks that this JVM already has a server, so only the first test
        // copies the data and binds a port.
        if (System.getProperty("stub.data") == null) {
            File dir = Files.createTempDirectory("stub-data").toFile();
            for (File f : new File("stubs/server/data").listFiles()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Port 0 lets the system pick a free port, which is read back on the next line.
            server = StubServer.start(0, dir);
            int port = server.getAddress().getPort();
            System.setProperty("api.host", "http://127.0.0.1:" + port + "/");
            System.setProperty("stub.data", dir.getPath());
            // Kept so that restoreServer can restart the server on the same port and the base URL
            // stays valid.
            System.setProperty("stub.port", String.valueOf(port));
        }
        data = new File(System.getProperty("stub.data"));
        // The snapshot is taken before the test runs, so any edit made by setConfig is undone in
        // @After.
        config = Files.readAllBytes(new File(data, "config.properties").toPath());
        // Each of these classes must declare a static field named instance, or getDeclaredField
        // throws and the setup fails. Setting the field to null makes the next use build a fresh
        // object, as in a new process.
        for (Class<?> c : new Class<?>[]{PM.class, SongManager.class, Config.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Glide.tearDown();
        // Removes files saved by earlier tests, so a song never starts out already saved.
        deleteAll(new File(Config.DIR));
        // The host knows every stream the app asks for: two seconds of audio, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void restoreServer() throws Exception {
        // The config is restored first, so a server started on the next lines serves the original
        // keys.
        Files.write(new File(data, "config.properties").toPath(), config);
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port"), data);
        }
    }

    /** Takes the stubs/ server off the network until the test ends. */
    protected static void stopServer() {
        // A delay of 0 closes the server at once; the null then tells restoreServer to start it
        // again.
        server.stop(0);
        server = null;
    }

    /** Changes one key of the config server's file. */
    protected static void setConfig(String key, String value) throws Exception {
        File file = new File(data, "config.properties");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // (?m) makes ^ and $ match at each line, so only the key's own line is replaced. A key
        // that is absent leaves the file unchanged. $ in the value is escaped because replaceAll
        // reads it as a group reference.
        text = text.replaceAll("(?m)^" + key + "=.*$", key + "=" + value.replace("$", "\\$"));
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Launches the manifest's launcher activity and waits until the loading view is gone. */
    protected MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.caldeno.music");
        // setup() takes the activity through create, start and resume before the wait.
        activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The loading view counts as gone once it has been detached from its parent.
        waitUntil(() -> activity.binding.LoadingView.getParent() == null);
        return activity;
    }

    /** Runs the main looper (and so the app's timers and callbacks) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 400 rounds of 50 ms of looper time, so about 20 simulated seconds. The 5 ms real
        // sleep lets worker threads, such as network calls, finish between rounds.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown TextView under root whose text equals the given one. */
    protected static TextView findText(View root, String text) {
        // isShown also requires every ancestor to be visible. contentEquals compares styled text
        // by its characters only.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The app's database, opened as DatabaseTask opens it. */
    protected static SongDAO dao() {
        // Each call builds a new database object, and so opens one more handle on the same file.
        // allowMainThreadQueries lets tests query from the test thread.
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, Config.DB_NAME)
                .allowMainThreadQueries().build().songDao();
    }

    /** A saved song's row, as the app stores one. */
    protected static Song song(String id, String title, String channel, String duration) {
        Song song = new Song();
        song.setYoutubeId(id);
        song.setTitle(title);
        song.setChannel(channel);
        song.setDuration(duration);
        return song;
    }

    /**
     * Works depth first, because a directory can only be deleted once it is empty. listFiles gives
     * null for a plain file or a missing path, so both end in a single delete.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }
}
