/*
 * Describes one video for the player: its id, title, low-level id, optional subtitle download URL
 * and extra data, plus an int role type with a watch-limit position.
 */
package com.oblelio.cvplayer.interfaces;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICVPlayerInfo {
    int ROLE_TYPE_ENABLE = 0;
    int ROLE_TYPE_LIMIT_TIME = 1;
    int ROLE_TYPE_DISABLE = -1;

    /**
     * Lint-checked set of the three role constants; with SOURCE retention the annotation is gone
     * from compiled classes, so nothing checks these values at runtime.
     */
    @IntDef({ROLE_TYPE_ENABLE, ROLE_TYPE_LIMIT_TIME, ROLE_TYPE_DISABLE})
    @Retention(RetentionPolicy.SOURCE)
    @interface RoleType {

    }


    String getVideoId();

    String getTitle();

    int getRoleType();

    long getLimitWatchPosition();

    Bundle getData();

    @NonNull
    String getLevelLowId();

    @Nullable
    String getSubtitleDownloadUrl();
}
