/*
 * Scrambles and restores a downloaded video file in place, keyed by its video id, with a marker
 * file beside it recording the scrambled state. Both public transforms are synchronized on the
 * class and run the same transform, because XOR with one key stream is its own inverse. The marker
 * decides whether to run it, so encoding an encoded file or decoding a plain one does nothing. The
 * marker's presence and the file's content must stay in step, or the next call would scramble an
 * already scrambled file.
 */
package com.tellenix.video.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes downloaded video files so they only play in the app. A file is XORed in place with an
 * AES-CTR key stream derived from its video id; running the same stream again restores it. A
 * marker file next to the video ("&lt;file&gt;.enc") records that it is encoded, so encoding or
 * decoding twice changes nothing.
 */
public final class MediaEncrypt {
    private static final String TAG = "MediaEncrypt";
    private static final String MARKER_SUFFIX = ".enc";
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private MediaEncrypt() {
    }

    /**
     * Encodes the downloaded file of the video.
     *
     * @return true when the file is encoded afterwards (also when it already was)
     */
    public static synchronized boolean encodeVideoFileById(String videoId) {
        File file = VideoUtil.getVideoFileById(videoId);
        // A missing video file gives false for both encode and decode, and no marker is touched.
        if (!file.isFile()) {
            return false;
        }
        File marker = markerOf(file);
        if (marker.exists()) {
            return true;
        }
        try {
            transform(file, videoId);
            // createNewFile returns false when the marker already exists, so the exists check
            // still reports success.
            return marker.createNewFile() || marker.exists();
        } catch (IOException | GeneralSecurityException e) {
            Log.e(TAG, "encode " + videoId, e);
            return false;
        }
    }

    /**
     * Restores the downloaded file of the video so it can be played.
     *
     * @return true when the file is plain afterwards (also when it already was)
     */
    public static synchronized boolean decodeVideoFileById(String videoId) {
        File file = VideoUtil.getVideoFileById(videoId);
        if (!file.isFile()) {
            return false;
        }
        File marker = markerOf(file);
        if (!marker.exists()) {
            return true;
        }
        try {
            transform(file, videoId);
            // delete returns false when the marker is already gone, so the exists check still
            // reports success.
            return marker.delete() || !marker.exists();
        } catch (IOException | GeneralSecurityException e) {
            Log.e(TAG, "decode " + videoId, e);
            return false;
        }
    }

    /**
     * Looks only at the marker, never at the file's bytes.
     */
    public static boolean isEncoded(File videoFile) {
        return markerOf(videoFile).exists();
    }

    /**
     * Removes the marker of a deleted video file.
     */
    public static void deleteMarker(File videoFile) {
        // Without this, a later download under the same id would find the stale marker, be taken
        // as encoded, and be scrambled by its first decode.
        File marker = markerOf(videoFile);
        if (marker.exists()) {
            marker.delete();
        }
    }

    private static File markerOf(File file) {
        // The marker sits in the same folder under the full file name plus ".enc": x.mp4 gets
        // x.mp4.enc.
        return new File(file.getParentFile(), file.getName() + MARKER_SUFFIX);
    }

    /**
     * XORs the whole file with the key stream of the video id.
     */
    private static void transform(File file, String videoId) throws IOException, GeneralSecurityException {
        // A fresh cipher for every pass starts the key stream at the file's first byte, which is
        // what makes a second pass restore the file.
        Cipher cipher = newCipher(videoId);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long position = 0;
            int read;
            // Chunks are up to 64 KiB; the loop ends when read returns -1 at end of file.
            while ((read = raf.read(buffer)) > 0) {
                // CTR is a stream mode: each input byte yields one output byte, and the key stream
                // continues across chunks.
                byte[] out = cipher.update(buffer, 0, read);
                // Reading moved the pointer past the chunk; seeking back to its start makes the
                // write replace exactly those bytes.
                raf.seek(position);
                raf.write(out, 0, read);
                position += read;
                raf.seek(position);
            }
        } finally {
            raf.close();
        }
    }

    private static Cipher newCipher(String videoId) throws GeneralSecurityException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // The first 16 bytes of the SHA-256 digest give an AES-128 key. The 16-byte MD5 digest
        // fills exactly one AES block as the IV. The two prefixes keep the key and IV inputs
        // different for the same id.
        byte[] key = Arrays.copyOf(sha256.digest(("media-key:" + videoId).getBytes(UTF_8)), 16);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] iv = md5.digest(("media-iv:" + videoId).getBytes(UTF_8));
        // ENCRYPT_MODE serves both directions, since in CTR decrypting is the same XOR with the
        // same stream.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
