/*
 * Stand-in for the app's backend (see BackendServer): the live schedule (lessons, seat bookings,
 * the live access check), the CC live record list (api.csslcloud.net /api/v2/record/info), the
 * news (tab pages, channel lists, search, articles and their pages) and the exam reminders. A run
 * or test puts lessons, records, news and exam dates in; live access is refused unless a test's
 * own call grants the user the lesson's class.
 */
package escode.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Keeps all its state in concurrent in-memory maps and lists that only the public add, grant and
 * set methods fill, and register must run first so that it binds five path patterns to the private
 * handlers. Each handler splits the request path, reads that shared state and builds its reply
 * from LinkedHashMaps, so the keys keep their insertion order. The live and news handlers return
 * null for a path shape they do not match. A booking changes a lesson's bookedBy set and an
 * article read raises its views, and later list replies show both.
 */
public class LiveNewsEndpoints implements BackendServer.Endpoints {
    /** The base path the app prefixes to relative urls and images; its host goes to this server too. */
    public static final String BASE_PATH = "http://www.learning.example/";
    /** News per page of the news tab, a channel and the search. */
    public static final int PAGE_SIZE = 10;
    /** The secret the CC record list is signed with (the app's static config holds the same). */
    private static final String CC_SECRET = "";

    /** One live lesson. */
    public static final class Lesson {
        public final String productType;
        public final int id;
        public final String title;
        /** The class the lesson belongs to; users granted it may enter and book. */
        public final String classId;
        /** The CC room id (10 characters or more) or the interactive live page (shorter). */
        public final String address;
        public final long startTime;
        public final long endTime;
        public volatile String teacherName = "";
        /** 7: a public lesson, open to everyone. */
        public volatile int role;
        /** The course sold for the lesson (the price id its purchase page shows); may be null. */
        public volatile String priceId;
        /** A fee for an audition of the live room; 0: no audition, a user without access is refused. */
        public volatile double auditionFee;
        final Set<String> bookedBy = ConcurrentHashMap.newKeySet();

