// Stand-in for the CC video SDK (not served): the CC on-demand player. A video is named by its CC video id; the stand-in plays the ids a run or test has added (addVideo), each in a normal and a high definition, and starts by itself once prepared.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.vov.vitamio.MediaPlayer;
import standin.media.SimulatedPlayback;

public class DWMediaPlayer extends MediaPlayer {

    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;

    private String videoId;
    private int defaultDefinition = HIGH_DEFINITION;
    private int definitionCode = HIGH_DEFINITION;

    public DWMediaPlayer() {
        super();
        getPlayback().setAutoStart(true);
    }

    public DWMediaPlayer(Context context) {
        this();
    }

    /**
     * Makes a CC video id playable (in both definitions) with this length in ms.
     */
    public static void addVideo(String videoId, long durationMs) {
        SimulatedPlayback.putMedia(sourceOf(videoId, NORMAL_DEFINITION), durationMs);
        SimulatedPlayback.putMedia(sourceOf(videoId, HIGH_DEFINITION), durationMs);
    }

    private static String sourceOf(String videoId, int definition) {
        return "cc-vod:" + videoId + "@" + definition;
    }

    /**
     * Names the online video to open, in the default definition; the account values are not
     * checked here. The video id is kept through reset().
     */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
        definitionCode = defaultDefinition;
        openVideo();
    }

    protected String getVideoId() {
        return videoId;
    }

    void openVideo() {
        try {
            setDataSource(sourceOf(videoId, definitionCode));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDefaultDefinition(int definition) {
        defaultDefinition = definition;
    }

    /**
     * Definition names and codes of the opened video; null before one is prepared.
     */
    public Map<String, Integer> getDefinitions() {
        if (videoId == null || !getPlayback().isPrepared()) {
            return null;
        }
        Map<String, Integer> definitions = new LinkedHashMap<>();
        definitions.put("清晰", NORMAL_DEFINITION);
        definitions.put("高清", HIGH_DEFINITION);
        return definitions;
    }

    public int getDefinitionCode() {
        return definitionCode;
    }

    /**
     * Opens the current video again in this definition and prepares it; the player must be reset
     * (idle) first.
     */
    public void setDefinition(Context context, int definition) throws IOException {
        if (videoId == null) {
            throw new IOException("no video to switch");
        }
        definitionCode = definition;
        openVideo();
        prepareAsync();
    }
}
