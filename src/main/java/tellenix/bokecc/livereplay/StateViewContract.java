/*
 * States a playback status overlay can be told to show, and the three actions its buttons report
 * back: retry login, continue on mobile data and replay.
 */
package tellenix.bokecc.livereplay;

public interface StateViewContract {
    //开始登陆前显示的状态
    void onShowLogging(String message);

    //登陆失败显示的状态
    void onShowLoginError(String message);

    //当前是移动网络显示的状态
    void onShowNoticeMobileNet();

    //正在播放时显示的状态
    void onShowPlaying();

    /**
     * Called when playback reaches the end.
     */
    void onShowComplete();

    //正在加载时显示的状态
    void onShowLoading();

    //播放发生错误时显示的状态
    void onShowPlayingError(String message);

    interface StateViewClickListener {

        /**
         * 未登录时点击重试时重新验证流程
         */
        void onRetryLogin();

        /**
         * 当前为移动网络时，提示点击
         */
        void onContinue();

        /**
         * 监听点击重播
         */
        void onReplay();

    }
}
