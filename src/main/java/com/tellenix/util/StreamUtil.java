/*
 * Reads an input stream fully into a UTF-8 string, closing it afterwards even when reading fails.
 */
package com.tellenix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8192 bytes at a time until read returns -1; an empty stream gives "".
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            CollectionUtils.closeQuietly(inputStream);
        }
    }
}
