/*
 * Stand-in for the app's backend (see BackendServer): the "mine" side of an account and the
 * services around it. Profile changes and avatars (stored on AccountEndpoints' users), password
 * change, activation codes (refused unless a test's own call adds a valid one), app feedback and
 * crash reports, invite records, customer-service contacts by location, messages, the app's version
 * list and its APK files, share contents and share records, device info, usage logs, and web pages
 * for the in-app browser. A run or test fills the state through the public methods.
 */
package escode.backend;

import static escode.backend.Replies.code;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MineEndpoints implements BackendServer.Endpoints {

    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private BackendServer server;

    /** Activation codes a test made valid, by code: the product it opens. Used codes are removed. */
    private final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usedCodes = new ConcurrentHashMap<>();
    /** Nicknames taken through this stand-in: nickname -> username. */
    private final Map<String, String> nicknames = new LinkedHashMap<>();
    /** Avatars by path ("/member/avatar/..."). */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** Feedback and crash reports, each the form the app posted. */
    private final List<Map<String, String>> advices = new CopyOnWriteArrayList<>();
    /** Invited friends of each inviter. */
    private final Map<String, List<Map<String, Object>>> invites = new ConcurrentHashMap<>();
    /** Customer service of each product: "qq", "phone"; local agents by street. */
    private final Map<String, Map<String, String>> services = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> agents = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Versions of each product, and their APK files by path. */
    private final Map<String, List<Map<String, Object>>> versions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> apks = new ConcurrentHashMap<>();
    /** Share contents by tag. */
    private final Map<String, Map<String, String>> shareContents = new ConcurrentHashMap<>();
    /** Shares of chapters: "username/productType" -> chapter id -> count. */
    private final Map<String, Map<String, Integer>> shareRecords = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final List<Map<String, String>> usageLogs = new CopyOnWriteArrayList<>();
    /** Web pages by path: title and body. */
    private final Map<String, String[]> pages = new ConcurrentHashMap<>();

    /** A test's own call: the code opens the product's question-bank VIP once. */
    public void addActivationCode(String code, String productType) {
        activationCodes.put(code, productType);
    }

    public List<Map<String, String>> advices() {
        return new ArrayList<>(advices);
    }

    public void addInvitee(String inviter, String phone, String createTime, double price) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("phonenumber", phone);
        detail.put("createTime", createTime);
        detail.put("price", price);
        invites.computeIfAbsent(inviter, k -> new CopyOnWriteArrayList<>()).add(detail);
    }

    public void setCustomerService(String productType, String qq, String phone) {
        Map<String, String> service = new LinkedHashMap<>();
        service.put("qq", qq);
        service.put("phone", phone);
        services.put(productType, service);
    }

    public void addAgent(String productType, String street, String tel) {
        agents.computeIfAbsent(productType, k -> new ConcurrentHashMap<>()).put(street, tel);
    }

    /**
     * A message for the users it names (empty username / productType: everybody); serviceType 0
     * all, 1 only users with a private service, 2 only those without; infinity marks an
     * announcement.
     */
    public void addMessage(String id, String content, String url, String imgUrl, String username, String productType,
                           int serviceType, boolean infinity, long createTime) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        message.put("content", content);
        message.put("url", url);
        message.put("imgUrl", imgUrl);
        message.put("username", username);
        message.put("productType", productType);
        message.put("serviceType", serviceType);
        message.put("infinity", infinity);
        message.put("createTime", createTime);
        message.put("expireTime", 0L);
        messages.add(message);
    }

    /** A version of the product's app (type 1 optional, 2 forced), with its APK file. */
    public void addVersion(String productType, int versionCode, String versionName, int type, String desc, byte[] apk) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("id", versionCode);
        version.put("apkVersionCode", versionCode);
        version.put("apkVersion", versionName);
        version.put("apkVersionType", type);
        version.put("apkVersionDesc", desc);
        version.put("productType", productType);
        versions.computeIfAbsent(productType, k -> new CopyOnWriteArrayList<>()).add(version);
        apks.put(apkPath(productType, versionName), apk.clone());
    }

    public void setShareContent(String tag, String title, String desc, String url, String iconUrl) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("tag", tag);
        content.put("title", title);
        content.put("desc", desc);
        content.put("url", url);
        content.put("iconUrl", iconUrl);
        shareContents.put(tag, content);
    }

    /** A share of the chapter the user made (on another device, say). */
    public void addShare(String username, String productType, String chapterId) {
        shareRecords.computeIfAbsent(username + "/" + productType, k -> new ConcurrentHashMap<>()).merge(chapterId, 1, Integer::sum);
    }

    /** How often the user shared the chapter, as the stand-in recorded it. */
    public int shareCount(String username, String productType, String chapterId) {
        Map<String, Integer> counts = shareRecords.get(username + "/" + productType);
        Integer count = counts == null ? null : counts.get(chapterId);
        return count == null ? 0 : count;
    }

    public Map<String, String> device(String username) {
        return devices.get(username);
    }

    public List<Map<String, String>> usageLogs() {
        return new ArrayList<>(usageLogs);
    }

    /** A web page at the path (under /front/), on any host. */
    public void putPage(String path, String title, String body) {
        pages.put(path, new String[]{title, body});
    }

    public byte[] avatar(String path) {
        return avatars.get(path);
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/mobileUser/modifyUserInfo.do", this::modifyUserInfo);
        server.on("/member/uploadAvatar.do", this::uploadAvatar);
        server.on("/member/avatar/*", r -> file(avatars.get(r.path)));
        server.on("/mobileUser/modifyPassword.do", this::modifyPassword);
        server.on("/mobileUser/registerVip.do", this::registerVip);
        server.on("/mobileUser/submitAdvice.do", this::submitAdvice);
        server.on("/front/my_share_info.do", this::inviteInfo);
        server.on("/xtk/v3/user/*", this::userLocation);
        server.on("/xtk/message/week.do", this::weekMessages);
        server.on("/mobileUser/versionList.do", this::versionList);
        server.on("/mobileUser/version.do", this::latestVersion);
        server.on("/apk/*", r -> file(apks.get(r.path)));
        server.on("/mobileUser/share/content.do", this::shareContent);
        server.on("/mobileUser/uploadEsLog.do", this::uploadLog);
        server.on("/user/*", this::shareRecord);
        server.on("/mobileUser/*", this::deviceInfo);
        server.on("/front/*", this::page);
    }

    private AccountEndpoints.User user(String username) {
        AccountEndpoints accounts = server.endpoints(AccountEndpoints.class);
        return accounts == null ? null : accounts.user(username);
    }

    private static Object file(byte[] bytes) {
        return bytes == null ? new BackendServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)) : bytes;
    }

    /** Nickname and gender: 1 changed, 19 a nickname another user took here, 0 an unknown user. */
    private Object modifyUserInfo(BackendServer.Request request) {
        AccountEndpoints.User user = user(request.param("username"));
        if (user == null) {
            return code(0);
        }
        String name = request.param("name", "").trim();
        synchronized (nicknames) {
            String holder = nicknames.get(name);
            if (holder != null && !holder.equals(user.username)) {
                return code(19);
            }
            if (!name.isEmpty()) {
                nicknames.values().remove(user.username);
                nicknames.put(name, user.username);
                user.name = name;
            }
            user.gender = request.intParam("gender", user.gender);
        }
        return code(1);
    }

    /** Stores the Base64 image as the user's avatar; answers its address on the host asked. */
    private Object uploadAvatar(BackendServer.Request request) {
        AccountEndpoints.User user = user(request.param("username"));
        String image = request.param("imageStr");
        if (user == null || image == null || image.isEmpty()) {
            return code(0);
        }
        byte[] bytes = Base64.getMimeDecoder().decode(image);
        String path = "/member/avatar/" + user.id + "/" + (avatars.size() + 1) + ".jpg";
        avatars.put(path, bytes);
        user.img = "http://" + request.host + path;
        Map<String, Object> answer = code(200);
        answer.put("url", user.img);
        return answer;
    }

    /** 1 changed, 2 a wrong old password, 0 an unknown user. */
    private Object modifyPassword(BackendServer.Request request) {
        AccountEndpoints.User user = user(request.param("username"));
        if (user == null) {
            return code(0);
        }
        if (!user.password.equals(request.param("oldPassword"))) {
            return code(2);
        }
        user.password = request.param("newPassword");
        return code(1);
    }

    /** {"success":1} for a code a test made valid; else {"error":2} (unknown) or 6 (used). */
    private Object registerVip(BackendServer.Request request) {
        String code = request.param("productId", "");
        String username = request.param("userName");
        Map<String, Object> answer = new LinkedHashMap<>();
        AccountEndpoints.User user = user(username);
        String productType = activationCodes.remove(code);
        if (productType != null && user != null) {
            usedCodes.put(code, true);
            server.endpoints(AccountEndpoints.class).setTopicVip(username, productType, true);
            answer.put("success", 1);
        } else {
            if (productType != null) {
                activationCodes.put(code, productType);
            }
            answer.put("success", 0);
            answer.put("error", usedCodes.containsKey(code) ? 6 : 2);
        }
        return answer;
    }

    private Object submitAdvice(BackendServer.Request request) {
        if (!"POST".equals(request.method) || request.param("advice") == null) {
            return new BackendServer.Reply(400, "text/plain", "no advice".getBytes(StandardCharsets.UTF_8));
        }
        advices.add(new LinkedHashMap<>(request.params));
        return code(200);
    }

    private Object inviteInfo(BackendServer.Request request) {
        List<Map<String, Object>> details = invites.getOrDefault(request.param("phonenumber", ""), Collections.emptyList());
        double total = 0;
        for (Map<String, Object> detail : details) {
            total += (Double) detail.get("price");
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("supprice", total);
        summary.put("subcnt", details.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("summary", summary);
        data.put("details", new ArrayList<>(details));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    /** /xtk/v3/user/{userName}.do?profession={productType}&address={street}: the contacts there. */
    private Object userLocation(BackendServer.Request request) {
        String productType = request.param("profession", "");
        Map<String, String> service = services.getOrDefault(productType, Collections.emptyMap());
        Map<String, String> local = agents.getOrDefault(productType, Collections.emptyMap());
        Map<String, Object> answer = code("200");
        answer.put("agentQq", service.get("qq"));
        answer.put("serverPhone", service.get("phone"));
        answer.put("agentTel", local.get(request.param("address", "")));
        return answer;
    }

    /** The messages of the last week the user may see. */
    private Object weekMessages(BackendServer.Request request) {
        String username = request.param("username", "");
        String productType = request.param("productType", "");
        boolean hadService = Boolean.parseBoolean(request.param("hadService", "false"));
        long since = System.currentTimeMillis() - WEEK;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            String to = (String) message.get("username");
            String product = (String) message.get("productType");
            int serviceType = (Integer) message.get("serviceType");
            if ((to == null || to.isEmpty() || to.equals(username))
                    && (product == null || product.isEmpty() || product.equals(productType))
                    && (serviceType == 0 || serviceType == (hadService ? 1 : 2))
                    && (Long) message.get("createTime") >= since) {
                list.add(message);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("lists", list);
        return answer;
    }

    private List<Map<String, Object>> versionsOf(BackendServer.Request request) {
        String productType = request.param("productType", "");
        List<Map<String, Object>> list = new ArrayList<>(versions.getOrDefault(productType, Collections.emptyList()));
        list.sort(Comparator.comparingInt(v -> (Integer) v.get("apkVersionCode")));
        String base = "http://" + request.header("host");
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> version = new LinkedHashMap<>(list.get(i));
            version.put("apkName", base + apkPath(productType, (String) version.get("apkVersion")));
            list.set(i, version);
        }
        return list;
    }

    private static String apkPath(String productType, String versionName) {
        return "/apk/" + productType + "/" + versionName + ".apk";
    }

    /** The product's versions, oldest first; 404 when none is known. */
    private Object versionList(BackendServer.Request request) {
        List<Map<String, Object>> list = versionsOf(request);
        return list.isEmpty() ? BackendServer.Reply.json(404, code(404)) : list;
    }

    private Object latestVersion(BackendServer.Request request) {
        List<Map<String, Object>> list = versionsOf(request);
        return list.isEmpty() ? BackendServer.Reply.json(404, code(404)) : list.get(list.size() - 1);
    }

    /** The content stored for the tag; an empty object (invalid for the app) for an unknown tag. */
    private Object shareContent(BackendServer.Request request) {
        return shareContents.getOrDefault(request.param("tag", ""), new LinkedHashMap<String, String>());
    }

    /** POST /user/{username}/sharec.do records a share; GET /user/{username}/sharecs.do lists them. */
    private Object shareRecord(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4) {
            return null;
        }
        String username = parts[2];
        String key = username + "/" + request.param("productType", "");
        if ("sharec.do".equals(parts[3]) && "POST".equals(request.method)) {
            if (user(username) == null) {
                return code(0);
            }
            Map<String, Integer> counts = shareRecords.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
            for (String chapterId : request.param("chapterId", "").split(",")) {
                if (!chapterId.trim().isEmpty()) {
                    counts.merge(chapterId.trim(), 1, Integer::sum);
                }
            }
            return code(200);
        }
        if ("sharecs.do".equals(parts[3])) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : shareRecords.getOrDefault(key, Collections.emptyMap()).entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("chapterId", e.getKey());
                item.put("scount", e.getValue());
                list.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", list);
            return answer;
        }
        return null;
    }

    private Object uploadLog(BackendServer.Request request) {
        if (user(request.param("username")) == null || request.param("logBeans") == null) {
            return code(0);
        }
        usageLogs.add(new LinkedHashMap<>(request.params));
        return code(200);
    }

    /** POST /mobileUser/{username}/deviceInfo.do */
    private Object deviceInfo(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !"deviceInfo.do".equals(parts[3])) {
            return null;
        }
        if (user(parts[2]) == null) {
            return code(0);
        }
        devices.put(parts[2], new LinkedHashMap<>(request.params));
        return code(200);
    }

    private Object page(BackendServer.Request request) {
        String[] page = pages.get(request.path);
        if (page == null) {
            return new BackendServer.Reply(404, "text/html; charset=utf-8",
                    "<html><head><title>404</title></head><body>no page</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><title>" + page[0] + "</title></head><body>" + page[1] + "</body></html>";
        return new BackendServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
