/*
 * Marker interface with no methods; implementing it adds no behavior by itself.
 */
package com.caldeno.music.backend.utils;

public interface Showable {
}
