/*
 * Bitmap helpers. One turns a drawable resource into PNG bytes, and the other averages a cover
 * bitmap's colour by sampling a grid of pixels.
 */
package com.caldeno.music.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

public class MusicUtils {

    /**
     * The bitmap drawable's image as PNG bytes.
     */
    public static byte[] bitmapArrayFromDrawable(Context context, int resId) {
        // The resource must be a BitmapDrawable, or the cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(resId)).getBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The cover's average colour, opaque, from about 50x50 sampled pixels.
     */
    public static int getColorOfCover(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Example: a 500x300 cover samples every 10th column and every 6th row, 50x50 pixels in
        // all. Below 50 pixels on a side the step is 1, so every pixel is read.
        int stepX = Math.max(1, width / 50), stepY = Math.max(1, height / 50);
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int color = bitmap.getPixel(x, y);
                red += Color.red(color);
                green += Color.green(color);
                blue += Color.blue(color);
                count++;
            }
        }
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
