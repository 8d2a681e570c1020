/*
 * Callbacks for a DatabaseTask that only runs SongDAO work; both bracketing hooks do nothing by
 * default.
 */
package com.caldeno.music.backend.utils;

import com.caldeno.music.backend.database.SongDAO;

public abstract class DatabaseTaskListener {

    public void onBeforeExecution() {};
    public abstract void onExecution(SongDAO songDao);
    public void onResult() {};

}
