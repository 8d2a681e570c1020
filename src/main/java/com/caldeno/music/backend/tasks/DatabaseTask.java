/*
 * Runs one database job on a background thread through AsyncTask and hands the outcome back on the
 * main thread. Each constructor stores one listener and starts the task, at once or after a delay.
 * onPreExecute, doInBackground and onPostExecute then call that listener's onBeforeExecution,
 * onExecution and onResult, in that order. A DatabaseTaskListener takes precedence in every
 * callback; otherwise the DatabaseExecutionListener's value is kept in result between the
 * background step and the main-thread step.
 */
package com.caldeno.music.backend.tasks;

import android.arch.persistence.room.Room;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.AppDatabase;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.DatabaseTaskListener;

public class DatabaseTask<T> extends AsyncTask<Void, Void, Void> {

    private DatabaseExecutionListener<T> databaseExecutionListener;
    private DatabaseTaskListener databaseTaskListener;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * it stays null when a DatabaseTaskListener is used.
     */
    private T result;

    /**
     * execute is called from the constructor, and AsyncTask requires that on the main thread, so
     * this object must be built there.
     */
    public DatabaseTask(DatabaseExecutionListener<T> databaseExecutionListener) {
        this.databaseExecutionListener = databaseExecutionListener;
        execute();
    }

    public DatabaseTask(DatabaseExecutionListener<T> databaseExecutionListener, float seconds) {
        this.databaseExecutionListener = databaseExecutionListener;
        // The handler posts to the main looper, so execute runs on the main thread after seconds
        // times 1000 ms; for example, 0.5 gives 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> { execute(); }, (long)(seconds * 1000));
    }

    public DatabaseTask(DatabaseTaskListener databaseTaskListener) {
        this.databaseTaskListener = databaseTaskListener;
        execute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if( databaseTaskListener != null ) {
            databaseTaskListener.onResult();
        } else {
            // Reached whenever no DatabaseTaskListener is set, so the execution listener must not
            // be null here.
            databaseExecutionListener.onResult(result);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if( databaseTaskListener != null ) {
            databaseTaskListener.onBeforeExecution();
        } else if( databaseExecutionListener != null ) {
            databaseExecutionListener.onBeforeExecution();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // A fresh database handle is built on the worker thread for every task and closed after it.
        AppDatabase db = Room.databaseBuilder(PM.getAppContext(), AppDatabase.class, "smp-database").build();

        if( databaseTaskListener != null ) {
            databaseTaskListener.onExecution(db.songDao());
        } else {
            result = databaseExecutionListener.onExecution(db.songDao());
        }
        db.close();

        return null;

    }

}
