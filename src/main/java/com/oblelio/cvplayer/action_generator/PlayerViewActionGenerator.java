/*
 * Turns player view events and user playback commands (play, pause, resume, stop, seek,
 * definition, network line, speed, options, playlist reset) into Handler messages with small what
 * codes, carrying arguments in the message Bundle or, for object arguments, in obj. Calls return
 * as soon as the message is queued; the effect happens when the handler processes it.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPlayerViewActionGenerator;
import com.oblelio.cvplayer.util.PlayerLog;

import java.util.List;

public class PlayerViewActionGenerator extends BaseActionGenerator implements IPlayerViewActionGenerator {

    public PlayerViewActionGenerator(Handler handler) {
        super(handler);
    }

    @Override
    @Deprecated
    public void onAttachedToWindow() {
        // Deprecated but still posts code 13, so handlers keep receiving it.
        sendMessage(13, null);
    }

    @Override
    @Deprecated
    public void onDetachedFromWindow() {
        sendMessage(14, null);
    }

    @Override
    public void onSurfaceHolderChange(final SurfaceHolder surfaceHolder) {
        // Logged before sending so every surface change is traced, including null holders.
        PlayerLog.d(null, "onSurfaceHolderChange:" + surfaceHolder);
        sendMessage(8, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // The holder object is passed by reference in obj; a null holder is sent as is.
                message.obj = surfaceHolder;
            }
        });
    }

    @Override
    public void onWindowFocusChange(final boolean focus) {
        sendMessage(12, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putBoolean("focus", focus);
            }
        });
    }


    //播放器动作

    @Override
    public void pause() {
        sendMessage(1, null);
    }

    @Override
    public void play(@NonNull final String videoId, final Bundle data) {
        sendMessage(0, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // Caller data becomes the message Bundle first, then videoId is written, so it
                // replaces any "videoId" already in that data.
                if (data != null) {
                    message.setData(data);
                }
                message.getData().putString("videoId", videoId);
            }
        });
    }

    @Override
    public void resetPlayInfoList(final String chapterName, final List<? extends CVPlayerInfo> cvPlayerInfoList) {
        sendMessage(9, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putString("chapterName", chapterName);
                // The list itself is placed in obj by reference, so changes made to it before the
                // handler runs are visible there.
                message.obj = cvPlayerInfoList;
            }
        });
    }

    @Override
    public void restart(final boolean resetPosition) {
        sendMessage(10, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putBoolean("resetPosition", resetPosition);
            }
        });
        // The warning, which advises against using this method, is logged after the message is
        // already queued, so the restart still happens.
        PlayerLog.w(this.getClass().getSimpleName(), "不建议使用这个方法:restart(boolean resetPosition)");
    }

    @Override
    public void resume() {
        sendMessage(2, null);
    }

    @Override
    public void seek(final long position) {
        sendMessage(4, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putLong("position", position);
            }
        });
    }

    @Override
    public void setDefinition(final int definition) {
        sendMessage(5, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putInt("definition", definition);
            }
        });
    }

    @Override
    public void setNetworkLine(final int netWorkLine) {
        sendMessage(6, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // Stored under "netLine", not under the parameter name.
                message.getData().putInt("netLine", netWorkLine);
            }
        });
    }


    @Override
    public void setPlaybackSpeed(@FloatRange(from = 0.5, to = 2.0) final float speed) {
        sendMessage(7, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putFloat("speed", speed);
            }
        });
    }

    @Override
    public void setPlayerOption(final int option, final boolean enable) {
        sendMessage(11, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // Option id and its on/off flag travel together in one message.
                Bundle data = message.getData();
                data.putInt("option", option);
                data.putBoolean("enable", enable);
            }
        });
    }

    @Override
    public void stop() {
        sendMessage(3, null);
    }

}
