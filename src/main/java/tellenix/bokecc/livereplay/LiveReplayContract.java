/*
 * Contract between the replay screen and its presenter. View2 is what the presenter calls to
 * update the UI (title, pause state, chat messages, speed, progress, video size) and to reach the
 * video surface and document view. AbsLiveReplayPresenter is what the view calls for user actions.
 * The view also takes the state-screen callbacks from StateViewContract.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.support.annotation.IntRange;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;

import java.util.List;

interface LiveReplayContract {

    interface View2 extends BaseView, StateViewContract {

        void onShowTitle(String title);

        void onShowPause();

        void onReceiveMessage(List<ReplayChatMsg> msg);

        void onShowCurrentSpeed(float speed);

        /**
         * Returns nothing despite its name: the view registers the callback and hands the surface
         * over through it later.
         */
        void getSurface(SurfaceCallbacks.SurfaceCallback surfaceCallback);

        DocView getDocView();

        /**
         * 视频尺寸发生变化，改变界面以适应
         */
        void onVideoSizeChange(int width, int height);

        void onVideoExistsChange(boolean isExists);

        /**
         * Both values are in milliseconds; the fragment forwards them unchanged to both chat views
         * and the controller.
         */
        void onProgressChange(long currentMilliSeconds, long totalMilliSeconds);
    }


    abstract class AbsLiveReplayPresenter extends BaseFragmentPresenter<View2> {

        public AbsLiveReplayPresenter(Context context, View2 view) {
            super(context, view);
        }

        /**
         * Takes the six values that LiveReplayActivity validates and LiveReplayFragment stores;
         * the fragment calls it again from the state view's retry-login and continue actions.
         */
        abstract void startPlayback(String ccId, String roomId, String recordId, long userId, String nickName, String password);

        abstract void stop();

        /**
         * 暂停回放
         */
        abstract void pause();


        /**
         * 继续回放
         */
        abstract void resume();
        /**
         * Called by the fragment from the state view's replay action, as opposed to the full
         * restart that startPlayback performs.
         */
        abstract void retry();

        /**
         * 设置播放倍速
         */
        abstract void setPlaybackSpeed(float playbackSpeed);

        /**
         * 跳转到指定的地方播放
         * @param progress 0-100
         */
        abstract void seekTo(@IntRange(from = 0,to = 100) int progress);


        abstract void toggleFullScreen();

        abstract void togglePlay();
    }

}
