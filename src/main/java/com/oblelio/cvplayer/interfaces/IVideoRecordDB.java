/*
 * Looks up the saved record of a video, which may be null, and writes a CVPlayerInfo back,
 * reporting success.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.Nullable;

import com.oblelio.cvplayer.entity.CVPlayerInfo;

/**
 * Reads and writes play progress.
 */
public interface IVideoRecordDB {
    @Nullable
    ICVPlayerInfoRecord getPlayInfoFromDB(ICVPlayerInfo cvPlayerInfo);

    boolean putPlayInfo2DB(CVPlayerInfo cvPlayerInfo);
}
