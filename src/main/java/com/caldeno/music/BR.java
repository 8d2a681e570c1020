/*
 * Declares the one binding property id, zero, that DataBinderMapperImpl maps back to its name.
 */
package com.caldeno.music;

public class BR {
  public static final int _all = 0;
}
