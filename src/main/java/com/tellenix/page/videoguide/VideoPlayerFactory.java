/*
 * Builds CVPlayer instances wired to app services. It plugs in MediaEncrypt for encoding and
 * decoding local video files, VideoUtil for local file paths, and UserInfoManager for the current
 * user. It also supplies VideoSubtitleDownloader for subtitles and the API key and secret from the
 * app's static config. The two factory methods build the same player and differ only in the
 * play-record store. createPlayer reads and writes records through VideoDBManager, while
 * createPlayerWithoutRecords returns no record and reports every save as failed. Each call creates
 * fresh adapter objects that capture the passed Context and use it on every callback.
 */
package com.tellenix.page.videoguide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.URLUtil;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.subtitle.ILoadSubtitleCallback;
import com.oblelio.cvplayer.subtitle.ISubtitleTextGetter;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.global.UserInfoManager;
import com.tellenix.video.VideoErrorReporter;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoSubtitleDownloader;
import com.tellenix.video.util.VideoUtil;

/**
 * @desction: 视频播放器生产工厂
 */
public class VideoPlayerFactory {

    /**
     * Log tag shared by the subtitle success and failure messages in both factory methods.
     */
    private static final String logTag = "CVPlayer";

    /**
     * 初始化视频播放器
     */
    public static CVPlayer createPlayer(Context context) {
        // Config is read once per player; only the key and secret taken from it reach the builder.
        final IAppStaticConfig config = AppComponent.obtain(context).getAppStaticConfig();
        // The player hands this processor a file path or player-info id; each method delegates
        // directly to MediaEncrypt or VideoUtil and returns its result unchanged.
        ILocalFileProcessor localFileProcessor = new ILocalFileProcessor() {

            @Override
            public boolean doDecodeLocalVideoFile(String srcVideoFilePathParam) {
                return MediaEncrypt.decodeVideoFileById(srcVideoFilePathParam);
            }

            @Override
            public boolean doEncodeLocalVideoFile(String inPathParam) {
                return MediaEncrypt.encodeVideoFileById(inPathParam);
            }

            @Nullable
            @Override
            public String getLocalVideoFilePath(String cvPlayerInfoId) {
                // May return null, as the annotation allows, when no local file path is found for
                // the id.
                return VideoUtil.getVideoFilePathAndQueryDb2(cvPlayerInfoId, context);
            }
        };

        // Looked up through UserInfoManager on every call rather than cached, so the player sees
        // the current user even if it changes after the player is built.
        IObtainUserInfo iObtainUserInfo = new IObtainUserInfo() {
            @Override
            public long getUserId() {
                return UserInfoManager.getInstance(context).getUserId();
            }

            @Override
            public String getUserName() {
                return UserInfoManager.getInstance(context).getUsername2();
            }
        };

        // Persistent play-record store used only by the normal player.
        IVideoRecordDB videoRecordDB = new IVideoRecordDB() {
            @Nullable
            @Override
            public ICVPlayerInfoRecord getPlayInfoFromDB(ICVPlayerInfo cvPlayerInfo) {
                // Records are looked up by the pair of level-low id and video id, so the same
                // video under another level id has its own record; null means none stored.
                return VideoDBManager.getInstance(context).queryVideoPlayInfo(cvPlayerInfo.getLevelLowId(), cvPlayerInfo.getVideoId());
            }

            @Override
            public boolean putPlayInfo2DB(CVPlayerInfo cvPlayerInfo) {
                // The player's info is converted into a VideoPlayInfoBean before storage; the
                // boolean is whatever the update-or-insert call reports.
                VideoPlayInfoBean bean = VideoPlayInfoBean.build(cvPlayerInfo);
                return VideoDBManager.getInstance(context).updateOrInsertVideoPlayInfo(bean);
            }
        };

        // Subtitle loading is asynchronous: the result reaches the player later through the given
        // callback.
        ISubtitleTextGetter subtitleTextGetter = new ISubtitleTextGetter() {

            @Override
            public void getSubtitle(@NonNull final String videoId, @Nullable String subtitleUrl, @NonNull final ILoadSubtitleCallback loadSubtitleCallback) {
                // Only http or https URLs start a download; for null or any other URL neither
                // onLoadSuccess nor onLoadFail is invoked.
                if (URLUtil.isNetworkUrl(subtitleUrl)) {
                    // The video id is passed both to the downloader and back to the callback, so
                    // the player can match the loaded file to its video.
                    VideoSubtitleDownloader.getInstance(context).loadSubtitle(videoId, subtitleUrl, new VideoSubtitleDownloader.Listener() {
                        @Override
                        public void onCancel(String subtitlePath) {

                        }

                        @Override
                        public void onComplete(String subtitlePath, String sign) {
                            // Hands the player the local path of the downloaded subtitle file; the
                            // sign value is not used.
                            loadSubtitleCallback.onLoadSuccess(videoId, subtitlePath);
                            Log.e(logTag, "加载字幕成功" + videoId);
                        }

                        @Override
                        public void onFail(String subtitlePath) {
                            // Failure reaches the player without the path or any reason.
                            loadSubtitleCallback.onLoadFail();
                            Log.e(logTag, "加载字幕失败" + videoId);
                        }

                    });
                }


            }
        };

        // Arguments are positional: context, key, secret, file processor, record store, user info,
        // a new error reporter per player, then the subtitle getter.
        return new CVPlayer.Builder(context,
                config.getBokeccPlayApiKey(),
                config.getBokeccPlayApiSecret(),
                localFileProcessor,
                videoRecordDB,
                iObtainUserInfo,
                new VideoErrorReporter(), subtitleTextGetter)
                .build();
    }

