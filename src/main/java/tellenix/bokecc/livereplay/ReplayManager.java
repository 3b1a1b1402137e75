/*
 * Plays back a recorded live session along with its chat, question/answer, broadcast and document
 * history. startLogin runs login on a worker thread, which stores the session id, template, video
 * and record ids and builds the socket host. start then uses another worker thread to connect the
 * socket, fetch the play address, prepare the player and download the history. Page-change and
 * animation events are sorted by time and consumed by a once-per-second timer that compares them
 * with the player position. Page changes are posted to a Handler that updates the image and web
 * views. setReplayParams and start read templateInfo and sessionId, which only a successful login
 * sets.
 */
package tellenix.bokecc.livereplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.LogHelper;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.doc.DrawManager;
import com.bokecc.sdk.mobile.live.replay.drm.DESUtil;
import com.bokecc.sdk.mobile.live.replay.drm.DWDRMServer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.socket.SocketIOPool;
import com.bokecc.sdk.mobile.live.util.DevicesUtil;
import com.bokecc.sdk.mobile.live.util.HttpUtil;
import com.bokecc.sdk.mobile.live.widget.DocImageView;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.live.widget.DocWebView;
import com.bokecc.sdk.mobile.live.widget.DocWebViewClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds all per-session state in instance fields. Each login or start overwrites them, so one
 * instance serves one replay at a time.
 */
@Keep
class ReplayManager {

    private static final String TAG = "ReplayManager";

    /**
     * Message.what codes passed from showDocData to the Handler built in the constructor.
     */
    private final static int replayPageChangeFlag = 1;

    /**
     * A local variable in the Handler and one in showDocData share this name, so showDocData must
     * qualify it as ReplayManager.replayPageAnimation.
     */
    private final static int replayPageAnimation = 2;

    private final String host = "https://view.csslcloud.net";

    /**
     * Base endpoints; each request passes them through HttpUtil.getUrl together with isSecure,
     * then appends a query string built from a parameter map.
     */
    private final String loginHost = "https://view.csslcloud.net" + "/api/callback/login";

    private final String playHost = "https://view.csslcloud.net" + "/api/vod/v2/play/mobilesdk";

    private final String replayInfoHost = "https://view.csslcloud.net" + "/api/view/callback/info";

    private Context context;

    private IMediaPlayer player;

    private DWLiveReplayListener replayListener;

    private DWLiveReplayLoginListener replayLoginListener;

    private String playUrl;

    private String securePlayUrl;

    private String pcmToken;

    /**
     * Replaced in parseLoginResult by the chat host from the login response plus "/replay" and a
     * query string; initSocketIO reads it, so login must finish first.
     */
    private String socketHost = "https://io.csslcloud.net/replay";

    private Socket socket;

    /**
     * Affects the scheme HttpUtil.getUrl applies, whether preparePlayer may use securePlayUrl, and
     * how parseLoginResult rewrites the chat host port.
     */
    private boolean isSecure = false;

    private String sessionId;

    private TemplateInfo templateInfo;

    private RoomInfo roomInfo;

    private String videoId;

    /**
     * Passed as the timeout of the login, play-address and history requests alike.
     */
    private int replayTimeout = 10000;

    private String userId;

    private String roomId;

    private String liveId;

    /**
     * recordId comes from the caller's login info and is sent to the history endpoint.
     * encryptRecordId comes from the login response and is sent to the play-address endpoint.
     */
    private String recordId;

    private String encryptRecordId;

    /**
     * Filled by setLoginParams and sent unchanged as the query string of the login request.
     */
    private Map<String, String> loginParams = new HashMap<String, String>();

    private DrawManager drawManager = new DrawManager();

    private Surface surface;

    private DocView docView;

    private DocImageView docImageView;

    private DocWebView docWebView;

    private Handler handler;

    /**
     * Page entries sorted by time and handed to onPageInfoList; replaced on each history parse and
     * cleared by stop.
     */
    private ArrayList<ReplayPageInfo> replayPageInfoList = new ArrayList<ReplayPageInfo>();

    /**
     * Master list of page-change and animation events in ascending time. It is never consumed
     * directly; resetDrawInfo copies it into replayMsgListCopy.
     */
    private ArrayList<ReplayDrawInterface> replayMsgList = new ArrayList<ReplayDrawInterface>();

    // 历史聊天信息
    private TreeSet<ReplayChatMsg> chatMsgs;

    // 历史问答信息
    private TreeSet<ReplayQAMsg> qaMsgs;

    /**
     * Questions keyed by question id, so parseAnswerMsg can attach each answer through its
     * encryptId.
     */
    private Map<String, ReplayQAMsg> qaMsgsMap;

