/*
 * Mirrors SongManager's playback in a foreground notification. The service registers for three hub
 * events when created and drops them when destroyed. Every event and every start command rebuilds
 * the notification from SongManager's current song and its playing flag. The tap intent comes from
 * the start command or the setAnyPendingIntent event.
 */
package com.caldeno.music.backend.player;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;

import com.caldeno.music.R;
import com.caldeno.music.backend.database.models.Song;

/**
 * Keeps a foreground media notification for SongManager's current song, showing its title,
 * channel and whether it plays. Tapping it opens the app through the PendingIntent SongManager
 * posts.
 */
public class AudioStreamingService extends Service implements NotificationManager.Observer {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "player";

    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.setAnyPendingIntent);
        // Android O and later require a notification channel; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager =
                    (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Müzik çalar",
                    android.app.NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * The service starts after SongManager has posted the song, so it reads the current song and
     * intent from SongManager.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pendingIntent = SongManager.getInstance().pendingIntent;
        showNotification();
        // The system does not restart the service after killing it; it runs again only when
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only this event carries a value the service keeps; the other two just trigger a rebuild.
        if (id == NotificationManager.setAnyPendingIntent) {
            pendingIntent = (PendingIntent) args[0];
        }
        showNotification();
    }

    private void showNotification() {
        Song song = SongManager.getInstance().getCurrentAudio();
        // Without a current song, nothing is posted and the service does not enter the foreground.
        if (song == null) {
            return;
        }
        boolean playing = SongManager.getInstance().isPlaying();
        // Posting under the same id replaces the notification rather than adding a second one. It
        // is marked ongoing only while playing, and the subtext is one of two fixed labels.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music_library)
                .setContentTitle(song.getTitle())
                .setContentText(song.getChannel())
                .setSubText(playing ? "Çalıyor" : "Duraklatıldı")
                .setContentIntent(pendingIntent)
                .setOngoing(playing)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(new MediaStyle())
                .build());
    }

    @Override
    public void onDestroy() {
        // The hub is a static singleton and would otherwise keep calling this destroyed service.
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.setAnyPendingIntent);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
