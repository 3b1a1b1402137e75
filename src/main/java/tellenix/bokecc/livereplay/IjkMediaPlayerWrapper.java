/*
 * Adapts an IjkMediaPlayer to the IMediaPlayer interface by forwarding each interface call to one
 * wrapped player, and adds helpers for playback speed and start position. When it is built, it
 * silences native logging and sets the default player and codec options: frame dropping,
 * pitch-keeping speed change, accurate seeking and MediaCodec decoding for all videos. reset
 * re-applies those defaults, so a reused wrapper is set up the same way as a new one. Options set
 * through setOption, including the start position, are read by the library when the player is
 * prepared, so they are set before prepareAsync.
 */
package tellenix.bokecc.livereplay;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class IjkMediaPlayerWrapper implements IMediaPlayer {

	/**
	 * Final, so a wrapper stays bound to one library player for its whole life, including after
	 * release.
	 */
	private final IjkMediaPlayer player;

	/**
	 * Creates its own player, then configures it through the other constructor.
	 */
	IjkMediaPlayerWrapper() {
		this(new IjkMediaPlayer());
	}

	/**
	 * The given player is configured in place: its log level and default options are set here,
	 * before any caller can reach it.
	 */
	IjkMediaPlayerWrapper(IjkMediaPlayer player) {
		this.player = player;
		// This is a static method, so the silent log level is set on the library rather than on
		// this one player.
		IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
		applyDefaultOptions();
	}

	/**
	 * Runs from the constructor and again from reset, so a change here affects both new and reused
	 * players.
	 */
	public void applyDefaultOptions() {
		////跳帧处理(放CPU处理较慢时，进行跳帧处理，保证播放流程，画面和声音同步)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
		////设置变速不变调
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
		////设置seek精确允许误差
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
		////启用MediaCodec加速
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "mediacodec-all-videos", 1);
	}

	public void setPlaybackSpeed(float speed) {
		player.setSpeed(speed);
	}

	/**
	 * Stored as the seek-at-start player option. reset re-applies only the defaults, so after a
	 * reset the start position has to be set again.
	 */
	public void setStartPosition(long position) {
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", position);
	}

	/**
	 * Reads the current rate back from the library; 0f is the argument its getSpeed signature
	 * takes.
	 */
	public float getPlaybackSpeed() {
		return player.getSpeed(0f);
	}

	@Override
	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	@Override
	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public String getDataSource() {
		return player.getDataSource();
	}

	@Override
	public long getDuration() {
		return player.getDuration();
	}

	@Override
	public MediaInfo getMediaInfo() {
		return player.getMediaInfo();
	}

	@Override
	public ITrackInfo[] getTrackInfo() {
		return player.getTrackInfo();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public int getVideoSarDen() {
		return player.getVideoSarDen();
	}

	@Override
	public int getVideoSarNum() {
		return player.getVideoSarNum();
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public boolean isLooping() {
		return player.isLooping();
	}

	@Override
	@Deprecated
	public boolean isPlayable() {
		return player.isPlayable();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Like the other forwarding methods, this adds no state check of its own, so any
	 * IllegalStateException comes from the library player.
	 */
	@Override
	public void pause() throws IllegalStateException {
		player.pause();
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		player.prepareAsync();
	}

	@Override
	public void release() {
		// The field still refers to the released player afterwards, so any later call on the
		// wrapper reaches a released player.
		player.release();
	}

	@Override
	public void reset() {
		// The defaults go in after reset, so they are set on the player as it is reused for the
		// next source.
		player.reset();
		applyDefaultOptions();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		player.seekTo(msec);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		player.setAudioStreamType(streamtype);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		player.setDataSource(context, uri);
	}

	/**
	 * TargetApi only tells lint the API level; the request headers are passed through unchanged.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		player.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
		player.setDataSource(fd);
	}

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		player.setDataSource(path);
	}

	@Override
	public void setDataSource(IMediaDataSource mediaDataSource) {
		player.setDataSource(mediaDataSource);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	/**
	 * Deprecated here as in the interface; the call still reaches the library's own method.
	 */
	@Override
	@Deprecated
	public void setKeepInBackground(boolean keepInBackground) {
		player.setKeepInBackground(keepInBackground);
	}

	@Override
	@Deprecated
	public void setLogEnabled(boolean enable) {
		player.setLogEnabled(enable);
	}

	@Override
	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(listener);
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		player.setOnCompletionListener(listener);
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		player.setOnErrorListener(listener);
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		player.setOnInfoListener(listener);
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		player.setOnPreparedListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(listener);
	}

	@Override
	public void setOnTimedTextListener(OnTimedTextListener listener) {
		player.setOnTimedTextListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(listener);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	@Override
	@Deprecated
	public void setWakeMode(Context context, int mode) {
		player.setWakeMode(context, mode);
	}

	@Override
	public void start() throws IllegalStateException {
		player.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		player.stop();
	}
}
