/*
 * Only what is required. The video id, title, detail and callback may be null; when a callback is
 * given, it hears either success or failure.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Sends a playback problem the user reported.
 */
public interface IErrorReporter {
    void report(@NonNull String what, @Nullable String videoId, @Nullable String videoTitle, @Nullable String detail, @Nullable CallBack callBack);

    interface CallBack {
        void onError();

        void onSuccess();
    }
}
