/*
 * Locates and parses the APK signing block from the file's zip layout. c finds the end of central
 * directory record near the file's end and reads the central directory offset from it. It then
 * checks the 24-byte footer just before that offset, reads the whole block, and returns the block
 * with its file offset. a walks the length-prefixed id-value pairs of such a block. A layout that
 * does not fit raises g, and a short read raises IOException.
 */
package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK signing block (APK Signature Scheme v2), which sits right before the zip central
 * directory, and the id-value pairs it holds.
 */
final class a_2 {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_MAX_COMMENT = 0xffff;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private a_2() {
    }

    /**
     * The signing block of the file and its offset in the file.
     */
    static e<ByteBuffer, Long> c(FileChannel fileChannel) throws IOException, g {
        long centralDirOffset = findCentralDirectoryOffset(fileChannel);
        // The block needs its 24-byte footer plus the 8-byte leading size before the central
        // directory, so an offset below 32 cannot hold one.
        if (centralDirOffset < 32) {
            throw new g("central directory offset " + centralDirOffset + " leaves no room for a signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // The footer is the last 24 bytes before the central directory: the block size at 0 and
        // the two magic halves at 8 and 16.
        readFully(fileChannel, footer, centralDirOffset - footer.capacity());
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new g("no APK signing block before the central directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The footer size counts the block without its leading 8-byte size field, so it is at
        // least 24. The upper bound keeps size plus 8 within an int for the buffer below.
        if (sizeInFooter < footer.capacity() || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new g("APK signing block size out of range: " + sizeInFooter);
        }
        // Example: a footer size of 4088 gives a total of 4096 bytes, starting 4096 bytes before
        // the central directory.
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw new g("APK signing block offset out of range: " + blockOffset);
        }
        ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        readFully(fileChannel, block, blockOffset);
        // The same size is stored at both ends of the block, and both copies must agree before the
        // block is returned.
        if (block.getLong(0) != sizeInFooter) {
            throw new g("APK signing block sizes differ: " + block.getLong(0) + " and " + sizeInFooter);
        }
        return e.a(block, blockOffset);
    }

    /**
     * The id-value pairs of a signing block; each value is a slice of the block.
     */
    static Map<Integer, ByteBuffer> a(ByteBuffer signingBlock) throws g {
        ByteBuffer block = signingBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Skips the leading 8-byte size and the 24-byte footer, leaving only the pairs. For
        // example, a 4096-byte block yields pairs from 8 to 4072.
        ByteBuffer pairs = slice(block, 8, block.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new g("truncated id-value pair");
            }
            long length = pairs.getLong();
            // Each pair's length covers its 4-byte id and the value, so it must be at least 4 and
            // fit in what remains.
            if (length < 4 || length > pairs.remaining()) {
                throw new g("id-value pair length out of range: " + length);
            }
            // next is where the following pair starts, and the value runs from just after the id
            // up to it.
            int next = pairs.position() + (int) length;
            int id = pairs.getInt();
            // A repeated id replaces the earlier value, while the LinkedHashMap keeps the position
            // of its first insertion.
            idValues.put(id, slice(pairs, pairs.position(), next));
            pairs.position(next);
        }
        return idValues;
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        // Works on a duplicate, so the source's position and limit stay unchanged. Resetting the
        // position to 0 first lets the limit and then the start be set in any valid range.
        ByteBuffer copy = source.duplicate();
        copy.position(0);
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private static long findCentralDirectoryOffset(FileChannel fileChannel) throws IOException, g {
        long fileSize = fileChannel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new g("file too small for a zip: " + fileSize);
        }
        // The record is at least 22 bytes and its comment at most 65535 bytes, so only the last 22
        // + 65535 bytes, or the whole file if it is smaller, need to be searched.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + EOCD_MAX_COMMENT);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        readFully(fileChannel, tail, fileSize - tailSize);
        // the end of central directory record is the last one whose comment reaches the file end
        for (int eocd = tailSize - EOCD_MIN_SIZE; eocd >= 0; eocd--) {
            // Example: in a 100-byte tail, a record at 70 must declare a comment length of 100 -
            // 22 - 70 = 8 at offset 20.
            if (tail.getInt(eocd) == EOCD_SIGNATURE
                    && (tail.getShort(eocd + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - eocd) {
                // The offset at 16 is an unsigned 32-bit value, so it is masked into a long.
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        throw new g("no zip end of central directory record");
    }

    private static void readFully(FileChannel fileChannel, ByteBuffer buffer, long position) throws IOException {
        buffer.clear();
        long offset = position;
        // FileChannel.read may return fewer bytes than asked for, so reading repeats from the
        // advanced offset until the buffer is full.
        while (buffer.hasRemaining()) {
            int read = fileChannel.read(buffer, offset);
            if (read < 0) {
                throw new IOException("unexpected end of file at " + offset);
            }
            offset += read;
        }
        // Flipped so that the filled buffer reads from its start up to the bytes read.
        buffer.flip();
    }
}
