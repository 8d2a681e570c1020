/*
 * Fixed set of four download states; ordinal() follows declaration order, so reordering the
 * constants changes their ordinals.
 */
package com.caldeno.music.backend.utils;

public enum SongDownloadStatus {
    REMOTE,
    DOWNLOADING,
    SAVED,
    ERROR
}