    /**
     * 试听的页面不需要记忆播放
     */
    public static CVPlayer createPlayerWithoutRecords(Context context) {
        // Same setup as createPlayer; only the record store below differs.
        final IAppStaticConfig config = AppComponent.obtain(context).getAppStaticConfig();
        ILocalFileProcessor localFileProcessor = new ILocalFileProcessor() {

            @Override
            public boolean doDecodeLocalVideoFile(String srcVideoFilePathParam) {
                return MediaEncrypt.decodeVideoFileById(srcVideoFilePathParam);
            }

            @Override
            public boolean doEncodeLocalVideoFile(String inPathParam) {
                return MediaEncrypt.encodeVideoFileById(inPathParam);
            }

            @Nullable
            @Override
            public String getLocalVideoFilePath(String cvPlayerInfoId) {
                return VideoUtil.getVideoFilePathAndQueryDb2(cvPlayerInfoId, context);
            }
        };

        IObtainUserInfo iObtainUserInfo = new IObtainUserInfo() {
            @Override
            public long getUserId() {
                return UserInfoManager.getInstance(context).getUserId();
            }

            @Override
            public String getUserName() {
                return UserInfoManager.getInstance(context).getUsername2();
            }
        };

        // Stub store used for trial pages: nothing is read or written, so playback position is not
        // remembered.
        IVideoRecordDB videoRecordDB = new IVideoRecordDB() {
            @Nullable
            @Override
            public ICVPlayerInfoRecord getPlayInfoFromDB(ICVPlayerInfo cvPlayerInfo) {
                // Returning null tells the player there is no stored record for any video.
                return null;
            }

            @Override
            public boolean putPlayInfo2DB(CVPlayerInfo cvPlayerInfo) {
                // Every save attempt reports failure and nothing is persisted.
                return false;
            }
        };

        // Identical to the subtitle getter in createPlayer, including the silent skip for
        // non-network URLs.
        ISubtitleTextGetter subtitleTextGetter = new ISubtitleTextGetter() {

            @Override
            public void getSubtitle(@NonNull final String videoId, @Nullable String subtitleUrl, @NonNull final ILoadSubtitleCallback loadSubtitleCallback) {
                if (URLUtil.isNetworkUrl(subtitleUrl)) {
                    VideoSubtitleDownloader.getInstance(context).loadSubtitle(videoId, subtitleUrl, new VideoSubtitleDownloader.Listener() {
                        @Override
                        public void onCancel(String subtitlePath) {

                        }

                        @Override
                        public void onComplete(String subtitlePath, String sign) {
                            loadSubtitleCallback.onLoadSuccess(videoId, subtitlePath);
                            Log.e(logTag, "加载字幕成功" + videoId);
                        }

                        @Override
                        public void onFail(String subtitlePath) {
                            loadSubtitleCallback.onLoadFail();
                            Log.e(logTag, "加载字幕失败" + videoId);
                        }

                    });
                }


            }
        };

        // Built with the same argument order as createPlayer, with the stub record store in the
        // fifth position.
        return new CVPlayer.Builder(context,
                config.getBokeccPlayApiKey(),
                config.getBokeccPlayApiSecret(),
                localFileProcessor,
                videoRecordDB,
                iObtainUserInfo,
                new VideoErrorReporter(), subtitleTextGetter)
                .build();
    }
}
