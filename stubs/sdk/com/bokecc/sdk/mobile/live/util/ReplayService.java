// Stand-in for the CC replay service (not served): answers the replay login, play-address and history requests from their parameters and from the replays a run or test has added (a record id, its room name and length, its chat messages and document pages).
package com.bokecc.sdk.mobile.live.util;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.media.SimulatedPlayback;

public final class ReplayService {

    static final String HOST = "view.csslcloud.net";

    private static final Map<String, Replay> REPLAYS = new HashMap<>();

    private static final class Replay {
        final String recordId;
        final String roomName;
        final List<JSONObject> chat = new ArrayList<>();
        final List<JSONObject> pages = new ArrayList<>();

        Replay(String recordId, String roomName) {
            this.recordId = recordId;
            this.roomName = roomName;
        }

        String playUrl() {
            return "https://replay.standin.invalid/" + Uri.encode(recordId) + ".mp4";
        }
    }

    private ReplayService() {
    }

    /**
     * Adds a replay that can be logged in to and played (its video lasts durationMs).
     */
    public static synchronized void addReplay(String recordId, String roomName, long durationMs) {
        Replay replay = new Replay(recordId, roomName);
        REPLAYS.put(recordId, replay);
        SimulatedPlayback.putMedia(replay.playUrl(), durationMs);
    }

    /**
     * Adds a chat message to a replay's history, at timeSeconds from its start.
     */
    public static synchronized void addReplayChatMessage(String recordId, String userId, String userName,
                                                         String content, int timeSeconds) {
        try {
            JSONObject message = new JSONObject();
            message.put("userId", userId);
            message.put("userName", userName);
            message.put("userAvatar", "");
            message.put("content", content);
            message.put("time", timeSeconds);
            replay(recordId).chat.add(message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Adds a document page (an image of width x height pixels) that a replay turns to at
     * timeSeconds.
     */
    public static synchronized void addReplayPage(String recordId, int timeSeconds, String pageTitle,
                                                  String imageUrl, int pageNum, int width, int height) {
        try {
            JSONObject page = new JSONObject();
            page.put("time", timeSeconds);
            page.put("pageTitle", pageTitle);
            page.put("url", imageUrl);
            page.put("pageNum", pageNum);
            page.put("encryptDocId", "doc-" + recordId);
            page.put("docName", pageTitle);
            page.put("width", width);
            page.put("height", height);
            page.put("useSDK", false);
            Replay replay = replay(recordId);
            replay.pages.add(page);
            for (JSONObject each : replay.pages) {
                each.put("docTotalPage", replay.pages.size());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void clear() {
        REPLAYS.clear();
    }

    private static Replay replay(String recordId) {
        Replay replay = REPLAYS.get(recordId);
        if (replay == null) {
            throw new IllegalArgumentException("no replay " + recordId + "; addReplay first");
        }
        return replay;
    }

    static synchronized String answer(Uri request) {
        String path = request.getPath();
        try {
            if ("/api/callback/login".equals(path)) {
                return login(request);
            }
            if ("/api/vod/v2/play/mobilesdk".equals(path)) {
                return play(request);
            }
            if ("/api/view/callback/info".equals(path)) {
                return info(request);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static Replay find(Uri request) {
        String recordId = request.getQueryParameter("recordid");
        if (recordId == null || recordId.isEmpty()) {
            recordId = request.getQueryParameter("liveid");
        }
        return recordId == null ? null : REPLAYS.get(recordId);
    }

    private static String failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("msg", message).toString();
    }

    private static String login(Uri request) throws JSONException {
        Replay replay = find(request);
        if (replay == null) {
            return failure("回放不存在");
        }
        String roomId = request.getQueryParameter("roomid");
        JSONObject template = new JSONObject()
                .put("pdfView", replay.pages.isEmpty() ? "0" : "1")
                .put("chatView", "1")
                .put("qaView", "0");
        JSONObject room = new JSONObject()
                .put("id", roomId == null || roomId.isEmpty() ? replay.recordId : roomId)
                .put("name", replay.roomName);
        JSONObject datas = new JSONObject()
                .put("sessionId", UUID.randomUUID().toString())
                .put("template", template)
                .put("live", new JSONObject().put("encryptRecordvideoId", "video-" + replay.recordId))
                .put("encryptRecordId", replay.recordId)
                .put("room", room)
                .put("chatHost", "replay-chat.standin.invalid");
        return new JSONObject().put("success", true).put("datas", datas).toString();
    }

    private static String play(Uri request) throws JSONException {
        Replay replay = find(request);
        if (replay == null) {
            return new JSONObject().put("isValid", "false").put("errorMsg", "回放不存在").toString();
        }
        JSONArray video = new JSONArray().put(new JSONObject().put("playurl", replay.playUrl()));
        return new JSONObject().put("isValid", "true").put("video", video).toString();
    }

    private static String info(Uri request) throws JSONException {
        Replay replay = find(request);
        if (replay == null) {
            return failure("回放不存在");
        }
        JSONObject meta = new JSONObject().put("chatLog", new JSONArray(replay.chat));
        if (!replay.pages.isEmpty()) {
            meta.put("pageChange", new JSONArray(replay.pages))
                    .put("draw", new JSONArray())
                    .put("animation", new JSONArray());
        }
        return new JSONObject().put("success", true).put("datas", new JSONObject().put("meta", meta)).toString();
    }
}
