/*
 * Bound to the main looper, so the view updates it triggers run on the UI thread. Each message is
 * first shown to onBeforePlayViewEvent and then, by its what code, turned into one IPlayerView
 * call. Arguments come from the message Bundle, except the opening record and the function layout
 * state, which arrive in msg.obj.
 */
package com.oblelio.cvplayer.event_receiver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

/**
 * 这个仅在主线程才有用
 * 用于接收IPlayerController的相关方法调用
 * 然后回调给IPlayerView进行ui的更新
 */

public class PlayerViewEventReceiver extends Handler {

    private final IPlayerView mVideoView;

    public PlayerViewEventReceiver(IPlayerView mIPlayerView) {
        super(Looper.getMainLooper());
        this.mVideoView = mIPlayerView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every message, including codes the switch below ignores.
        mVideoView.onBeforePlayViewEvent(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1: {
                // msg.obj must be a CVPlayerInfo or the cast throws.
                this.mVideoView.onShowVideoOpening(data, (CVPlayerInfo) msg.obj);
                // Passes loading type 3 here; code 6 passes 1.
                this.mVideoView.onShowLoading(3);
                break;
            }

            case 2: {
                this.mVideoView.onShowError((CVErrorCode) data.getSerializable("cvErrorCode"), data);
                break;
            }

            case 3: {
                String msgInfo = data.getString("message");
                // A toast is shown only when a non-null "message" string was sent.
                if (msgInfo != null) {
                    this.mVideoView.onShowToast(msgInfo, null, null);
                }
                break;
            }

            case 4: {
                // Unchecked cast of the Serializable to a raw Map; a missing key passes null.
                this.mVideoView.onShowStartPlay(data.getLong("duration"), data.getInt("definitionCode"), (Map) data.getSerializable("definitionsMap"));
                break;
            }
            case 5: {
                mVideoView.onShowPause();
                break;
            }

            case 6: {
                mVideoView.onShowLoading(1);
                break;
            }
            case 7: {
                mVideoView.onHideLoading();
                break;
            }
            case 8: {
                // Null when the sender put no "nextPlayInfo" into the Bundle.
                CVPlayerInfo cvPlayerInfo = data.getParcelable("nextPlayInfo");
                mVideoView.onShowComplete(cvPlayerInfo);
                break;
            }
            case 9: {
                mVideoView.onShowNoticeMobileNetPlay(data.getString("videoId"), data.getLong("fileSize"));
                break;
            }
            case 10: {
                mVideoView.onShowNetWorkUnable(data.getString("videoId"));
                break;
            }
            case 11: {
                mVideoView.onVideoSizeChange(data.getInt("width"), data.getInt("height"));
                break;
            }
            case 12: {
                mVideoView.onPlayProgressUpdating(data.getLong("position"), data.getLong("duration"));
                break;
            }
            case 13: {
                // The key must match the sender's spelling exactly, or the percent reads as 0.
                float percent = data.getFloat("precent");
                mVideoView.onBufferingUpdate(percent);
                break;
            }
            case 15: {
                Bitmap bitmap = data.getParcelable("bitmap");
                mVideoView.onSetCoverImage(bitmap);
                break;
            }

            case 16: {
                mVideoView.onVideoStartRender();
                break;
            }

            case 17: {
                // msg.obj must be a FunctionViewState; any other object throws ClassCastException.
                mVideoView.onShowFunctionLayout((AbstractCVFunctionLayout.FunctionViewState) msg.obj);
                break;
            }

            case 18: {
                // A missing "content" key passes null to the view.
                mVideoView.onRenderSubtitle(msg.getData().getString("content"));
                break;
            }
            case 19: {
                mVideoView.onSubtitleConfigChange(msg.getData().getBoolean("enable"));
                break;
            }

            case 20: {
                mVideoView.onShowAuditionFinish();
                break;
            }


            default: {
                break;
            }
        }


    }
}
