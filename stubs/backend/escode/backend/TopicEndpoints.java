/*
 * Stand-in for the app's backend (see BackendServer): what the question player keeps on the server
 * for each user. The answers, favourites, notes, wrong set and chapter records the app syncs after a
 * login or after a practice session, the answers of a chapter given back to the player, the
 * questions' statistics (favourites, notes, users who did and got wrong each question) and the
 * user's practice records (the records added by a run and the handed-in chapter records the app
 * synced; a user's records path is served once the app synced after a login or records were added).
 * Only known accounts (AccountEndpoints) are served. A run or test tells it which questions a chapter
 * holds and adds practice records; the rest comes from what the app sent.
 * Error reports about a question go to the app's feedback endpoint (MineEndpoints.advices()).
 */
package escode.backend;

import static escode.backend.Replies.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicEndpoints implements BackendServer.Endpoints {

    /** One practice record of a user (a handed-in test); chapterId is empty for a composite test. */
    public static final class TestRecord {
        public final String testId;
        public final String testName;
        public final String chapterId;
        public final String chapterName;
        public final int topicCount;
        public final int correctCount;
        public final long duration;
        public final long endTime;

        public TestRecord(String testId, String testName, String chapterId, String chapterName,
                          int topicCount, int correctCount, long duration, long endTime) {
            this.testId = testId;
            this.testName = testName;
            this.chapterId = chapterId;
            this.chapterName = chapterName;
            this.topicCount = topicCount;
            this.correctCount = correctCount;
            this.duration = duration;
            this.endTime = endTime;
        }

        int score() {
            return topicCount == 0 ? 0 : correctCount * 100 / topicCount;
        }
    }

    private static final class Note {
        final String content;
        final long time;
        final int status;

        Note(String content, long time, int status) {
            this.content = content;
            this.time = time;
            this.status = status;
        }
    }

    private BackendServer server;
    /** "dbType chapterId" -> question ids */
    private final Map<String, List<String>> chapters = new ConcurrentHashMap<>();
    /** "username productType" -> "questionId/subQuestionId/kstype" -> answer */
    private final Map<String, Map<String, Map<String, Object>>> answers = new ConcurrentHashMap<>();
    /** "username productType" -> favourite question ids */
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    /** "username productType" -> question id -> wrong-set state */
    private final Map<String, Map<String, Integer>> wrongs = new ConcurrentHashMap<>();
    /** "username dbType" -> question id -> note */
    private final Map<String, Map<String, Note>> notes = new ConcurrentHashMap<>();
    /** "username productType" -> "testId topicMode" -> chapter record as the app sent it */
    private final Map<String, Map<String, JsonObject>> chapterRecords = new ConcurrentHashMap<>();
    /** "username productType" -> practice records added by a run */
    private final Map<String, List<TestRecord>> testRecords = new ConcurrentHashMap<>();

    /** The questions (ids joined by commas) of a chapter of the product whose server code (dbType) is given. */
    public void addChapter(int dbType, int chapterId, String questionIds) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : questionIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        chapters.put(dbType + " " + chapterId, new ArrayList<>(ids));
    }

    /** A practice record the server holds for the user; the records path of the user is served from then on. */
    public void addTestRecord(String username, String productType, TestRecord record) {
        testRecords.computeIfAbsent(key(username, productType), k -> new CopyOnWriteArrayList<>()).add(record);
        serveRecords(productType, username);
    }

    /** A question the user favourited elsewhere (on another device). */
    public void addFavorite(String username, String productType, int questionId) {
        favorites.computeIfAbsent(key(username, productType), k -> Collections.synchronizedSet(new LinkedHashSet<String>()))
                .add(String.valueOf(questionId));
    }

    /** The wrong-set states the app synced: question id -> state. */
    public Map<String, Integer> wrongs(String username, String productType) {
        return new LinkedHashMap<>(wrongs.getOrDefault(key(username, productType), new LinkedHashMap<>()));
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/webq/getans.do", this::chapterAnswers);
        server.on("/webq/synans.do", this::syncAnswers);
        server.on("/webq/resetans.do", this::resetAnswers);
        server.on("/note/chapter.do", this::chapterStatistics);
        server.on("/note/questions.do", this::questionStatistics);
        server.on("/note/list.do", this::noteList);
        server.on("/note/*", this::uploadNotes);
        server.on("/mobileUser/submitMyFavoriteOption.do", r -> changeFavorites(r, true));
        server.on("/mobileUser/deleteMyFavoriteOption.do", r -> changeFavorites(r, false));
        server.on("/mobileUser/myFavoriteOption.do", this::favoriteList);
        server.on("/mobileUser/subErrorAns.do", this::submitWrongs);
        server.on("/mobileUser/downloadError.do", this::wrongList);
        server.on("/tiku/questionSchedule/save.do", this::saveChapterRecords);
        server.on("/tiku/questionSchedule/get.do", this::chapterRecordList);
    }

    private static String key(String username, String product) {
        return username + " " + product;
    }

    private void serveRecords(String productType, String username) {
        // exact paths go before another area's prefix under /testpaper/
        server.on("/testpaper/" + productType + "/" + username + "/tests.do", this::testRecordList);
    }

    private Object chapterAnswers(BackendServer.Request request) {
        List<Object> list = new ArrayList<>();
        String username = request.param("username");
        List<String> questions = chapterOf(request.param("chapterId"));
        if (!Replies.known(server, username) || questions == null) {
            return list;
        }
        for (Map<String, Object> answer : answers.getOrDefault(key(username, request.param("productType")), new LinkedHashMap<>()).values()) {
            if (questions.contains(answer.get("questionId")) && request.param("type", "").equals(answer.get("kstype"))) {
                list.add(answer);
            }
        }
        return list;
    }

    /** The chapter's questions, in whichever product holds a chapter of this id. */
    private List<String> chapterOf(String chapterId) {
        for (Map.Entry<String, List<String>> chapter : chapters.entrySet()) {
            if (chapter.getKey().endsWith(" " + chapterId)) {
                return chapter.getValue();
            }
        }
        return null;
    }

    private Object syncAnswers(BackendServer.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String username = request.param("username");
        if (!"POST".equals(request.method) || !Replies.known(server, username) || request.param("answers") == null) {
            reply.put("ret", "false");
            return reply;
        }
        Map<String, Map<String, Object>> held = answers.computeIfAbsent(key(username, request.param("productType")), k -> new ConcurrentHashMap<>());
        for (JsonElement element : JsonParser.parseString(request.param("answers")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("questionId", string(item, "questionId"));
            answer.put("questionBId", string(item, "questionBId"));
            answer.put("ansow", string(item, "ansow"));
            answer.put("kstype", string(item, "kstype"));
            answer.put("updateTime", item.has("updateTime") ? item.get("updateTime").getAsLong() : 0L);
            held.put(answer.get("questionId") + "/" + answer.get("questionBId") + "/" + answer.get("kstype"), answer);
        }
        reply.put("ret", "true");
        return reply;
    }

    /** The user starts a chapter again: the chapter's answers of that type are dropped. */
    private Object resetAnswers(BackendServer.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String username = request.param("username");
        List<String> questions = chapterOf(request.param("charpterId"));
        if (!"POST".equals(request.method) || !Replies.known(server, username) || questions == null) {
            reply.put("ret", "false");
            return reply;
        }
        Map<String, Map<String, Object>> held = answers.getOrDefault(key(username, request.param("productType")), new ConcurrentHashMap<>());
        held.values().removeIf(answer -> questions.contains(answer.get("questionId")) && request.param("type", "").equals(answer.get("kstype")));
        reply.put("ret", "true");
        return reply;
    }

    private static String string(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsString() : "";
    }

    private Object chapterStatistics(BackendServer.Request request) {
        List<String> questions = chapters.get(request.param("dbType") + " " + request.param("chapterId"));
        return statistics(questions == null ? new ArrayList<String>() : questions, request.param("dbType"));
    }

    private Object questionStatistics(BackendServer.Request request) {
        List<String> questions = new ArrayList<>();
        for (String id : request.param("ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                questions.add(id.trim());
            }
        }
        return statistics(questions, request.param("dbType"));
    }

    /** Per question: users who favourited it, wrote a note, answered it, hold it in their wrong set. */
    private Map<String, Object> statistics(List<String> questions, String dbType) {
        List<Object> list = new ArrayList<>();
        for (String question : questions) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("questionId", question);
            bean.put("favorites", count(favorites.values(), question));
            int noteCount = 0;
            for (Map.Entry<String, Map<String, Note>> userNotes : notes.entrySet()) {
                Note note = userNotes.getValue().get(question);
                if (userNotes.getKey().endsWith(" " + dbType) && note != null && note.status == 1) {
                    noteCount++;
                }
            }
            bean.put("notes", noteCount);
            int dos = 0;
            for (Map<String, Map<String, Object>> userAnswers : answers.values()) {
                for (Map<String, Object> answer : userAnswers.values()) {
                    if (question.equals(answer.get("questionId"))) {
                        dos++;
                        break;
                    }
                }
            }
            bean.put("dos", dos);
            bean.put("wrongs", count(wrongKeys(), question));
            list.add(bean);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", list);
        return answer;
    }

    private List<Set<String>> wrongKeys() {
        List<Set<String>> keys = new ArrayList<>();
        for (Map<String, Integer> userWrongs : wrongs.values()) {
            keys.add(userWrongs.keySet());
        }
        return keys;
    }

    private static int count(Collection<Set<String>> sets, String question) {
        int n = 0;
        for (Set<String> set : sets) {
            if (set.contains(question)) {
                n++;
            }
        }
        return n;
    }

    private Object changeFavorites(BackendServer.Request request, boolean add) {
        String username = request.param("username");
        if (!"POST".equals(request.method) || !Replies.known(server, username) || request.param("optionInfo") == null) {
            return "400";
        }
        for (String id : request.param("optionInfo").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (add) {
                addFavorite(username, request.param("productType"), Integer.parseInt(id.trim()));
            } else {
                favorites.getOrDefault(key(username, request.param("productType")), new LinkedHashSet<>()).remove(id.trim());
            }
        }
        return "200";
    }

    private Object favoriteList(BackendServer.Request request) {
        String username = request.param("username");
        if (!Replies.known(server, username)) {
            return code("404");
        }
        Map<String, Object> answer = code("200");
        answer.put("favorites", String.join(",", favorites.getOrDefault(key(username, request.param("productType")), new LinkedHashSet<>())));
        return answer;
    }

    private Object submitWrongs(BackendServer.Request request) {
        String username = request.param("username");
        if (!"POST".equals(request.method) || !Replies.known(server, username) || request.param("qids") == null) {
            return code(400);
        }
        Map<String, Integer> held = wrongs.computeIfAbsent(key(username, request.param("productType")), k -> new ConcurrentHashMap<>());
        for (JsonElement element : JsonParser.parseString(request.param("qids")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            held.put(item.get("id").getAsString(), item.get("state").getAsInt());
        }
        return code(200);
    }

    private Object wrongList(BackendServer.Request request) {
        String username = request.param("username");
        if (!Replies.known(server, username)) {
            return code(404);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> wrong : wrongs(username, request.param("productType")).entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(wrong.getKey()));
            item.put("state", wrong.getValue());
            list.add(item);
        }
        Map<String, Object> answer = code(200);
        answer.put("wrongs", list);
        return answer;
    }

    /** POST /note/{username}/upload.do with the notes as JSON: OperFlag 1 saves the text, others delete it. */
    private Object uploadNotes(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !"upload.do".equals(parts[3])) {
            return null;
        }
        String username = parts[2];
        if (!"POST".equals(request.method) || !Replies.known(server, username) || request.param("notes") == null) {
            return code(400);
        }
        long time = System.currentTimeMillis();
        Map<String, Note> held = notes.computeIfAbsent(key(username, request.param("dbType")), k -> new ConcurrentHashMap<>());
        JsonArray list = JsonParser.parseString(request.param("notes")).getAsJsonArray();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            String content = string(item, "MyNote");
            boolean save = item.get("OperFlag").getAsInt() == 1 && !content.isEmpty();
            held.put(string(item, "QuestionId"), new Note(content, time, save ? 1 : 0));
        }
        Map<String, Object> answer = code(200);
        answer.put("time", String.valueOf(time));
        return answer;
    }

    /** The user's notes changed after the given time; status 1 keeps one, 0 deletes it. */
    private Object noteList(BackendServer.Request request) {
        String username = request.param("username");
        if (!Replies.known(server, username)) {
            return code(404);
        }
        long since;
        try {
            since = Long.parseLong(request.param("time", "0"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        List<Object> list = new ArrayList<>();
        Map<String, Note> held = notes.getOrDefault(key(username, request.param("dbType")), new LinkedHashMap<>());
        for (Map.Entry<String, Note> note : held.entrySet()) {
            if (note.getValue().time > since) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("questionID", note.getKey());
                item.put("favorite", count(favorites.values(), note.getKey()));
                item.put("content", note.getValue().content);
                item.put("time", note.getValue().time);
                item.put("status", note.getValue().status);
                list.add(item);
            }
        }
        Map<String, Object> answer = code(1);
        answer.put("list", list);
        return answer;
    }

    private Object saveChapterRecords(BackendServer.Request request) {
        if (!"POST".equals(request.method)) {
            return code(400);
        }
        for (JsonElement element : JsonParser.parseString(request.bodyText()).getAsJsonArray()) {
            JsonObject record = element.getAsJsonObject();
            String username = string(record, "userName");
            if (!Replies.known(server, username)) {
                return code(404);
            }
            String productType = string(record, "productType");
            chapterRecords.computeIfAbsent(key(username, productType), k -> new ConcurrentHashMap<>())
                    .put(string(record, "testId") + " " + string(record, "topicMode"), record);
            serveRecords(productType, username);
        }
        return code(200);
    }

    private Object chapterRecordList(BackendServer.Request request) {
        String username = request.param("userName");
        if (!Replies.known(server, username)) {
            return code(404);
        }
        // asked after each login: from then on the user's practice records are served
        serveRecords(request.param("productType"), username);
        Map<String, Object> answer = code(200);
        answer.put("list", new ArrayList<>(chapterRecords.getOrDefault(key(username, request.param("productType")), new LinkedHashMap<>()).values()));
        return answer;
    }

    /**
     * GET /testpaper/{productType}/{username}/tests.do: the records added for the user, then the
     * handed-in chapter records the app synced (chapter tests).
     */
    private Object testRecordList(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        String productType = parts[2];
        String username = parts[3];
        if (!Replies.known(server, username)) {
            return code(404);
        }
        List<Object> list = new ArrayList<>();
        for (TestRecord record : testRecords.getOrDefault(key(username, productType), new ArrayList<>())) {
            list.add(item(record));
        }
        for (JsonObject synced : chapterRecords.getOrDefault(key(username, productType), new LinkedHashMap<>()).values()) {
            if (synced.has("hasSubmit") && synced.get("hasSubmit").getAsInt() == 1) {
                String id = string(synced, "testId");
                list.add(item(new TestRecord(id, string(synced, "chapterName"), id, string(synced, "chapterName"),
                        synced.get("topicCount").getAsInt(), synced.get("correctCount").getAsInt(),
                        synced.get("duration").getAsLong() / 1000, synced.get("subTime").getAsLong())));
            }
        }
        Map<String, Object> answer = code(200);
        answer.put("list", list);
        return answer;
    }

    private static Map<String, Object> item(TestRecord record) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("testId", record.testId);
        item.put("testName", record.testName);
        item.put("chapterId", record.chapterId);
        item.put("chapterName", record.chapterName);
        item.put("score", record.score());
        item.put("topicCount", record.topicCount);
        item.put("correctCount", record.correctCount);
        item.put("duration", record.duration);
        item.put("endTime", record.endTime);
        return item;
    }
}
