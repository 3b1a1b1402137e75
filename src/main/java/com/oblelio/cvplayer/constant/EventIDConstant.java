package com.oblelio.cvplayer.constant;

/**
 * 事件id 常量类，用于发送与接收{@link android.os.Message}的id
 *
 */

public class EventIDConstant {

    /**
     * 监听器事件id
     */
    public interface PlayerListenerEvent {

        /**
         * 准备加载视频
         */
        int ON_NOTIFY_PREPARING = 100;

        /**
         * 发生错误
         */
        int ON_NOTIFY_ERROR = 101;


        /**
         * 开始加载视频
         */

        int ON_NOTIFY_START = 102;


        /**
         * 暂停播放
         */
        int ON_NOTIFY_PAUSE = 103;

        /**
         * 视频开始播放
         */

        int ON_NOTIFY_PLAYING = 104;


        /**
         * player 准备好可以播放了
         */
        int ON_NOTIFY_PLAYER_PREPARED = 105;

        /**
         * 播放进度更新
         */
        int ON_NOTIFY_PROGRESS_UPDATING = 106;

        /**
         * 视频播放完成
         */

        int ON_NOTIFY_PLAY_COMPLETE = 107;
    }


    /**
     * 控制 player事件id
     *
     */
    public interface PlayerEvent {

        /**
         * 播放在线视频
         */
        int TO_PLAY_VIDEO_ON_LINE = 1000;

        /**
         * 播放本地视频
         */
        int TO_PLAY_VIDEO_OFF_LINE = 1001;

        /**
         * 设置player准备好时可播放
         */
        int TO_START_VIDEO = 1002;


        /**
         * 暂停播放
         */
        int TO_PAUSE_VIDEO = 1003;


        /**
         * 停止播放
         */
        int TO_STOP_VIDEO = 1004;


        /**
         * seek 播放位置
         */
        int TO_SEEK_VIDEO = 1005;

        /**
         * 设置surface
         */
        int TO_SET_SURFACE = 1006;


        /**
         * 设置播放速度
         */
        int TO_SET_SPEED = 1007;


        /**
         * 设置视频的清晰度
         */
        int TO_SET_DEFINITION = 1008;

        /**
         * 设置线路
         */
        int TO_SET_NET_LINE = 1009;

        /**
         * 参数配置
         */
        int TO_SET_OPTION = 1011;


        /**
         * 销毁播放器
         */
        int TO_DESTROY_PLAYER = 1010;


    }

    /**
     * playView事件id常量
     */
    public interface PlayerViewEvent {


        /**
         * 显示准备的状态，一般是显示预加载view
         */
        int ON_SHOW_PREPARING = 1;

        /**
         * 显示播放错误
         */
        int ON_SHOW_ERROR = 2;

        /**
         * 显示toast
         */
        int ON_SHOW_TOAST = 3;

        /**
         * 即将开始播放视频
         */
        int ON_SHOW_PLAYING = 4;

        /**
         * 暂停播放状态
         */
        int ON_SHOW_PAUSE = 5;


        /**
         * buff显示加载视图
         */
        int ON_SHOW_LOADING = 6;


        /**
         * 隐藏缓冲加载界面
         */

        int ON_HIDE_LOADING = 7;


        /**
         * 显示播放结束状态视图
         */
        int ON_SHOW_COMPLETE = 8;

        /**
         * 显示提示使用移动网络播放状态视图
         */
        int ON_SHOW_NOTICE_MOBILE_NET_PLAY = 9;


        /**
         * 显示播放网络不可用状态视图
         */
        int ON_SHOW_NETWORK_UNABLE = 10;


        /**
         * 视频尺寸变化事件
         */
        int ON_VIDEO_SIZE_CHANGE = 11;

        /**
         * 播放的进度回调
         */
        int ON_PROGRESS_UPDATING = 12;


        /**
         * 缓冲的进度回调
         */
        int ON_BUFFERING_UPDATE = 13;


        /**
         * 设置屏幕常亮
         */
        int ON_SET_KEEP_SCREEN_ON = 14;

        /**
         * 设置封面图
         */
        int ON_SET_COVER_IMAGE = 15;

        /**
         * 视频第一帧开始渲染时间
         */
        int ON_VIDEO_START_RENDER = 16;


        /**
         * 显示功能视图
         */
        int ON_SHOW_FUNCTION_LAYOUT = 17;

        /**
         * 字幕文本变化
         */
        int ON_SUBTITLE_CONTENT_CHANGE = 18;


        /**
         * 字幕配置变化
         */
        int ON_SUBTITLE_CONFIG_CHANGE = 19;

        /**
         * 显示试看结束
         */
        int ON_SHOW_AUDITION_FINISH = 20;
    }


}
