/*
 * Stand-in for the app's backend (see BackendServer): the course tab, a course's sales page, the
 * user's courses and video classes, play-progress sync, the comments of a feed, and the CC video
 * service (spark.bokecc.com video info and the video files its play urls name, with ranges). A run
 * or test puts courses, classes, chapters, videos, books and comments in; what a user bought is only
 * what a test's own call (purchase) says: buying in the app goes through the shop's billing, which
 * answers unpaid.
 */
package escode.backend;

import static escode.backend.Replies.code;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class CourseEndpoints implements BackendServer.Endpoints {
    /** Where the app finds the course pictures and pages (joined with their relative paths). */
    static final String BASE_PATH = "http://img.course-cdn.example/";
    /** Host and path of the CC video files the video info names. */
    static final String PLAY_HOST = "http://cd1.play.bokecc.com";
    static final String PLAY_PATH = "/flvs/cc/";
    static final int NORMAL_DEFINITION = 10;
    static final int HIGH_DEFINITION = 20;
    static final int TERMINAL_MOBILE = 10;
    static final int COMMENT_PAGE_SIZE = 10;

    /** A video of a chapter; its CC id names it in the CC video service too. */
    public static final class Video {
        public final String id;
        public final String title;
        public final int durationSeconds;
        /** A trial lesson, free to watch without buying. */
        public final boolean trial;
        /** Size in bytes of the normal-definition file (the high one is twice as big). */
        public volatile int fileSize = 64 * 1024;
        /** The course's owners may download it (else they may only watch it online). */
        public volatile boolean downloadable = true;

        Video(String id, String title, int durationSeconds, boolean trial) {
            this.id = id;
            this.title = title;
            this.durationSeconds = durationSeconds;
            this.trial = trial;
        }
    }

    public static final class Chapter {
        public final int id;
        public final String title;
        public final List<Video> videos = new CopyOnWriteArrayList<>();

        Chapter(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public Video addVideo(String ccId, String title, int durationSeconds, boolean trial) {
            Video video = new Video(ccId, title, durationSeconds, trial);
            videos.add(video);
            return video;
        }
    }

    /** A video class of a course (the course's category on its sales page). */
    public static final class VideoClass {
        public final int id;
        public final String name;
        public final Course course;
        public final List<Chapter> chapters = new CopyOnWriteArrayList<>();
        /** Null while the class runs; the reason once it has expired or was stopped. */
        public volatile String stopped;

        VideoClass(int id, String name, Course course) {
            this.id = id;
            this.name = name;
            this.course = course;
        }

        public Chapter addChapter(int chapterId, String title) {
            Chapter chapter = new Chapter(chapterId, title);
            chapters.add(chapter);
            return chapter;
        }
    }

    /** A product on sale: a video course or a book. */
    public static final class Course {
        public final int id;
        public final String name;
        public final double price;
        public final boolean book;
        public volatile String memo = "";
        /** Percent of the original price (100: no discount). */
        public volatile int discount = 100;
        public volatile int clickNum;
        /** Can be bought in the app. */
        public volatile boolean goumai = true;
        public volatile boolean hot;
        public final List<VideoClass> classes = new CopyOnWriteArrayList<>();

        Course(int id, String name, double price, boolean book) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.book = book;
        }

        public VideoClass addClass(int classId, String name) {
            VideoClass videoClass = new VideoClass(classId, name, this);
            classes.add(videoClass);
            return videoClass;
        }
    }

    /**
     * A course-upgrade or related-course row of the course tab: the course it shows (its price
     * struck through), the course it leads to and that one's price this way.
     */
    private static final class Relation {
        final Course course;
        final Course relation;
        final int relationPrice;

        Relation(Course course, Course relation, int relationPrice) {
            this.course = course;
            this.relation = relation;
            this.relationPrice = relationPrice;
        }
    }

    /** A comment of a feed, with its replies. */
    public static final class Comment {
        public final String id;
        public final String feedId;
        public final String author;
        public final String text;
        public final long time;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
        public final List<Comment> replies = new CopyOnWriteArrayList<>();

        Comment(String id, String feedId, String author, String text, long time) {
            this.id = id;
            this.feedId = feedId;
            this.author = author;
            this.text = text;
            this.time = time;
        }
    }

    /** A play record a user uploaded, with the server time it arrived. */
    public static final class PlayRecord {
        public final Map<String, Object> fields;
        public final long receivedAt;

        PlayRecord(Map<String, Object> fields, long receivedAt) {
            this.fields = fields;
            this.receivedAt = receivedAt;
        }

        public String videoId() {
            return String.valueOf(fields.get("videoId"));
        }

        public long position() {
            Object value = fields.get("position");
            return value instanceof Number ? ((Number) value).longValue() : 0;
        }
    }

    private final Map<Integer, Course> courses = Collections.synchronizedMap(new LinkedHashMap<Integer, Course>());
    private final Map<String, Set<Integer>> purchases = new ConcurrentHashMap<>();
    private final Set<String> luckBuyProducts = ConcurrentHashMap.newKeySet();
    private final List<Relation> updatedCourses = new CopyOnWriteArrayList<>();
    private final List<Relation> relativedCourses = new CopyOnWriteArrayList<>();
    private final Map<String, String> feeds = new ConcurrentHashMap<>();
    private final Map<String, List<Comment>> comments = new ConcurrentHashMap<>();
    private final Map<String, Map<String, PlayRecord>> playRecords = new ConcurrentHashMap<>();
    private final Set<String> sensitiveWords = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong(5000);
    private final AtomicLong clock = new AtomicLong();
    private volatile BackendServer server;
    private final Object fileGate = new Object();
    private boolean filesHeld;

    // ------------------------------------------------------------------ state a run or test sets

    public Course addCourse(int id, String name, double price) {
        return add(new Course(id, name, price, false));
    }

    public Course addBook(int id, String name, double price) {
        return add(new Course(id, name, price, true));
    }

    private Course add(Course course) {
        courses.put(course.id, course);
        if (server != null && !course.book) {
            onSalesPage(server, course.id);
        }
        return course;
    }

    /**
     * The sales page path of one course (the shop's book details share the path pattern, so each
     * course gets its own exact path).
     */
    private void onSalesPage(BackendServer server, int courseId) {
        server.on("/xtk/prices/" + courseId + ".do", this::salesPage);
    }

    /** The product's course tab shows the lucky-buy entrance. */
    public void enableLuckBuy(String productType) {
        luckBuyProducts.add(productType);
    }

    /** A course-upgrade row: the course, the course it upgrades to and the upgrade's price. */
    public void addUpdatedCourse(Course course, Course upgrade, int upgradePrice) {
        updatedCourses.add(new Relation(course, upgrade, upgradePrice));
    }

    /** A related-course row: the course, the course related to it and that one's price this way. */
    public void addRelativedCourse(Course course, Course related, int relatedPrice) {
        relativedCourses.add(new Relation(course, related, relatedPrice));
    }

    /** The course or book with this id, or null (the shop's book page and orders). */
    public Course course(int id) {
        return courses.get(id);
    }

    /** A test's own call: the user owns the course (as a paid order would make it). */
    public void purchase(String username, int courseId) {
        purchases.computeIfAbsent(username, k -> ConcurrentHashMap.newKeySet()).add(courseId);
    }

    public boolean owns(String username, int courseId) {
        Set<Integer> owned = username == null ? null : purchases.get(username);
        return owned != null && owned.contains(courseId);
    }

    /** The feed of a channel (a course's chapter, a news article, ...), made on first use. */
    public String feedOf(String channelKey, String channelName) {
        return feeds.computeIfAbsent(channelKey + "/" + channelName, k -> "feed" + ids.incrementAndGet());
    }

    public Comment addComment(String feedId, String author, String text) {
        Comment comment = new Comment("c" + ids.incrementAndGet(), feedId, author, text, now());
        comments.computeIfAbsent(feedId, k -> new CopyOnWriteArrayList<>()).add(0, comment);
        return comment;
    }

    public List<Comment> comments(String feedId) {
        List<Comment> list = comments.get(feedId);
        return list == null ? Collections.<Comment>emptyList() : new ArrayList<>(list);
    }

    /** Comments holding this word are refused as sensitive. */
    public void addSensitiveWord(String word) {
        sensitiveWords.add(word);
    }

    /** The play records the user uploaded, by chapter and video. */
    public Map<String, PlayRecord> playRecords(String username) {
        Map<String, PlayRecord> records = playRecords.get(username);
        return records == null ? Collections.<String, PlayRecord>emptyMap() : new LinkedHashMap<>(records);
    }

    /**
     * A play record the user made on another device, as its upload would have left it (the player
     * files a record under its chapter, which is also its unit).
     */
    public void addPlayRecord(String username, int chapterId, String videoId, long positionMs, long durationMs) {
        Video video = findVideo(videoId);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("videoId", videoId);
        fields.put("chapterId", String.valueOf(chapterId));
        fields.put("unitId", String.valueOf(chapterId));
        fields.put("title", video == null ? videoId : video.title);
        fields.put("position", positionMs);
        fields.put("duration", durationMs);
        fields.put("completed", false);
        long time = now();
        fields.put("updateTime", time);
        playRecords.computeIfAbsent(username, k -> new ConcurrentHashMap<>()).put(chapterId + "/" + videoId, new PlayRecord(fields, time));
    }

    /**
     * While held, requests for video files wait (up to 20 s) before they are answered, as over a
     * slow line; a test sees a download in progress this way.
     */
    public void holdVideoFiles(boolean hold) {
        synchronized (fileGate) {
            filesHeld = hold;
            fileGate.notifyAll();
        }
    }

    private void waitForFileGate() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        synchronized (fileGate) {
            while (filesHeld && System.currentTimeMillis() < end) {
                fileGate.wait(500);
            }
        }
    }

    /** The bytes of a video file in a definition, as the CC service serves them. */
    public byte[] videoFile(String videoId, int definition) {
        Video video = findVideo(videoId);
        if (video == null) {
            return null;
        }
        int size = definition == HIGH_DEFINITION ? video.fileSize * 2 : video.fileSize;
        byte[] seed = (videoId + "@" + definition + ";").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed[i % seed.length] ^ (i >>> 8));
        }
        return bytes;
    }

    /** Server time in ms; it always moves forward, so two events never share a time. */
    private long now() {
        return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    // ------------------------------------------------------------------ endpoints

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/xtk/v2/pricesAndAds.do", this::coursePage);
        server.on("/course/findClassId.do", this::findClassId);
        for (Course course : courses()) {
            if (!course.book) {
                onSalesPage(server, course.id);
            }
        }
        server.on("/course/showClass.do", this::myCourses);
        server.on("/course/showClassInfo.do", this::classInfo);
        server.on("/video/user/*", this::playRecordSync);
        server.on("/api/video/v2", this::videoInfo);
        server.on(PLAY_PATH + "*", this::videoBytes);
        server.on("/everytest/channel/createFeedId.do", this::createFeedId);
        server.on("/tiku/comment/list.do", this::commentList);
        server.on("/tiku/comment/replyList.do", this::replyList);
        server.on("/tiku/comment/add.do", this::addCommentRequest);
        server.on("/tiku/comment/replyAdd.do", this::addReplyRequest);
        server.on("/tiku/comment/islike.do", this::like);
    }

    private List<Course> courses() {
        synchronized (courses) {
            return new ArrayList<>(courses.values());
        }
    }

    private static Map<String, Object> priceOf(Course course) {
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("id", course.id);
        price.put("name", course.name);
        price.put("memo", course.memo);
        price.put("price", course.price);
        price.put("discount", course.discount);
        price.put("adpic", (course.book ? "book/" : "course/") + course.id + ".jpg");
        price.put("url", "course/" + course.id + "/intro.html");
        price.put("clickNum", course.clickNum);
        price.put("ishot", course.hot);
        price.put("goumai", course.goumai);
        return price;
    }

    private static List<Object> rowsOf(List<Relation> relations) {
        List<Object> rows = new ArrayList<>();
        for (Relation relation : relations) {
            Map<String, Object> row = priceOf(relation.course);
            row.put("relationCourseId", relation.relation.id);
            row.put("relationCoursePrice", relation.relationPrice);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The course tab: the lucky-buy flag of the product, the user's courses (vips), the courses on
     * sale, the books, the upgrade and related-course rows.
     */
    private Object coursePage(BackendServer.Request request) {
        String username = request.param("username");
        List<Object> vips = new ArrayList<>();
        List<Object> prices = new ArrayList<>();
        List<Object> books = new ArrayList<>();
        for (Course course : courses()) {
            if (course.book) {
                books.add(priceOf(course));
            } else if (owns(username, course.id)) {
                Map<String, Object> vip = new LinkedHashMap<>();
                vip.put("status", 1);
                vip.put("price", priceOf(course));
                List<Object> catalogs = new ArrayList<>();
                for (VideoClass videoClass : course.classes) {
                    Map<String, Object> catalog = new LinkedHashMap<>();
                    catalog.put("parentId", videoClass.id);
                    catalog.put("parentName", videoClass.name);
                    catalogs.add(catalog);
                }
                vip.put("catalogs", catalogs);
                vips.add(vip);
            } else {
                prices.add(priceOf(course));
            }
        }
        Map<String, Object> answer = code(200);
        answer.put("basepath", BASE_PATH);
        answer.put("vips", vips);
        answer.put("prices", prices);
        answer.put("books", books);
        answer.put("onePriceFlag", luckBuyProducts.contains(request.param("productType")) ? 1 : 0);
        answer.put("updatedCourses", rowsOf(updatedCourses));
        answer.put("relativedCourses", rowsOf(relativedCourses));
        return answer;
    }

    private Object findClassId(BackendServer.Request request) {
        String ccId = request.param("ccId");
        for (Course course : courses()) {
            for (VideoClass videoClass : course.classes) {
                for (Chapter chapter : videoClass.chapters) {
                    for (Video video : chapter.videos) {
                        if (video.id.equals(ccId)) {
                            Map<String, Object> found = new LinkedHashMap<>();
                            found.put("classId", videoClass.id);
                            found.put("chapterId", String.valueOf(chapter.id));
                            Map<String, Object> answer = code("200");
                            answer.put("class", found);
                            return answer;
                        }
                    }
                }
            }
        }
        return code("404");
    }

    /** /xtk/prices/{id}.do?sdk=cc: a course's sales page with its catalogue and trial lessons. */
    private Object salesPage(BackendServer.Request request) {
        String name = request.path.substring("/xtk/prices/".length());
        Course course = null;
        try {
            course = courses.get(Integer.parseInt(name.replace(".do", "")));
        } catch (NumberFormatException ignored) {
            // not a course id
        }
        if (course == null || course.book) {
            return new BackendServer.Reply(404, "text/plain", ("no course " + name).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("basepath", BASE_PATH);
        answer.put("detail", priceOf(course));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("url", "course/" + course.id + "/intro.html");
        answer.put("course", page);
        String defVideo = "";
        String defVideoName = "";
        List<Object> categories = new ArrayList<>();
        for (VideoClass videoClass : course.classes) {
            List<Object> chapters = new ArrayList<>();
            for (Chapter chapter : videoClass.chapters) {
                List<Object> videos = new ArrayList<>();
                for (Video video : chapter.videos) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("polyvId", video.id);
                    item.put("title", video.title);
                    item.put("playControl", video.trial ? 1 : 0);
                    videos.add(item);
                    if (video.trial && defVideo.isEmpty()) {
                        defVideo = video.id;
                        defVideoName = video.title;
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("charpterId", chapter.id);
                item.put("charpterName", chapter.title);
                item.put("videos", videos);
                chapters.add(item);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("parentId", videoClass.id);
            category.put("parentName", videoClass.name);
            category.put("chapters", chapters);
            categories.add(category);
        }
        answer.put("defVideo", defVideo);
        answer.put("defVideoName", defVideoName);
        answer.put("vip", owns(request.param("username"), course.id));
        answer.put("videos", categories);
        return answer;
    }

    private static List<Object> chaptersOf(VideoClass videoClass, boolean owner, boolean forPlayer) {
        List<Object> chapters = new ArrayList<>();
        for (Chapter chapter : videoClass.chapters) {
            List<Object> videos = new ArrayList<>();
            for (Video video : chapter.videos) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("polyvId", video.id);
                item.put("title", video.title);
                if (forPlayer) {
                    // only an owner may watch every video and download; others get the trials
                    item.put("roleType", owner || video.trial ? 0 : -1);
                    item.put("downloadRole", owner && video.downloadable ? 1 : 0);
                }
                videos.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("chapterId", chapter.id);
            item.put("title", chapter.title);
            item.put("videos", videos);
            chapters.add(item);
        }
        return chapters;
    }

    /** The classes of the courses the user owns. */
    private Object myCourses(BackendServer.Request request) {
        String username = request.param("username");
        List<Object> classes = new ArrayList<>();
        for (Course course : courses()) {
            if (course.book || !owns(username, course.id)) {
                continue;
            }
            for (VideoClass videoClass : course.classes) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("classId", videoClass.id);
                item.put("className", videoClass.name);
                item.put("status", videoClass.stopped == null);
                item.put("msg", videoClass.stopped);
                item.put("chapters", chaptersOf(videoClass, true, false));
                classes.add(item);
            }
        }
        Map<String, Object> answer = code("200");
        answer.put("classes", classes);
        return answer;
    }

    /** One video class with its chapters and videos, and what the user may watch of them. */
    private Object classInfo(BackendServer.Request request) {
        String classId = request.param("classId", "");
        for (Course course : courses()) {
            for (VideoClass videoClass : course.classes) {
                if (!String.valueOf(videoClass.id).equals(classId)) {
                    continue;
                }
                boolean owner = owns(request.param("username"), course.id);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("classId", String.valueOf(videoClass.id));
                bean.put("className", videoClass.name);
                bean.put("status", videoClass.stopped == null);
                bean.put("chapters", chaptersOf(videoClass, owner, true));
                Map<String, Object> answer = code(videoClass.stopped == null ? 200 : 8945);
                answer.put("classBean", bean);
                return answer;
            }
        }
        return code(404);
    }

    /**
     * /video/user/{username}.do: a POST uploads records (form field "videos", a JSON array) and
     * answers code "1" with the server time; a GET answers the records received after "time".
     */
    @SuppressWarnings("unchecked")
    private Object playRecordSync(BackendServer.Request request) {
        String username = request.path.substring("/video/user/".length()).replace(".do", "");
        if (!Replies.known(server, username)) {
            return code("0");
        }
        Map<String, PlayRecord> records = playRecords.computeIfAbsent(username, k -> new ConcurrentHashMap<>());
        if ("POST".equals(request.method)) {
            List<Map<String, Object>> videos = BackendServer.GSON.fromJson(request.param("videos", "[]"), List.class);
            long time = now();
            for (Map<String, Object> video : videos) {
                String key = video.get("chapterId") + "/" + video.get("videoId");
                PlayRecord old = records.get(key);
                Object updated = video.get("updateTime");
                Object oldUpdated = old == null ? null : old.fields.get("updateTime");
                if (old == null || !(updated instanceof Number) || !(oldUpdated instanceof Number)
                        || ((Number) updated).longValue() >= ((Number) oldUpdated).longValue()) {
                    records.put(key, new PlayRecord(video, time));
                }
            }
            Map<String, Object> answer = code("1");
            answer.put("time", String.valueOf(time));
            return answer;
        }
        long since = 0;
        try {
            since = Long.parseLong(request.param("time", "0"));
        } catch (NumberFormatException ignored) {
            // no time: all records
        }
        List<Object> list = new ArrayList<>();
        for (PlayRecord record : records.values()) {
            if (record.receivedAt > since) {
                list.add(record.fields);
            }
        }
        Map<String, Object> answer = code("1");
        answer.put("list", list);
        return answer;
    }

    private Video findVideo(String videoId) {
        for (Course course : courses()) {
            for (VideoClass videoClass : course.classes) {
                for (Chapter chapter : videoClass.chapters) {
                    for (Video video : chapter.videos) {
                        if (video.id.equals(videoId)) {
                            return video;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** spark.bokecc.com/api/video/v2?videoid=..: title, duration and the files of each definition. */
    private Object videoInfo(BackendServer.Request request) {
        Video video = findVideo(request.param("videoid"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (video == null || request.param("hash") == null) {
            answer.put("error", "INVALID_REQUEST");
            return answer;
        }
        List<Object> definitions = new ArrayList<>();
        for (int level : new int[]{NORMAL_DEFINITION, HIGH_DEFINITION}) {
            Map<String, Object> definition = new LinkedHashMap<>();
            definition.put("definitionlevel", level);
            definition.put("definitiondesc", level == HIGH_DEFINITION ? "高清" : "清晰");
            definition.put("filesize", level == HIGH_DEFINITION ? video.fileSize * 2 : video.fileSize);
            definition.put("terminaltype", TERMINAL_MOBILE);
            definition.put("playurl", PLAY_HOST + PLAY_PATH + video.id + "-" + level + ".mp4");
            definitions.add(definition);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", video.id);
        info.put("title", video.title);
        info.put("duration", video.durationSeconds);
        info.put("image", "http://img.bokecc.com/comimage/" + video.id + "-0.jpg");
        info.put("definition", definitions);
        answer.put("video", info);
        return answer;
    }

    /** A video file ({id}-{definition}.mp4), whole or from the "Range: bytes=n-" asked for (206). */
    private Object videoBytes(BackendServer.Request request) throws InterruptedException {
        waitForFileGate();
        String name = request.path.substring(PLAY_PATH.length()).replace(".mp4", "");
        int dash = name.lastIndexOf('-');
        byte[] bytes = null;
        if (dash > 0) {
            try {
                bytes = videoFile(name.substring(0, dash), Integer.parseInt(name.substring(dash + 1)));
            } catch (NumberFormatException ignored) {
                // no definition
            }
        }
        if (bytes == null) {
            return new BackendServer.Reply(404, "text/plain", ("no video " + name).getBytes(StandardCharsets.UTF_8));
        }
        String range = request.header("range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            if (from >= bytes.length) {
                return new BackendServer.Reply(416, "text/plain", new byte[0]);
            }
            byte[] part = new byte[bytes.length - from];
            System.arraycopy(bytes, from, part, 0, part.length);
            return new BackendServer.Reply(206, "video/mp4", part);
        }
        return new BackendServer.Reply(200, "video/mp4", bytes);
    }

    private Object createFeedId(BackendServer.Request request) {
        String key = request.param("id");
        String name = request.param("name");
        if (key == null || key.isEmpty() || name == null || name.isEmpty()) {
            return code("8945");
        }
        Map<String, Object> answer = code("200");
        answer.put("feedId", feedOf(key, name));
        return answer;
    }

    private static Map<String, Object> commentJson(Comment comment, String username, boolean withReplies) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", comment.id);
        item.put("feed_id", comment.feedId);
        item.put("content", comment.text);
        item.put("creator_id", comment.author);
        item.put("create_time", comment.time);
        item.put("is_like", username != null && comment.likes.contains(username) ? 1 : 0);
        item.put("like_count", comment.likes.size());
        item.put("user_img", "");
        if (withReplies) {
            item.put("count", comment.replies.size());
            List<Object> replies = new ArrayList<>();
            for (Comment reply : comment.replies) {
                replies.add(commentJson(reply, username, false));
            }
            item.put("replys", replies);
        }
        return item;
    }

    private Comment findComment(String id) {
        for (List<Comment> list : comments.values()) {
            for (Comment comment : list) {
                if (comment.id.equals(id)) {
                    return comment;
                }
                for (Comment reply : comment.replies) {
                    if (reply.id.equals(id)) {
                        return reply;
                    }
                }
            }
        }
        return null;
    }

    /** One page (from 1) of a feed's comments, newest first. */
    private Object commentList(BackendServer.Request request) {
        List<Comment> all = comments(request.param("feedId"));
        int page = Math.max(1, request.intParam("pageNum", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * COMMENT_PAGE_SIZE; i < Math.min(all.size(), page * COMMENT_PAGE_SIZE); i++) {
            list.add(commentJson(all.get(i), request.param("username"), true));
        }
        Map<String, Object> answer = code("200");
        answer.put("list", list);
        return answer;
    }

    private Object replyList(BackendServer.Request request) {
        Comment comment = findComment(request.param("id"));
        List<Object> list = new ArrayList<>();
        if (comment != null) {
            for (Comment reply : comment.replies) {
                list.add(commentJson(reply, request.param("username"), false));
            }
        }
        Map<String, Object> answer = code(comment == null ? "404" : "200");
        answer.put("list", list);
        return answer;
    }

    /** "200" and the new id; "8425" for a sensitive word; "8945" for no user, feed or text. */
    private String checkText(String username, String text) {
        if (!Replies.known(server, username) || text == null || text.trim().isEmpty()) {
            return "8945";
        }
        for (String word : sensitiveWords) {
            if (text.contains(word)) {
                return "8425";
            }
        }
        return "200";
    }

    private Object addCommentRequest(BackendServer.Request request) {
        String username = request.param("username");
        String feedId = request.param("feedId");
        String code = feedId == null || !feeds.containsValue(feedId) ? "8945" : checkText(username, request.param("text"));
        Map<String, Object> answer = code(code);
        if ("200".equals(code)) {
            answer.put("uuid", addComment(feedId, username, request.param("text")).id);
        }
        return answer;
    }

    private Object addReplyRequest(BackendServer.Request request) {
        String username = request.param("username");
        Comment comment = findComment(request.param("replyId"));
        String code = comment == null ? "8945" : checkText(username, request.param("text"));
        Map<String, Object> answer = code(code);
        if ("200".equals(code)) {
            Comment reply = new Comment("r" + ids.incrementAndGet(), comment.feedId, username, request.param("text"), now());
            comment.replies.add(reply);
            answer.put("uuid", reply.id);
        }
        return answer;
    }

    private Object like(BackendServer.Request request) {
        String username = request.param("username");
        Comment comment = findComment(request.param("commentId"));
        if (comment == null || !Replies.known(server, username)) {
            return code("8945");
        }
        if (request.intParam("isLike", 0) == 1) {
            comment.likes.add(username);
        } else {
            comment.likes.remove(username);
        }
        return code("200");
    }
}
