/*
 * Stand-in for the app's backend (see BackendServer): accounts, login, registration and user info,
 * and each product's question-bank resource package (version file, zip, pictures). A user registers
 * through the app (or a run adds one); VIP and trial states are off unless a test's own call sets
 * them. A product's package is served once a run or test puts it in.
 */
package escode.backend;

import static escode.backend.Replies.code;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AccountEndpoints implements BackendServer.Endpoints {
    /** The login answers the app knows (UserLoginTask.LoginCode). */
    static final String LOGIN_OK = "27847";
    static final String LOGIN_OK_TOPIC_VIP = "7847";
    static final String LOGIN_AUDITION_INVALID = "1234";
    static final String LOGIN_NEED_UNBIND = "4294";
    static final String LOGIN_NO_SUCH_USER = "6687";

    /** One account. */
    public static final class User {
        public final long id;
        public final String username;
        public volatile String password;
        public volatile String name;
        public volatile int gender = -1;
        public volatile String img = "";
        /** Device the account is bound to; empty until the first login. */
        public volatile String device = "";
        /** Products whose question bank VIP the user holds (set only by a test). */
        public final Map<String, Boolean> topicVip = new ConcurrentHashMap<>();
        public volatile boolean audition;
        public volatile boolean auditionExpired;
        public volatile boolean dedicatedService;
        /** QQ study group offered to the user, its name and join key; none until a run or test sets one. */
        public volatile String qqGroup = "";
        public volatile String qqGroupKey = "";

        User(long id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.name = username;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** Each product's resource package (Resource.zip), by product type. */
    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();

    /** Adds an account, as a registration would. */
    public User addUser(String username, String password) {
        User user = new User(ids.incrementAndGet(), username, password);
        users.put(username, user);
        return user;
    }

    public User user(String username) {
        return username == null ? null : users.get(username);
    }

    /** A test's own call: the user holds (or loses) the question bank VIP of a product. */
    public void setTopicVip(String username, String productType, boolean vip) {
        users.get(username).topicVip.put(productType, vip);
    }

    public boolean isTopicVip(String username, String productType) {
        User user = user(username);
        return user != null && Boolean.TRUE.equals(user.topicVip.get(productType));
    }

    /**
     * Serves the product's resource package (a Resource.zip with everstarversion.xml,
     * chapterinfo.xml, {productType}.db and Picture/); its version file and pictures are read from it.
     */
    public void putResource(String productType, byte[] zip) {
        resources.put(productType, zip.clone());
    }

    @Override
    public void register(BackendServer server) {
        server.on("/mobileUser/login.do", this::login);
        server.on("/mobileUser/register.do", this::registerUser);
        server.on("/mobileUser/userInfo.do", this::userInfo);
        server.on("/resource/*", this::resource);
    }

    /** /resource/{productType}/Resource.zip, or a file inside it (everstarversion.xml, Picture/{name}). */
    private Object resource(BackendServer.Request request) throws IOException {
        String[] parts = request.path.substring("/resource/".length()).split("/", 2);
        byte[] zip = parts.length < 2 ? null : resources.get(parts[0]);
        byte[] answer = null;
        if (zip != null) {
            String name = URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8");
            answer = "Resource.zip".equals(name) ? zip : entry(zip, name);
        }
        return answer == null ? new BackendServer.Reply(404, "text/plain", ("no resource " + request.path).getBytes(StandardCharsets.UTF_8))
                : new BackendServer.Reply(200, "application/octet-stream", answer);
    }

    private static byte[] entry(byte[] zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && entry.getName().equals(name)) {
                    return BackendServer.readAll(in);
                }
            }
        }
        return null;
    }

    private Object login(BackendServer.Request request) {
        User user = user(request.param("username"));
        if (user == null || !user.password.equals(request.param("password"))) {
            return LOGIN_NO_SUCH_USER;
        }
        if (user.audition && user.auditionExpired) {
            return LOGIN_AUDITION_INVALID;
        }
        String device = request.param("meId", "");
        if (!user.device.isEmpty() && !user.device.equals(device)) {
            return LOGIN_NEED_UNBIND;
        }
        user.device = device;
        return isTopicVip(user.username, request.param("productType")) ? LOGIN_OK_TOPIC_VIP : LOGIN_OK;
    }

    private Object registerUser(BackendServer.Request request) {
        String username = request.param("username", "").trim();
        String password = request.param("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            return "8425";
        }
        synchronized (users) {
            if (users.containsKey(username)) {
                return "34684";
            }
            addUser(username, password);
        }
        return "200";
    }

    private Object userInfo(BackendServer.Request request) {
        User user = user(request.param("username"));
        if (user == null) {
            return code(404);
        }
        Map<String, Object> answer = code(200);
        answer.put("id", user.id);
        answer.put("username", user.username);
        answer.put("name", user.name);
        answer.put("gender", user.gender);
        answer.put("img", user.img);
        answer.put("tmDevice", user.device);
        answer.put("VIPLevel", isTopicVip(user.username, request.param("productType")) ? "9" : "0");
        answer.put("dedicated", user.dedicatedService ? 1 : 0);
        answer.put("audition", user.audition ? 1 : 0);
        answer.put("qq", user.qqGroup);
        answer.put("key", user.qqGroupKey);
        return answer;
    }
}
