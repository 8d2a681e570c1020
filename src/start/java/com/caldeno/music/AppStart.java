/*
 * Runs under JUnit with Robolectric's native graphics, so views are measured, laid out and drawn
 * to real pixels. The stub server's address goes into the api.host system property before the
 * launcher activity is built. The main looper is then driven in small steps until the loading view
 * is gone and the RecyclerView is shown. Finally the window is printed as text and saved as a PNG.
 */
package com.caldeno.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app on this machine, where Robolectric is the phone: starts the stubs/ server,
 * launches the manifest's launcher activity, runs the main looper until the config is applied and
 * the first tab has loaded, prints the screen's texts, saves target/screen.png and stops the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = StubServer.start(0, new File("stubs/server/data"));
        // Set before the activity is built, so anything that reads api.host during setup sees the
        // server. The port is read from the running server rather than fixed.
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.caldeno.music");
            // The activity class comes from the manifest's launcher intent, so no activity is
            // named here.
            Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
            // Null when the config was applied, and the loading view removed, during setup().
            View loading = activity.findViewById(R.id.LoadingView);
            // Waits while the loading view is still attached or the list is not shown, for at most
            // 200 rounds, which is 20 seconds of looper time.
            for (int i = 0; i < 200 && (loading != null && loading.getParent() != null || !firstTabLoaded(activity)); i++) {
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // idleFor advances only the main looper's clock; the real sleep gives other
                // threads, such as the server's, time to answer.
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen of " + main.getSimpleName() + ":");
            printTexts(screen);
            // A dialog has its own window, outside the activity's decor view, so its texts are
            // printed separately.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("Dialog:");
                printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        } finally {
            // Runs even when the launch fails, so the server stops in every case.
            server.stop(0);
        }
    }

    private static boolean firstTabLoaded(Activity activity) {
        View list = activity.findViewById(R.id.RecyclerView);
        return list != null && list.isShown();
    }

    private static void printTexts(View view) {
        // isShown is false for a hidden view and everything under it, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
