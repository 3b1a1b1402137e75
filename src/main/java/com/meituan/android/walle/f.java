/*
 * Looks up a byte value by integer id in a file. b opens the file read-only, passes its channel to
 * a_2 to get a map from ids to buffers, and copies the requested buffer's bytes into a new array.
 * a(File, int) decodes that array as UTF-8. An unreadable file, an exception of type g, or an id
 * missing from the map each gives null instead of an exception.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class f {
    private f() {
    }

    /**
     * 根据id读取字符串内容
     */
    public static String a(File apkFile, int id) {
        byte[] bytes = b(apkFile, id);
        String result = null;
        if (bytes != null) {
            try {
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    private static Map<Integer, ByteBuffer> a(File apkFile) {
        FileChannel fc = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            fc = randomAccessFile.getChannel();
            return a_2.a((ByteBuffer) a_2.c(fc).a());

        } catch (g e) {
            // 解析失败时返回 null
        } catch (IOException e) {
            // 读取失败时返回 null
        } finally {
            // Both the channel and the file are closed whether or not the map was built. Close
            // errors are swallowed, so they never replace the result.
            if (fc != null){
                try {
                    fc.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if (randomAccessFile != null){
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
        return null;
    }

    private static byte[] a(ByteBuffer byteBuffer) {
        final byte[] array = byteBuffer.array();
        final int arrayOffset = byteBuffer.arrayOffset(); // 数组偏移量
        // Copies only the bytes from position up to limit, shifted by arrayOffset for buffers that
        // share a larger array; e.g. offset 8, position 2 and limit 6 copy indices 10 to 13. The
        // buffer must be backed by an accessible array.
        return Arrays.copyOfRange(array, arrayOffset + byteBuffer.position(), arrayOffset + byteBuffer.limit());
    }

    public static byte[] b(final File apkFile, final int id) {
        final Map<Integer, ByteBuffer> idValuePairs = a(apkFile);
        if (idValuePairs == null) {
            return null;
        }
        final ByteBuffer byteBuffer = idValuePairs.get(id);
        return byteBuffer == null ? null : a(byteBuffer);
    }
}
