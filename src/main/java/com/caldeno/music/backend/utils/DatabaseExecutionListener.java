/*
 * Callbacks for a DatabaseTask whose background step returns a T, which is later delivered to
 * onResult.
 */
package com.caldeno.music.backend.utils;

import com.caldeno.music.backend.database.SongDAO;

public abstract class DatabaseExecutionListener<T> {

    public void onBeforeExecution() {};
    public abstract T onExecution(SongDAO songDao);
    public abstract void onResult(T result);

}