        Lesson(String productType, int id, String title, String classId, String address, long startTime, long endTime) {
            this.productType = productType;
            this.id = id;
            this.title = title;
            this.classId = classId;
            this.address = address;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /** One recording of a CC live room. */
    static final class Record {
        final String roomId;
        final String id;
        final String liveId;
        final long startTime;
        final long stopTime;

        Record(String roomId, String id, String liveId, long startTime, long stopTime) {
            this.roomId = roomId;
            this.id = id;
            this.liveId = liveId;
            this.startTime = startTime;
            this.stopTime = stopTime;
        }
    }

    /** One news channel. */
    static final class Channel {
        final String productType;
        final int id;
        final String title;

        Channel(String productType, int id, String title) {
            this.productType = productType;
            this.id = id;
            this.title = title;
        }
    }

    /** One news article. */
    public static final class News {
        public final String productType;
        public final int channelId;
        public final int id;
        public final String title;
        public final String description;
        public final String text;
        public volatile String pdate = "";
        public volatile int views;
        /** 0 normal, 1 recommended, 2 hot. */
        public volatile int ztype;
        public volatile boolean headline;
        /** The comment feed of the article; empty: the app asks for one (createFeedId.do, CourseEndpoints). */
        public volatile String feedId = "";
        public volatile int comments;

        News(String productType, int channelId, int id, String title, String description, String text) {
            this.productType = productType;
            this.channelId = channelId;
            this.id = id;
            this.title = title;
            this.description = description;
            this.text = text;
        }
    }

    private BackendServer server;
    private final Map<Integer, Lesson> lessons = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> liveClasses = new ConcurrentHashMap<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    private final Map<Integer, News> news = new ConcurrentHashMap<>();
    private final Map<String, LocalDate> examDates = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> examNotes = new ConcurrentHashMap<>();

    /*---------------------- state a run or test puts in ----------------------*/

    public Lesson addLesson(String productType, int id, String title, String classId, String address, long startTime, long endTime) {
        Lesson lesson = new Lesson(productType, id, title, classId, address, startTime, endTime);
        lessons.put(id, lesson);
        return lesson;
    }

    /** A test's own call: the user bought the live class (enters and books its lessons). */
    public void grantLiveClass(String username, String classId) {
        liveClasses.computeIfAbsent(username, u -> ConcurrentHashMap.newKeySet()).add(classId);
    }

    public boolean isBooked(String username, int lessonId) {
        Lesson lesson = lessons.get(lessonId);
        return lesson != null && lesson.bookedBy.contains(username);
    }

    /** A recording of the CC room between the two times. */
    public void addRecord(String roomId, String recordId, String liveId, long startTime, long stopTime) {
        records.add(new Record(roomId, recordId, liveId, startTime, stopTime));
    }

    public void addChannel(String productType, int id, String title) {
        channels.add(new Channel(productType, id, title));
    }

    public News addNews(String productType, int channelId, int id, String title, String description, String text) {
        News item = new News(productType, channelId, id, title, description, text);
        news.put(id, item);
        return item;
    }

    public News news(int id) {
        return news.get(id);
    }

    /** The product's exam date; the reminders count the days to it. */
    public void setExamDate(String productType, LocalDate date) {
        examDates.put(productType, date);
    }

    /** One entry of the product's exam schedule (registration, exam, results, ...). */
    public void addExamNote(String productType, String title, String time) {
        examNotes.computeIfAbsent(productType, p -> new CopyOnWriteArrayList<>()).add(new String[]{title, time});
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/live/*", this::liveList);
        server.on("/mobileUser/*", this::mobileUser);
        server.on("/api/v2/record/info", this::recordInfo);
        server.on("/qinfomation/*", this::qinfomation);
        server.on("/xtk/testinfo.do", this::testInfo);
    }

    /*---------------------- live ----------------------*/

    /** /live/{productType}/list.do: the lessons between startTime and endTime (ms). */
    private Object liveList(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !"list.do".equals(parts[3])) {
            return null;
        }
        String productType = parts[2];
        String username = request.param("username");
        long from;
        long to;
        String start = request.param("startTime");
        String end = request.param("endTime");
        if (start == null || end == null) {
            // no range: the current week, taken as the days around now
            long now = System.currentTimeMillis();
            from = now - TimeUnit.HOURS.toMillis(84);
            to = now + TimeUnit.HOURS.toMillis(84);
        } else {
            from = Long.parseLong(start);
            to = Long.parseLong(end);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Lesson> sorted = new ArrayList<>(lessons.values());
        sorted.sort(Comparator.comparingLong(l -> l.startTime));
        for (Lesson lesson : sorted) {
            if (!lesson.productType.equals(productType) || lesson.startTime < from || lesson.startTime >= to) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", lesson.id);
            item.put("title", lesson.title);
            item.put("classId", lesson.classId);
            item.put("address", lesson.address);
            item.put("startTime", lesson.startTime);
            item.put("endTime", lesson.endTime);
            item.put("teacherName", lesson.teacherName);
            item.put("teacherImg", "");
            item.put("role", lesson.role);
            item.put("appointNum", lesson.bookedBy.size());
            item.put("signin", username != null && lesson.bookedBy.contains(username) ? 1 : 0);
            item.put("url", lesson.priceId == null ? "" : "xtk/prices.html?id=" + lesson.priceId);
            list.add(item);
        }
        Set<String> classes = username == null ? null : liveClasses.get(username);
        Map<String, Object> page = Replies.code(1);
        page.put("basepath", BASE_PATH);
        // the classes the user may enter; none (null) when the user bought none
        page.put("classIds", classes == null || classes.isEmpty() ? null : String.join(",", classes));
        page.put("kslist", new ArrayList<>());
        page.put("list", list);
        return page;
    }

    private boolean hasAccess(String username, Lesson lesson) {
        Set<String> classes = liveClasses.get(username);
        return lesson.role == 7 || classes != null && classes.contains(lesson.classId);
    }

    /**
     * /mobileUser/{username}/{liveLessonId}/{ShareUserName}/insertliveapt.do (booking) and
     * /mobileUser/{username}/{liveLessonId}/{phone}/{productType}/vali.do (access check); null
     * for other paths.
     */
    private Object mobileUser(BackendServer.Request request) {
        String[] parts = request.path.split("/", -1);
        String last = parts[parts.length - 1];
        if ("insertliveapt.do".equals(last) && parts.length == 6) {
            Lesson lesson = lesson(parts[3]);
            Map<String, String> answer = new LinkedHashMap<>();
            String username = parts[2];
            if (lesson == null || username.isEmpty()) {
                answer.put("ret", "-1");
            } else if (!hasAccess(username, lesson)) {
                answer.put("ret", "2");
            } else if (!lesson.bookedBy.add(username)) {
                answer.put("ret", "3");
            } else {
                answer.put("ret", "1");
            }
            return answer;
        }
        if ("vali.do".equals(last) && parts.length == 7) {
            Lesson lesson = lesson(parts[3]);
            String username = parts[2];
            Map<String, Object> answer = new LinkedHashMap<>();
            if (lesson != null && hasAccess(username, lesson)) {
                answer.put("ret", 1);
            } else if (lesson != null && lesson.auditionFee > 0) {
                answer.put("ret", 0);
                answer.put("fee", lesson.auditionFee);
            } else {
                answer.put("ret", -1);
                answer.put("msg", "您没有这节直播课的权限");
            }
            return answer;
        }
        return null;
    }

    private Lesson lesson(String id) {
        try {
            return lessons.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The CC API's record list of a room, signed with the account's secret. */
    private Object recordInfo(BackendServer.Request request) throws ParseException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!signed(request)) {
            answer.put("result", "FAIL");
            answer.put("reason", "hash error");
            return answer;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String roomId = request.param("roomid", "");
        long from = format.parse(request.param("starttime")).getTime();
        long to = format.parse(request.param("endtime")).getTime() + TimeUnit.MINUTES.toMillis(1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : records) {
            if (record.roomId.equals(roomId) && record.startTime >= from && record.stopTime < to) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", record.id);
                item.put("liveId", record.liveId);
                item.put("startTime", format.format(record.startTime));
                item.put("stopTime", format.format(record.stopTime));
                item.put("recordStatus", 1);
                item.put("recordVideoId", "video-" + record.id);
                list.add(item);
            }
        }
        answer.put("result", "OK");
        answer.put("count", String.valueOf(list.size()));
        answer.put("pageIndex", "1");
        answer.put("records", list);
        return answer;
    }

    /** The parameters before "time", then time and the secret as salt, hash to the sent hash. */
    private static boolean signed(BackendServer.Request request) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> p : request.params.entrySet()) {
                if (p.getKey().equals("time")) {
                    break;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String time = request.param("time");
        String hash = request.param("hash");
        return time != null && hash != null && request.param("userid") != null
                && Replies.md5(query + "&time=" + time + "&salt=" + CC_SECRET).equals(hash);
    }

    /*---------------------- news ----------------------*/

    /**
     * /qinfomation/{productType}/index.do (the tab), list.do (a channel), search.do,
     * content/{id}.do (an article) and /qinfomation/page/{id}.html (the article's page).
     */
    private Object qinfomation(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length == 4 && "page".equals(parts[2]) && parts[3].endsWith(".html")) {
            News item = news.get(parseInt(parts[3].substring(0, parts[3].length() - ".html".length())));
            if (item == null) {
                return null;
            }
            return new BackendServer.Reply(200, "text/html; charset=utf-8",
                    ("<html><head><title>" + item.title + "</title></head><body><h1>" + item.title + "</h1><p>"
                            + item.text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (parts.length == 4 && "index.do".equals(parts[3])) {
            return newsTab(parts[2], request.intParam("pageNo", 1));
        }
        if (parts.length == 4 && "list.do".equals(parts[3])) {
            List<News> found = newsOf(parts[2], parseInt(request.param("channelId")), null);
            return page(found, request.intParam("pageNo", 1));
        }
        if (parts.length == 4 && "search.do".equals(parts[3])) {
            String channel = request.param("channelId");
            String keyword = request.param("keyword", "").trim();
            List<News> found = keyword.isEmpty() ? new ArrayList<>()
                    : newsOf(parts[2], channel == null || channel.isEmpty() ? null : parseInt(channel), keyword);
            return page(found, request.intParam("pageNo", 1));
        }
        if (parts.length == 5 && "content".equals(parts[3]) && parts[4].endsWith(".do")) {
            News item = news.get(parseInt(parts[4].substring(0, parts[4].length() - 3)));
            if (item == null || !item.productType.equals(parts[2])) {
                return null;
            }
            item.views++;
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("title", item.title);
            content.put("description", item.description);
            content.put("img", "");
            content.put("url", "qinfomation/page/" + item.id + ".html");
            content.put("feedId", item.feedId);
            content.put("comments", item.comments);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("basepath", BASE_PATH);
            answer.put("content", content);
            return answer;
        }
        return null;
    }

    private Map<String, Object> newsTab(String productType, int pageNo) {
        Map<String, Object> answer = page(newsOf(productType, null, null), pageNo);
        List<Map<String, Object>> headlines = new ArrayList<>();
        for (News item : newsOf(productType, null, null)) {
            if (item.headline) {
                Map<String, Object> headline = new LinkedHashMap<>();
                headline.put("id", item.id);
                headline.put("title", item.title);
                headline.put("description", item.description);
                headlines.add(headline);
            }
        }
        List<Map<String, Object>> channelList = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.productType.equals(productType)) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", channel.id);
                c.put("title", channel.title);
                c.put("img", "");
                channelList.add(c);
            }
        }
        answer.put("headline", headlines);
        answer.put("channels", channelList);
        return answer;
    }

    /** The product's news, newest (highest id) first, of one channel and matching all the words when given. */
    private List<News> newsOf(String productType, Integer channelId, String keyword) {
        List<News> found = new ArrayList<>();
        String[] words = keyword == null ? new String[0] : keyword.toLowerCase(Locale.ROOT).split("\\s+");
        for (News item : news.values()) {
            if (!item.productType.equals(productType) || channelId != null && item.channelId != channelId) {
                continue;
            }
            boolean matches = true;
            for (String word : words) {
                matches &= item.title.toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt((News n) -> n.id).reversed());
        return found;
    }

    private static Map<String, Object> page(List<News> found, int pageNo) {
        List<Map<String, Object>> list = new ArrayList<>();
        int first = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        for (News item : found.subList(Math.min(first, found.size()), Math.min(first + PAGE_SIZE, found.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", item.id);
            row.put("title", item.title);
            row.put("description", item.description);
            row.put("img", "");
            row.put("pdate", item.pdate);
            row.put("views", item.views);
            row.put("ztype", item.ztype);
            list.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("basepath", BASE_PATH);
        answer.put("list", list);
        return answer;
    }

    /*---------------------- exam reminders ----------------------*/

    private Object testInfo(BackendServer.Request request) {
        String productType = request.param("productType", "");
        LocalDate exam = examDates.get(productType);
        List<Map<String, String>> notes = new ArrayList<>();
        for (String[] note : examNotes.getOrDefault(productType, Collections.emptyList())) {
            Map<String, String> n = new LinkedHashMap<>();
            n.put("title", note[0]);
            n.put("time", note[1]);
            notes.add(n);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("left", exam == null ? -1 : Math.max(-1, ChronoUnit.DAYS.between(LocalDate.now(), exam)));
        answer.put("notes", notes);
        return answer;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
