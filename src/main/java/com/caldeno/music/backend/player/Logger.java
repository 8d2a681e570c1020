/*
 * Thin wrappers over android.util.Log that build tags from classes.
 */
package com.caldeno.music.backend.player;

import android.util.Log;

public class Logger {

    /**
     * Returns the simple class name, for example "AudioPlaybackListener".
     */
    public static String makeLogTag(Class cls) {
        return cls.getSimpleName();
    }

    /**
     * The messages are joined without separators.
     */
    public static void d(String tag, Object... messages) {
        // For example, d(TAG, "pos ", 5) logs "pos 5"; a null message appears as "null".
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            sb.append(message);
        }
        Log.d(tag, sb.toString());
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