    private Timer timer = new Timer();

    /**
     * Last position, in seconds, handed to showDocData. A smaller incoming time is treated as a
     * backward seek, and the socket connect listener seeks back to it after multiplying by 1000.
     */
    private long previousPosition = 0;

    /**
     * Set by stop and cleared by start. The network steps check it first so a stopped session does
     * not go on to prepare the player.
     */
    private boolean isStop = false;

    private TimerTask timerTask;

    private ReplayDrawInterface currentPageChange = null;

    /**
     * Kept so start does not launch a second initialisation thread while one is still alive.
     */
    private Thread initThread;

    /**
     * Working copy that showDocData shrinks as events become due; rebuilt from replayMsgList on a
     * backward seek so past events can be replayed.
     */
    private ArrayList<ReplayDrawInterface> replayMsgListCopy;

    /**
     * Local stream server used when the play response carries a pcmtoken; created on login and
     * stopped in onDestroy.
     */
    private DWDRMServer drmServer;

    /**
     * The anonymous Handler binds to the looper of the thread that constructs the manager and
     * keeps a reference to it, which is what the HandlerLeak lint warning is about.
     */
    @SuppressLint("HandlerLeak")
    ReplayManager() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Runs on the Handler's looper, while the messages come from the timer thread
                // through showDocData.
                switch (msg.what) {
                    case replayPageChangeFlag:
                        ReplayPageChange replayPageChange = (ReplayPageChange) msg.obj;

                        // Copies the event into a PageInfo; the page URL is passed through
                        // HttpUtil.getUrl so its scheme follows isSecure.
                        final PageInfo pageInfo = new PageInfo();
                        pageInfo.setPageIndex(replayPageChange.getPageNum());
                        pageInfo.setPageUrl(HttpUtil.getUrl(replayPageChange.getUrl(), isSecure));
                        pageInfo.setDocId(replayPageChange.getEncryptDocId());
                        pageInfo.setUseSDk(replayPageChange.isUseSDK());
                        pageInfo.setWidth(replayPageChange.getWidth());
                        pageInfo.setHeight(replayPageChange.getHeight());

                        // SDK-rendered pages are shown in the web view, with the image view kept
                        // visible underneath as a background.
                        if (pageInfo.isUseSDk()) {
                            docWebView.post(new Runnable() {

                                @Override
                                public void run() {
                                    int deviceScreenWidth = DevicesUtil.getDeviceScreenWidth(context);
                                    // Scales the page to the screen width while keeping its aspect
                                    // ratio. For example, a 1280x720 page on a 1080-pixel-wide
                                    // screen becomes 1080 wide and 720*1080/1280 = 607.5,
                                    // truncated to 607, high.
                                    pageInfo.setHeight((int) (pageInfo.getHeight() * ((float) deviceScreenWidth / (float) pageInfo.getWidth())));
                                    pageInfo.setWidth(deviceScreenWidth);

                                    docView.setDocLayoutParams(pageInfo.getWidth(), pageInfo.getHeight(), isPortrait(), false);

                                    docWebView.setWebViewClient(new DocWebViewClient());
                                    docImageView.setVisibility(View.VISIBLE);
                                    docImageView.setBackgroundBitmap(pageInfo);
                                    // The HTML page is derived from the image URL by replacing
                                    // ".jpg" with "/index.html", so ".../3.jpg" becomes
                                    // ".../3/index.html"; URLs that do not end in .jpg load
                                    // nothing.
                                    if (pageInfo.getPageUrl() != null && pageInfo.getPageUrl().endsWith(".jpg")) {
                                        String htmlUrl = pageInfo.getPageUrl().replace(".jpg", "/index.html");
                                        docWebView.loadUrl(htmlUrl);
                                    }
                                    docWebView.setVisibility(View.VISIBLE);
                                }

                            });
                        } else {
                            // Plain image pages: the visibility switch runs later in the posted
                            // runnable, while the bitmap and layout params below are applied
                            // immediately on the Handler thread.
                            docImageView.post(new Runnable() {

                                @Override
                                public void run() {

                                    if (docWebView != null) {
                                        docWebView.setVisibility(View.GONE);
                                    }
                                    if (docImageView != null) {
                                        docImageView.setVisibility(View.VISIBLE);
                                    }

                                }

                            });
                            docImageView.setBackgroundBitmap(pageInfo);
                            docView.setDocLayoutParams(pageInfo.getWidth(), pageInfo.getHeight(), isPortrait(), true);
                        }
                        break;
                    // Animation steps are forwarded to the page script as a JSON object holding
                    // docid, step and page, through a javascript: URL on the web view.
                    case replayPageAnimation:
                        ReplayPageAnimation replayPageAnimation = (ReplayPageAnimation) msg.obj;

                        try {
                            final JSONObject animationJson = new JSONObject();
                            animationJson.put("docid", replayPageAnimation.getEncryptDocId());
                            animationJson.put("step", replayPageAnimation.getStep());
                            animationJson.put("page", replayPageAnimation.getPageNum());

                            docWebView.post(new Runnable() {

                                @Override
                                public void run() {
                                    docWebView.loadUrl("javascript:on_cc_live_dw_animation_change(" + animationJson.toString() + ")");
                                    docWebView.setVisibility(View.VISIBLE);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        };
    }

    /**
     * Needs drmServer to be non-null, which holds only after startDrmServer ran during login.
     */
    private int getDrmPort() {
        return drmServer.getPort();
    }

    /**
     * Requests the play address with user, video and encrypted record ids plus a random value from
     * 0 to 9999, then parses it and prepares the player. It is called both from the start thread
     * and from the socket connect listener.
     */
    private void getRePlayUrlAndPrepare() throws JSONException, IOException, DWLiveException {
        if (isStop) {
            return;
        }
        Random rnd = new Random();
        int len = rnd.nextInt(10000);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", this.userId);
        params.put("videoid", this.videoId);
        params.put("recordid", encryptRecordId);
        params.put("rnd", "" + len);

        StringBuilder sb = new StringBuilder();
        sb.append(HttpUtil.getUrl(playHost, isSecure));
        sb.append("?");
        sb.append(HttpUtil.createQueryString(params));

        String result = HttpUtil.retrieve(sb.toString(), replayTimeout, null, HttpUtil.HttpMethod.GET);

        parsePlayResult(result);

        preparePlayer();
    }

    /**
     * Fetches chat, question/answer, broadcast and document history. recordid is sent only when
     * the caller supplied one; liveid is always sent, even if null.
     */
    private void getReplayMetas() throws JSONException, DWLiveException {
        if (isStop) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", this.userId);
        params.put("roomid", this.roomId);
        params.put("liveid", this.liveId);
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(HttpUtil.getUrl(replayInfoHost, isSecure));
        sb.append("?");
        sb.append(HttpUtil.createQueryString(params));

        String result = HttpUtil.retrieve(sb.toString(), replayTimeout, null, HttpUtil.HttpMethod.GET);
        LogHelper.getInstance().writeLog("获取回放相关信息，result = " + result);
        parseReplayInfo(result);
    }

    /**
     * Takes a socket from SocketIOPool for socketHost. On each connect event, if the player exists
     * and is not playing, it re-fetches the play address and seeks to previousPosition, for
     * example 75 s to seekTo(75000).
     */
    private void initSocketIO() throws URISyntaxException, DWLiveException {
        LogHelper.getInstance().writeLog("初始化SocketIO");
        socket = SocketIOPool.getSocketIO(socketHost, new IO.Options());
        if (socket != null) {
            socket.on("connect", new Emitter.Listener() {

                @Override
                public void call(Object... arg0) {
                    Log.i("DWLiveReplay", "socket connected");
                    try {
                        if (player != null && !player.isPlaying()) {
                            getRePlayUrlAndPrepare();
                            player.seekTo(previousPosition * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            socket.connect();
        }
    }

    /**
     * Used to tell DocView.setDocLayoutParams how to lay out the document for the current
     * orientation.
     */
    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Sends loginParams to the login endpoint; parseLoginResult throws on a null or unsuccessful
     * response, and startLogin reports that to the login listener.
     */
    private void login() throws JSONException, DWLiveException {
        StringBuilder sb = new StringBuilder();
        sb.append(HttpUtil.getUrl(loginHost, isSecure));
        sb.append("?");
        sb.append(HttpUtil.createQueryString(loginParams));

        String result = HttpUtil.retrieve(sb.toString(), replayTimeout, null, HttpUtil.HttpMethod.GET);
        LogHelper.getInstance().writeLog("请求登录回放直播间，result = " + result);
        parseLoginResult(result);
    }

    /**
     * Must run after parseQuestionMsg, because it looks answers up in qaMsgsMap. Answers marked
     * isPrivate == 1 are skipped, and answers whose question id is not in the map are dropped.
     */
    private void parseAnswerMsg(JSONArray jsArray) throws JSONException {
        for (int i = 0; i < jsArray.length(); i++) {
            if (jsArray.getJSONObject(i).getInt("isPrivate") != 1) {
                String questionId = jsArray.getJSONObject(i).getString("encryptId");
                if (qaMsgsMap.get(questionId) != null)
                    qaMsgsMap.get(questionId).setAnswerMsg(jsArray.getJSONObject(i));
            }
        }
    }

    /**
     * Calls the listener even when the array is empty, so it receives an empty list rather than no
     * callback.
     */
    private void parseBroadCastMsg(JSONArray jsArray) throws JSONException {
        ArrayList<ReplayBroadCastMsg> msg = new ArrayList<ReplayBroadCastMsg>();
        for (int i = 0; i < jsArray.length(); i++) {
            msg.add(new ReplayBroadCastMsg(jsArray.getJSONObject(i)));
        }
        if (replayListener != null) {
            replayListener.onBroadCastMessage(msg);
        }

    }

    /**
     * The TreeSet is ordered by the comparator a bare ReplayChatMsg provides; entries that compare
     * equal collapse into one.
     */
    private void parseChatMsg(JSONArray jsArray) throws JSONException {
        chatMsgs = new TreeSet<ReplayChatMsg>(new ReplayChatMsg());
        for (int i = 0; i < jsArray.length(); i++) {
            ReplayChatMsg msg = new ReplayChatMsg(jsArray.getJSONObject(i));
            chatMsgs.add(msg);
        }
        if (replayListener != null) {
            replayListener.onChatMessage(chatMsgs);
        }
    }

    /**
     * Recreates the DrawManager if onDestroy set it to null, so history can be parsed again after
     * a destroy.
     */
    private void parseDrawingInfo(JSONArray jsArray) throws JSONException {
        if (drawManager == null) {
            drawManager = new DrawManager();
        }

        drawManager.setDrawData(jsArray);
    }

    /**
     * A null result means a network failure, and success == false throws with the server's msg. On
     * success it stores the session id, template, encrypted video and record ids and room info,
     * which the later start, play and history requests need.
     */
    private void parseLoginResult(String result) throws JSONException, DWLiveException {

        if (result == null) {
            LogHelper.getInstance().writeLog("登录回放直播间失败，result = null");
            throw new DWLiveException(ErrorCode.NETWORK_ERROR, "网络问题");
        }
        JSONObject loginInfoJSONObject = new JSONObject(result);
        boolean isSuccess = loginInfoJSONObject.getBoolean("success");
        if (isSuccess) {
            JSONObject data = loginInfoJSONObject.getJSONObject("datas");
            sessionId = data.getString("sessionId");
            templateInfo = new TemplateInfo(data.getJSONObject("template"));
            videoId = data.getJSONObject("live").getString("encryptRecordvideoId");
            encryptRecordId = data.getString("encryptRecordId");
            roomInfo = new RoomInfo(data.getJSONObject("room"));

            // The DRM server is started only when a login listener is set, and before onLogin, so
            // a listener reacting to onLogin finds it running.
            if (replayLoginListener != null) {
                startDrmServer();
                replayLoginListener.onLogin(templateInfo);
            }

            StringBuilder socketHostSb = new StringBuilder();
            String chatHost = data.getString("chatHost");
            // With isSecure and a "host:port" chat host, https is used and the port is raised by
            // 400, so "chat:8080" becomes "chat:8480". A non-numeric port is logged and left
            // unchanged, and a value with more than one colon keeps its original form.
            if (chatHost.contains(":") && isSecure) {
                socketHostSb.append("https://");
                String[] hostinfo = chatHost.split(":");
                if (hostinfo.length == 2) {
                    try {
                        chatHost = hostinfo[0] + ":" + (Integer.parseInt(hostinfo[1]) + 400);
                    } catch (Exception e) {
                        Log.e("sdk", e.getMessage());
                    }

                }
                socketHostSb.append(chatHost);
            } else {
                socketHostSb.append("http://");
                socketHostSb.append(chatHost);
            }
            // The socket URL ends as scheme, host, "/replay", then a query of sessionid, platform,
            // terminal and roomid; HashMap gives those four parameters no fixed order.
            socketHostSb.append("/replay");
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionid", sessionId);
            params.put("platform", "2");
            params.put("terminal", "1");
            params.put("roomid", roomId);
            socketHostSb.append("?");
            socketHostSb.append(HttpUtil.createQueryString(params));
            socketHost = socketHostSb.toString();

        } else {
            LogHelper.getInstance().writeLog("登录回放直播间失败，!isSuccess");
            throw new DWLiveException(ErrorCode.NETWORK_ERROR, loginInfoJSONObject.getString("msg"));
        }
    }

    /**
     * Appends animation events to replayMsgList; they are ordered by time only later in
     * parseReplayInfo.
     */
    private void parsePageAnimation(JSONArray jsArray) throws JSONException {
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject jsonObject = jsArray.getJSONObject(i);
            ReplayPageAnimation replayPageAnimation = new ReplayPageAnimation(jsonObject);
            replayMsgList.add(replayPageAnimation);
        }
    }

    /**
     * Each pageChange entry yields two objects: a ReplayPageInfo for the onPageInfoList listener
     * and a ReplayPageChange event for timed display.
     */
    private void parsePageChange(JSONArray jsArray) throws JSONException {
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject jsonObject = jsArray.getJSONObject(i);
            ReplayPageInfo replayPageInfo = new ReplayPageInfo(jsonObject);
            replayPageInfoList.add(replayPageInfo);

            ReplayPageChange replayPageChange = new ReplayPageChange(jsonObject, isSecure);
            replayMsgList.add(replayPageChange);
        }
    }

    /**
     * Rejects a null response, an isValid that is empty or "false", and an empty video array. Only
     * the first video entry is used. getString throws JSONException if isValid is missing, and
     * start reports that as a process failure.
     */
    private void parsePlayResult(String result) throws JSONException, IOException, DWLiveException {

        if (result == null) {
            throw new DWLiveException(ErrorCode.NETWORK_ERROR, "网络问题");
        }
        JSONObject object = new JSONObject(result);
        String isValid = object.getString("isValid");
        if (TextUtils.isEmpty(isValid)) {
            LogHelper.getInstance().writeLog("获取播放地址失败, TextUtils.isEmpty(isValid)");
            throw new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败");
        } else if ("false".equals(isValid)) {
            LogHelper.getInstance().writeLog("获取播放地址失败, 原因：" + object.optString("errorMsg"));
            throw new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败");
        }

        JSONArray videoJSONArray = object.getJSONArray("video");
        if (videoJSONArray == null || videoJSONArray.length() == 0) {
            LogHelper.getInstance().writeLog("获取播放地址失败, videoJSONArray == null || videoJSONArray.length() == 0");
            throw new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败");
        }

        playUrl = videoJSONArray.getJSONObject(0).optString("playurl");
        securePlayUrl = videoJSONArray.getJSONObject(0).optString("secureplayurl");
        // An absent pcmtoken becomes an empty string, which preparePlayer reads as a direct stream
        // with no local DRM proxy.
        if (videoJSONArray.getJSONObject(0).has("pcmtoken")) {
            pcmToken = videoJSONArray.getJSONObject(0).optString("pcmtoken");
        } else {
            pcmToken = "";
        }
        if (TextUtils.isEmpty(playUrl)) {
            LogHelper.getInstance().writeLog("获取播放地址失败, playUrl is empty");
            throw new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败");
        }

    }

    /**
     * Replaces the map each time; if two questions share an id, the later one overwrites the
     * earlier.
     */
    private void parseQuestionMsg(JSONArray jsArray) throws JSONException {
        qaMsgsMap = new HashMap<String, ReplayQAMsg>();
        for (int i = 0; i < jsArray.length(); i++) {
            ReplayQAMsg msg = new ReplayQAMsg();
            msg.setQuestionMsg(jsArray.getJSONObject(i));
            qaMsgsMap.put(msg.getReplayQuestionMsg().getQuestionId(), msg);
        }
    }

    /**
     * Each history section is parsed only when the template flag for it is "1". An enabled section
     * whose array is missing throws JSONException. onInitFinished fires only if every enabled
     * section parsed without throwing.
     */
    private void parseReplayInfo(String result) throws JSONException, DWLiveException {

        if (result == null) {
            LogHelper.getInstance().writeLog("解析回放信息失败, result == null");
            throw new DWLiveException(ErrorCode.NETWORK_ERROR, "网络问题");
        }
        JSONObject replayInfosJsonObject = new JSONObject(result);
        boolean isSuccess = replayInfosJsonObject.getBoolean("success");
        if (!isSuccess) {
            LogHelper.getInstance().writeLog("解析回放信息失败, replayInfosJsonObject.getBoolean(success) = false ");
            throw new DWLiveException(ErrorCode.PROCESS_FAIL, "获取历史信息失败");
        }
        JSONObject datas = replayInfosJsonObject.getJSONObject("datas");
        JSONObject replayInfoJsonObject = datas.getJSONObject("meta");
        if (replayInfoJsonObject.has("broadcast")) {
            parseBroadCastMsg(replayInfoJsonObject.getJSONArray("broadcast"));
        }
        if ("1".equals(templateInfo.getChatView())) {
            parseChatMsg(replayInfoJsonObject.getJSONArray("chatLog"));
        }

        if ("1".equals(templateInfo.getQaView())) {
            parseQuestionMsg(replayInfoJsonObject.getJSONArray("question"));

            parseAnswerMsg(replayInfoJsonObject.getJSONArray("answer"));

            sortQAMsg();
        }

        // Document events are rebuilt only when a DocView was supplied through setReplayParams;
        // otherwise the document lists keep their previous contents.
        if ("1".equals(templateInfo.getPdfView())) {
            if (docView != null) {
                replayMsgList = new ArrayList<ReplayDrawInterface>();
                replayPageInfoList = new ArrayList<ReplayPageInfo>();

                parseDrawingInfo(replayInfoJsonObject.getJSONArray("draw"));

                parsePageChange(replayInfoJsonObject.getJSONArray("pageChange"));

                parsePageAnimation(replayInfoJsonObject.getJSONArray("animation"));

                // Orders events by ascending time, so showDocData can stop scanning at the first
                // event later than the current position.
                Collections.sort(replayMsgList, new Comparator<ReplayDrawInterface>() {

                    @Override
                    public int compare(ReplayDrawInterface arg0, ReplayDrawInterface arg1) {
                        Integer time0 = arg0.getTime();
                        Integer time1 = arg1.getTime();
                        return time0 == time1 ? 1 : time0.compareTo(time1);
                    }
                });

                Collections.sort(replayPageInfoList, new Comparator<ReplayPageInfo>() {

                    @Override
                    public int compare(ReplayPageInfo arg0, ReplayPageInfo arg1) {
                        Integer time0 = arg0.getTime();
                        Integer time1 = arg1.getTime();
                        return time0 == time1 ? 1 : time0.compareTo(time1);
                    }

                });

                if (replayListener != null) {
                    replayListener.onPageInfoList(replayPageInfoList);
                }

                // Must come after sorting, since the working copy is taken from the sorted master
                // list. Starting the timer then makes the sorted copy drive the document display.
                resetDrawInfo();
                startPlayTimer();
            }
        }
        if (replayListener != null) {
            replayListener.onInitFinished();
        }

    }

    /**
     * Chooses the data source. With isSecure and a non-empty securePlayUrl, it uses securePlayUrl
     * directly when there is no token. In every other token case, it uses a loopback URL to the
     * DRM server on its port, with the URL-encoded playUrl as its url parameter. Otherwise it uses
     * playUrl directly.
     */
    private void preparePlayer() throws IOException {
        if (isStop) {
            return;
        }
        if (playUrl != null && player != null) {
            player.reset();
            player.setSurface(surface);
            if (isSecure && !TextUtils.isEmpty(securePlayUrl)) {
                if (TextUtils.isEmpty(pcmToken)) {
                    player.setDataSource(securePlayUrl);
                } else {
                    String drmUrl = "http://127.0.0.1:" + getDrmPort() + "/?url=" + URLEncoder.encode(playUrl);
                    // The token goes into the static DESUtil field and the server is reset before
                    // the player opens the proxy URL.
                    DESUtil.token = pcmToken;
                    drmServer.reset();
                    player.setDataSource(drmUrl);
                }
            } else {
                if (TextUtils.isEmpty(pcmToken)) {
                    player.setDataSource(playUrl);
                } else {
                    String drmUrl = "http://127.0.0.1:" + getDrmPort() + "/?url=" + URLEncoder.encode(playUrl);
                    DESUtil.token = pcmToken;
                    drmServer.reset();
                    player.setDataSource(drmUrl);
                }
            }
            // Preparation is asynchronous; the caller's player listeners learn when it is ready.
            player.prepareAsync();
        }
    }

    /**
     * Clears drawn strokes from the image view and restores the full event list, so showDocData
     * can consume it again from the start.
     */
    private void resetDrawInfo() {
        if (docImageView != null) {
            docImageView.clearDrawInfo();
        }
        replayMsgListCopy = new ArrayList<ReplayDrawInterface>(replayMsgList);
    }

    private void sendException(final DWLiveException e) {
        if (replayListener != null) {
            replayListener.onException(e);
        }
    }

    /**
     * Runs on the timer thread and is synchronized, so ticks do not overlap. A time earlier than
     * previousPosition counts as a backward seek: the event copy and the draw data are reset
     * first.
     */
    private synchronized void showDocData(long time) throws JSONException {
        if (previousPosition > time) {
            resetDrawInfo();
            if (drawManager != null) {
                drawManager.resetShowData();
            }
            Log.e("DWLiveReplay", "previousPosition > time, reset draw info");
        }
        ReplayDrawInterface replayPageChange = null;
        ReplayDrawInterface replayPageAnimation = null;
        // Consumes every event at or before the given time but keeps only the latest page change
        // and the latest animation. With events at 3 s (page), 10 s (animation) and 20 s (page), a
        // time of 15 removes the first two and posts both, while the 20 s event waits for a later
        // tick.
        Iterator<ReplayDrawInterface> itrator = replayMsgListCopy.iterator();
        while (itrator.hasNext()) {
            ReplayDrawInterface replayMsg = itrator.next();
            if (replayMsg.getTime() <= time) {

                if (replayMsg instanceof ReplayPageChange) {
                    replayPageChange = replayMsg;
                } else if (replayMsg instanceof ReplayPageAnimation) {
                    replayPageAnimation = replayMsg;
                }
                itrator.remove();
            } else {
                break;
            }
        }
        if (replayPageChange != null) {
            Message message = new Message();
            message.what = replayPageChangeFlag;
            message.obj = replayPageChange;
            handler.sendMessage(message);

            // The latest page change is remembered so strokes keep being drawn for that page on
            // ticks that bring no new page event.
            currentPageChange = replayPageChange;
            ReplayPageChange pageChange = (ReplayPageChange) replayPageChange;
            // 回调页码数，文档名称等信息
            if (replayListener != null) {
                replayListener.onPageChange(pageChange.getEncryptDocId(), pageChange.getDocName(), pageChange.getPageNum(), pageChange.getDocTotalPage());
            }
        }
        if (replayPageAnimation != null) {
            Message message = new Message();
            message.what = ReplayManager.replayPageAnimation;
            message.obj = replayPageAnimation;
            handler.sendMessage(message);
        }

        ReplayPageChange replayPageChange_OK = (ReplayPageChange) currentPageChange;
        if (replayPageChange_OK != null && drawManager != null) {
            // Draws the strokes due up to this time on the current page's image view.
            drawManager.showDocDraw(docImageView, time, replayPageChange_OK.getPageNum(), false);
        }
        previousPosition = time;
    }

    /**
     * Sorts the questions with the comparator a bare ReplayQAMsg provides, after answers have been
     * attached, and hands the set to the listener.
     */
    private void sortQAMsg() {
        qaMsgs = new TreeSet<ReplayQAMsg>(new ReplayQAMsg());
        qaMsgs.addAll(qaMsgsMap.values());

        if (replayListener != null) {
            replayListener.onQuestionAnswer(qaMsgs);
        }

    }

    /**
     * Starts the server only once per instance; if start throws IOException, the error is only
     * printed and the unstarted server object stays assigned.
     */
    private void startDrmServer() {
        if (drmServer == null) {
            drmServer = new DWDRMServer();
            try {
                drmServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any previous task and clears the remembered page, so the first tick re-posts the
     * page due at the current position. It recreates the timer if onDestroy cancelled it.
     */
    private void startPlayTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        currentPageChange = null;
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (player != null && player.isPlaying() && docView != null) {
                    // Converts milliseconds to whole seconds by truncation, so 12999 ms becomes
                    // 12; ticks while paused or without a DocView do nothing.
                    long videoPosition = player.getCurrentPosition() / 1000;
                    try {
                        showDocData(videoPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Reads templateInfo whenever a DocView is set, so it assumes login has completed.
     */
    public void docApplyNewConfig(Configuration config) {
        if (docView != null && "1".equals(templateInfo.getPdfView())) {
            docView.onConfigurationChanged(config);
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * Releases the player and stops the DRM server, then drops every view, listener and surface
     * reference. Reusing the instance needs setReplayParams and a new login, which recreates the
     * DRM server.
     */
    public void onDestroy() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        docView = null;

        docImageView = null;

        docWebView = null;

        if (drawManager != null) {
            drawManager.release();
            drawManager = null;
        }


        replayListener = null;

        replayLoginListener = null;

        surface = null;

        if (drmServer != null) {
            drmServer.stop();
        }
        drmServer = null;
    }

    public void setDocTimerInterval(long milliSeconds) {

    }

    /**
     * On null login info, the old parameters are cleared and the earlier ids stay in place.
     * Missing room, user, live or record ids are only logged, and the request is still built with
     * whatever values were given.
     */
    public void setLoginParams(DWLiveReplayLoginListener loginListener, ReplayLoginInfo loginInfo) {
        if (loginParams != null) {
            loginParams.clear();
        }
        if (loginInfo == null) {
            Log.e("DWLiveReplay", "login info is null...");
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getRoomId()) || TextUtils.isEmpty(loginInfo.getUserId())) {
            Log.e("DWLiveReplay", "roomid or userid is empty...");
        }
        if (TextUtils.isEmpty(loginInfo.getLiveId()) && TextUtils.isEmpty(loginInfo.getRecordId())) {
            Log.e("DWLiveReplay", "liveId and recordid is empty...");
        }

        replayLoginListener = loginListener;
        userId = loginInfo.getUserId();
        roomId = loginInfo.getRoomId();
        liveId = loginInfo.getLiveId();
        recordId = loginInfo.getRecordId();
        if (loginParams == null) {
            loginParams = new HashMap<String, String>();
        }
        loginParams.put("userid", userId);
        loginParams.put("roomid", roomId);
        loginParams.put("liveid", liveId);
        loginParams.put("recordid", recordId);
        loginParams.put("viewername", loginInfo.getViewerName());
        loginParams.put("viewertoken", loginInfo.getViewerToken());
    }

    /**
     * Must be called after a successful login, since it reads templateInfo. The image and web
     * views are taken only when the template enables the document view, and otherwise stay null.
     */
    public void setReplayParams(DWLiveReplayListener listener, Context context, IMediaPlayer mediaPlayer, DocView docView) {
        this.context = context;
        player = mediaPlayer;
        this.docView = docView;
        replayListener = listener;

        if ("1".equals(templateInfo.getPdfView()) && docView != null) {
            docImageView = docView.getImageView();
            docWebView = docView.getWebView();
        }

    }

    /**
     * Read each time a request URL or data source is built, so it affects only requests made after
     * the call.
     */
    public void setSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }

    /**
     * Stores the surface for preparePlayer and clears isStop. The worker then runs socket setup,
     * play-address fetch and history fetch in that order. Without a session id it only logs. The
     * four exception types it catches are turned into DWLiveException and passed to onException.
     */
    public void start(Surface surface) {
        this.surface = surface;
        isStop = false;
        if (initThread == null || !initThread.isAlive()) {
            initThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (sessionId == null) {
                            LogHelper.getInstance().writeLog("开始回放失败，sessionId == null");
                        } else {
                            LogHelper.getInstance().writeLog("执行开始回放相关的操作");
                            initSocketIO();

                            getRePlayUrlAndPrepare();

                            getReplayMetas();
                        }
                    } catch (JSONException e) {
                        LogHelper.getInstance().writeLog("开始回放失败，JSONException：" + e.getLocalizedMessage());
                        sendException(new DWLiveException(ErrorCode.PROCESS_FAIL, "返回信息失败"));
                    } catch (DWLiveException e) {
                        LogHelper.getInstance().writeLog("开始回放失败，DWLiveException：" + e.getLocalizedMessage());
                        sendException(e);
                    } catch (URISyntaxException e) {
                        LogHelper.getInstance().writeLog("开始回放失败，URISyntaxException：" + e.getLocalizedMessage());
                        sendException(new DWLiveException(ErrorCode.NETWORK_ERROR, "连接服务器失败"));
                    } catch (IOException e) {
                        LogHelper.getInstance().writeLog("开始回放失败，IOException：" + e.getLocalizedMessage());
                        sendException(new DWLiveException(ErrorCode.NETWORK_ERROR, "网络异常"));
                    }
                }
            });
            initThread.start();
        }
    }

    /**
     * Each call starts a new thread. Failures reach only the login listener: a JSON error becomes
     * a process-failure exception, and a DWLiveException is passed through.
     */
    public void startLogin() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    LogHelper.getInstance().writeLog("执行回放直播间登录操作");
                    login();
                } catch (JSONException e) {
                    LogHelper.getInstance().writeLog("登录回放直播间失败，JSONException 错误信息" + e.getLocalizedMessage());
                    if (replayLoginListener != null) {
                        replayLoginListener.onException(new DWLiveException(ErrorCode.PROCESS_FAIL, "参数错误"));
                    }

                } catch (DWLiveException e) {
                    LogHelper.getInstance().writeLog("登录回放直播间失败，DWLiveException 错误信息" + e.getLocalizedMessage());
                    if (replayLoginListener != null) {
                        replayLoginListener.onException(e);
                    }
                }
            }
        }).start();

    }

    /**
     * Setting isStop makes any pending network step return early. The timer task is cancelled
     * while the timer itself stays available for the next startPlayTimer. Player errors during
     * stop and reset are only logged. Clearing the URLs and event lists forces the next start to
     * fetch them again.
     */
    public void stop() {
        isStop = true;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (socket != null) {
            SocketIOPool.disConnectSocket();
        }
        if (player != null) {
            try {
                player.stop();
                player.reset();
            } catch (Exception e) {
                Log.e("sdk", "" + e.getMessage());
            }

        }
        if (drmServer != null) {
            drmServer.disconnectCurrentStream();
        }
        playUrl = null;
        securePlayUrl = null;
        replayMsgList.clear();
        replayPageInfoList.clear();
    }
}
