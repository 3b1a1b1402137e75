/*
 * Holds the playback record for one video. It carries the video's identity (video id, title,
 * low-level id and role type), its progress (position, duration and completed flag), a local file
 * path, an extra Bundle, a watch limit and a subtitle URL. A record can be built from any
 * ICVPlayerInfo, built directly from ids, or rebuilt from a Parcel through CREATOR. Most setters
 * return this, so calls can be chained. Equality, hashing and ordering all use only the video id,
 * so two records for the same video with different progress count as the same entry. The parsed
 * subtitle sits in a transient field that is never written to the Parcel.
 */
package com.oblelio.cvplayer.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.oblelio.cvplayer.subtitle.SubtitleParser;

import java.io.File;

/**
 * 视频播放信息
 */
public class CVPlayerInfo implements Parcelable, ICVPlayerInfo, ICVPlayerInfoRecord, Comparable<CVPlayerInfo> {
    /**
     * Key for equals, hashCode and compareTo; a null id makes those calls throw
     * NullPointerException.
     */
    private final String videoId;
    private String levelLowId;

    private final String title;
    /**
     * Playback progress, in the same unit as duration; both stay 0 until a setter or the Parcel
     * fills them.
     */
    private long currentPosition;
    private long duration;
    private String localFilePath;
    private boolean completed;
    //额外数据
    private Bundle mBundle = null;
    //文件长度
    private long fileLength = 0;

    /**
     * 限制观看的位置
     */
    private long mLimitWatchPosition = Long.MAX_VALUE; //默认不限制
    //课程准入类型
    private int mRoleType = 0;
    /**
     * 字幕下载文件的url
     */
    private String subtitleDownloadUrl;
    /**
     * 用来保存解析好的字幕
     */
    @Nullable
    public transient volatile SubtitleParser subtitleParser;

    /**
     * Copies the identity, watch limit, extra data and subtitle URL from the source. Position,
     * duration, local path, completed flag and file length keep their defaults.
     */
    public CVPlayerInfo(@NonNull ICVPlayerInfo cvPlayerInfo) {
        this(cvPlayerInfo.getVideoId(), cvPlayerInfo.getTitle(), cvPlayerInfo.getLevelLowId(), cvPlayerInfo.getRoleType());
        // The delegated constructor leaves the limit at Long.MAX_VALUE (no limit), so the source's
        // limit has to be copied explicitly.
        this.mLimitWatchPosition = cvPlayerInfo.getLimitWatchPosition();
        this.mBundle = cvPlayerInfo.getData();
        this.subtitleDownloadUrl = cvPlayerInfo.getSubtitleDownloadUrl();
    }

    /**
     * Uses role type 0, which isPlayable treats as playable.
     */
    public CVPlayerInfo(@NonNull String videoId, String title, @NonNull String levelLowId) {
        this(videoId, title, levelLowId, 0);
    }

    public CVPlayerInfo(@NonNull String videoId, String title, @NonNull String levelLowId, int roleType) {
        this.videoId = videoId;
        this.title = title;
        this.mRoleType = roleType;
        this.levelLowId = levelLowId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added or moved must
     * change both methods at the same position, or every later value is read into the wrong field.
     */
    protected CVPlayerInfo(Parcel in) {
        title = in.readString();
        videoId = in.readString();
        currentPosition = in.readLong();
        duration = in.readLong();
        localFilePath = in.readString();
        // completed travels as one byte, 1 for true and 0 for false.
        completed = in.readByte() != 0;
        mBundle = in.readBundle();
        fileLength = in.readLong();
        levelLowId = in.readString();
        subtitleDownloadUrl = in.readString();
        mLimitWatchPosition = in.readLong();
        mRoleType = in.readInt();
    }

    public boolean canLocalPlay() {
        // True only when a path is set and a file currently exists there; an empty or null path
        // returns false without touching the file system.
        return !TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists();
    }

    @Override
    public int compareTo(@NonNull CVPlayerInfo another) {
        // Orders records by video id string, e.g. id "a2" sorts before "b1".
        return this.getVideoId().compareTo(another.getVideoId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Any ICVPlayerInfo with the same video id counts as equal, even one of another class.
        if (o instanceof ICVPlayerInfo) {
            return this.getVideoId().equals(((ICVPlayerInfo) o).getVideoId());
        }
        // For objects that are not an ICVPlayerInfo this falls back to identity, so it returns
        // false for them unless they are this same instance.
        return super.equals(o);
    }

    public Bundle getBundle() {
        // Created on first request, so this getter never returns null, although mBundle itself can
        // stay null and is written to the Parcel that way.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public Bundle getData() {
        return null;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getFileLength() {
        return fileLength;
    }

    @Override
    public String getLevelLowId() {
        return levelLowId;
    }

    @Override
    public long getLimitWatchPosition() {
        return mLimitWatchPosition;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    @Override
    public long getMaxWatchPosition() {
        return 0;
    }

    @Override
    public int getRoleType() {
        return mRoleType;
    }

    @Nullable
    @Override
    public String getSubtitleDownloadUrl() {
        return subtitleDownloadUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public int hashCode() {
        // Hashes only the video id, matching equals, so records for one video land in the same
        // hash bucket.
        return videoId.hashCode();
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    public boolean isPlayable() {
        // Role type -1 marks a record as not playable; every other value, including the default 0,
        // is playable.
        return mRoleType != -1;
    }

    /**
     * Unlike most setters here, this one and setSubtitleDownloadUrl return void and cannot be
     * chained.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public CVPlayerInfo setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public CVPlayerInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CVPlayerInfo setFileLength(long fileLength) {
        this.fileLength = fileLength;
        return this;
    }

    public CVPlayerInfo setLevelLowId(String levelLowId) {
        this.levelLowId = levelLowId;
        return this;
    }

    public CVPlayerInfo setLimitWatchPosition(long limitWatchPosition) {
        mLimitWatchPosition = limitWatchPosition;
        return this;
    }

    public CVPlayerInfo setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
        return this;
    }

    public CVPlayerInfo setRoleType(int roleType) {
        mRoleType = roleType;
        return this;
    }

    public void setSubtitleDownloadUrl(String subtitleDownloadUrl) {
        this.subtitleDownloadUrl = subtitleDownloadUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; subtitleParser is not
        // written.
        dest.writeString(title);
        dest.writeString(videoId);
        dest.writeLong(currentPosition);
        dest.writeLong(duration);
        dest.writeString(localFilePath);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeBundle(mBundle);
        dest.writeLong(fileLength);
        dest.writeString(levelLowId);
        dest.writeString(subtitleDownloadUrl);
        dest.writeLong(mLimitWatchPosition);
        dest.writeInt(mRoleType);
    }

    /**
     * Android uses this to rebuild records from a Parcel, for example when a record is passed in a
     * Bundle.
     */
    public static final Creator<CVPlayerInfo> CREATOR = new Creator<CVPlayerInfo>() {
        @Override
        public CVPlayerInfo createFromParcel(Parcel source) {
            return new CVPlayerInfo(source);
        }

        @Override
        public CVPlayerInfo[] newArray(int size) {
            return new CVPlayerInfo[size];
        }
    };
}
