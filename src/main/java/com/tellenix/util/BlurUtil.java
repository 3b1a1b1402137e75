/*
 * Blurs a bitmap by running a separable box blur three times. Each pass first blurs along rows
 * into a buffer and then along columns back, which together approximate a Gaussian blur. Each line
 * keeps a sliding-window sum per ARGB channel, so the cost per pixel does not grow with the
 * radius. Pixels beyond the image edge repeat the edge pixel.
 */
package com.tellenix.util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java (three box blur passes, close to a Gaussian blur).
 */
public class BlurUtil {

    /**
     * A blurred copy of the bitmap; the source is left as it is.
     *
     * @param radius the blur radius in pixels
     */
    public static Bitmap blur(Bitmap source, float radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Three box passes spread like one wider blur, so the radius is divided by three: radius 9
        // gives r 3, a window of 7 pixels. Radii below 1.5 still give r 1.
        int r = Math.max(1, Math.round(radius / 3f));
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            // Rows go from pixels into buffer and columns from buffer back into pixels, so after
            // every pass the result is in pixels again.
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        // The output is always ARGB_8888, whatever the source config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box blur along rows (horizontal) or columns, from src into dst; edges are clamped.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Start with the sums of the window centred on the first pixel, from -r to r, using
            // clamped indices.
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the integer mean of the window; for example, window 3 with reds
                // 10, 20 and 31 gives 20.
                dst[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                // Slide the window one step by dropping the pixel leaving at i - r and adding the
                // one entering at i + r + 1, both clamped to the line.
                int out = src[index(line, clamp(i - r, length), width, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Pixels are stored row by row: for a column pass, line is x and i is y.
        return horizontal ? line * width + i : i * width + line;
    }
}
