/*
 * Hands out one UUID per file path: an existing file's contents are read back, a missing file gets
 * a fresh random UUID written to it, and results are cached in memory by path. Failures yield null
 * and are not cached, so the next call tries the file again.
 */
package com.tellenix.global;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class DeviceUuidStore {
    /**
     * Plain HashMap read and written only inside the synchronized getOrCreateUuid.
     */
    private static final Map<String,String> uuidCache=new HashMap<>();

    @Nullable
    private static String readUuidFile(File file){
        RandomAccessFile randomAccessFile=null;
        try {
            randomAccessFile=new RandomAccessFile(file,"r");
            // Reads the whole file as the UUID text, decoded with the platform default charset;
            // nothing is trimmed, so any stray bytes become part of the value.
            byte[] data=new byte[(int)randomAccessFile.length()];
            randomAccessFile.readFully(data);
            String ret= new String(data);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(randomAccessFile!=null){
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * 获取存储在指定文件中的uuid，文件不存在时生成并写入一个新的uuid
     * 可能为空
     *
     * @param uuidFilePath 存储uuid的文件路径
     */
    @Nullable
    public static synchronized String getOrCreateUuid(@NonNull String uuidFilePath) {
        if(uuidFilePath==null||uuidFilePath.isEmpty()){
            throw new IllegalArgumentException("uuidFilePath cannot be empty");
        }
        String uuid;
        if (uuidCache.containsKey(uuidFilePath)) {
            uuid = uuidCache.get(uuidFilePath);
        } else {
            File uuidFile = new File(uuidFilePath);
            if (!uuidFile.exists()) {
                uuid = createUuidFile(uuidFile);
            } else {
                uuid = readUuidFile(uuidFile);
            }
            if (uuid != null) {
                uuidCache.put(uuidFilePath, uuid);
            }
        }
        return uuid;
    }

    @Nullable
    private static String createUuidFile(File file) {
        FileOutputStream fos=null;
        try {
            // Throws FileNotFoundException, caught below, when the parent directory is missing,
            // since nothing here creates it.
            fos=new FileOutputStream(file);
            UUID uuid= UUID.randomUUID();
            String ret=uuid.toString();
            // Writes the 36-character canonical UUID form, which readUuidFile later returns
            // unchanged.
            fos.write(ret.getBytes());
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

}
