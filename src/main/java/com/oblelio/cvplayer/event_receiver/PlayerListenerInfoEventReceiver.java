/*
 * Relays player status from worker threads to user callbacks on the UI thread. Messages posted
 * from any thread are handled on the main looper and turned into PlayerListenerInfo notifications.
 * Each what code picks the callback, and the arguments come from the message Bundle.
 */
package com.oblelio.cvplayer.event_receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;

/**
 * 描述:播放器的状态的接收群组,用于封装使用者的回调接口,用于把子线程的回调转换为UI线程的回调
 */
public class PlayerListenerInfoEventReceiver extends Handler {

    private final PlayerListenerInfo mPlayerListenerInfo;

    public PlayerListenerInfoEventReceiver(PlayerListenerInfo playerListenerInfo) {
        super(Looper.getMainLooper());
        this.mPlayerListenerInfo = playerListenerInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 100:
                // Code 100 fires two callbacks in a fixed order: start of play first, then the
                // index change for the same video.
                mPlayerListenerInfo.notifyOnStartPlay(data.getString("videoId"), data.getLong("position"));
                mPlayerListenerInfo.notifyPlayInfoChange(data.getInt("index"), data.getString("videoId"));
                break;

            case 101: {
                mPlayerListenerInfo.notifyError(data.getInt("errorCode"));
                break;
            }

            case 103: {
                mPlayerListenerInfo.notifyOnPause(data.getString("videoId"));
                break;
            }

            case 106:
                // Position and duration fall back to 0 if the sender leaves them out.
                mPlayerListenerInfo.notifyVideoProgressChange2(data.getString("videoId"), data.getLong("position"), data.getLong("duration"));
                break;

            case 107:
                ICVPlayerInfo cvPlayerInfo = data.getParcelable("nextPlayInfo");
                // When "nextPlayInfo" is absent, the next id passed on is null.
                mPlayerListenerInfo.notifyOnComplete(data.getString("videoId"), cvPlayerInfo != null ? cvPlayerInfo.getVideoId() : null);
                break;
            default: {
                break;
            }
        }


    }


}
