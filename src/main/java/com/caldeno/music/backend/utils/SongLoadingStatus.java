/*
 * Two loading states; reordering the constants changes their ordinal values.
 */
package com.caldeno.music.backend.utils;

public enum SongLoadingStatus {
    CLICKED,
    ERROR
}
