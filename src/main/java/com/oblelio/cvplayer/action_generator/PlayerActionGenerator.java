/*
 * Forwards media player callbacks (buffering, preparation, progress, completion, size changes,
 * render start and errors) to a Handler as messages, putting each argument under a fixed string
 * key in the message's Bundle. The receiving handler must read the same keys and codes used here.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.interfaces.IMediaPlayerActionGenerator;

public class PlayerActionGenerator extends BaseActionGenerator implements IMediaPlayerActionGenerator {
    public PlayerActionGenerator(Handler handler) {
        super(handler);
    }


    @Override
    public void onBufferEnd() {
        // Shares code 108 with onSeekComplete; a buffer-end message is the one without a "from"
        // entry.
        sendMessage(108, null);
    }

    @Override
    public void onBufferStart() {
        sendMessage(106, null);
    }

    @Override
    public void onBufferingUpdate(final float precent) {
        sendMessage(107, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // The key is spelled "precent"; readers must use this exact spelling.
                message.getData().putFloat("precent", precent);
            }
        });
    }

    @Override
    public void onComplete(final String videoId) {
        sendMessage(103, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.getData().putString("videoId",videoId);
            }
        });
    }

    @Override
    public void onError(final CVErrorCode cvErrorCode, final Bundle bundle) {
        sendMessage(100, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // A supplied bundle becomes the message data; the error code is added afterwards,
                // so it is present whether or not a bundle was given and replaces any
                // "cvErrorCode" already in that bundle.
                if (bundle != null) {
                    message.setData(bundle);
                }
                message.getData().putSerializable("cvErrorCode", cvErrorCode);
            }
        });
    }

    @Override
    public void onErrorOtherReason(final Bundle bundle, final String videoId) {
        sendMessage(110, new MessageCallback() {
            @Override
            public void exe(Message message) {
                message.setData(bundle);
                message.getData().putString("videoId", videoId);
            }
        });
    }

    @Override
    public void onPrepared(final Bundle bundle) {
        sendMessage(101, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // The bundle is attached as is, with no keys added.
                message.setData(bundle);
            }
        });
    }

    @Override
    public void onProgressChange(final String videoId,final long position, final long duration) {
        sendMessage(104, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // All three values go into one Bundle so a single message carries the video id
                // together with its position and duration.
                Bundle data = message.getData();
                data.putString("videoId",videoId);
                data.putLong("position", position);
                data.putLong("duration", duration);
            }
        });
    }

    @Override
    public void onSeekComplete() {
        sendMessage(108, new MessageCallback() {
            @Override
            public void exe(Message message) {
                // The "from" marker is what separates this from onBufferEnd, which sends the same
                // code 108 with no data.
                message.getData().putString("from", "onSeekComplete");
            }
        });
    }

    @Override
    public void onVideoSizeChange(final int width, final int height) {
        sendMessage(105, new MessageCallback() {
            @Override
            public void exe(Message message) {
                Bundle data = message.getData();
                data.putInt("width", width);
                data.putInt("height", height);
            }
        });
    }

    @Override
    public void onVideoStartRender() {
        sendMessage(109, null);
    }
}
