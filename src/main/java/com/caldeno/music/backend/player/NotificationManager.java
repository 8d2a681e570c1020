/*
 * Keeps a list of observers per event id in one process-wide instance. Observers register with
 * addObserver and must take themselves off with removeObserver. The instance lives as long as the
 * process and keeps every registered observer reachable. Posting to an id that has no list does
 * nothing.
 */
package com.caldeno.music.backend.player;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * In-process event hub. Posting calls the observers of that id directly, on the posting thread.
 */
public class NotificationManager {

    /**
     * Argument: the Song that started.
     */
    public static final int audioDidStarted = 1;
    /**
     * Argument: the current song's YouTube id.
     */
    public static final int audioPlayStateChanged = 2;
    /**
     * Argument: the PendingIntent that opens the app.
     */
    public static final int setAnyPendingIntent = 3;

    private static final NotificationManager instance = new NotificationManager();

    /**
     * Keyed by event id. A list, once created, stays even after its last observer is removed.
     */
    private final SparseArray<ArrayList<Observer>> observers = new SparseArray<>();

    public interface Observer {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationManager getInstance() {
        return instance;
    }

    public void addObserver(Observer observer, int id) {
        ArrayList<Observer> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Registering the same observer twice for one id keeps a single entry, so it is called
        // once per post.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(Observer observer, int id) {
        ArrayList<Observer> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Works on a copy, so an observer may unregister while being called.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<Observer> list = observers.get(id);
        if (list == null) {
            return;
        }
        for (Observer observer : new ArrayList<>(list)) {
            observer.didReceivedNotification(id, args);
        }
    }
}
