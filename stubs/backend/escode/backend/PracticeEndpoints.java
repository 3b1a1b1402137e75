/*
 * Stand-in for the app's backend (see BackendServer): the daily test papers (每日一练: papers,
 * submission and scoring, ranking, history, the wrong-answer paper), the power-up stages (能力提升:
 * stage questions, submission against the 80% pass mark, VIP-only stages) and the Q&A board
 * (答疑版: questions, my questions, favourites, image upload). Papers, stages and board questions
 * are put in by a run or test; the questions they name are ids of the installed question bank, with
 * the right answers the test reads from the app's own database. A VIP-only stage is refused unless
 * a test's own call made the user a VIP (AccountEndpoints.setTopicVip).
 */
package escode.backend;

import static escode.backend.Replies.code;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Keeps all state in memory, in concurrent collections shared by the handlers that register binds
 * to request paths, so whatever a run puts in through addPaper, addStage and addQuestion is what
 * later requests read and change. Papers and stages score through one helper that compares answers
 * as trimmed, upper-cased, letter-sorted strings, so "ba" matches "AB". Every stage request passes
 * the same gate first: a known user, VIP standing for a VIP stage, and the stage before passed.
 * Board questions and uploaded images draw their ids from one counter, starting at 501.
 */
public class PracticeEndpoints implements BackendServer.Endpoints {
    /** Rows per page of the paper list, the history and the board. */
    static final int PAGE_SIZE = 10;
    /** Papers whose ranking is at or above this place earn a medal. */
    static final int MEDAL_PLACES = 3;
    /** Share of right answers (percent) that passes a power-up stage. */
    static final int PASS_PERCENT = 80;

    /** A daily test paper: open between begin and end, answered within its duration. */
    public static final class Paper {
        public final String productType;
        public final String testId;
        public final long beginTime;
        public final long endTime;
        public final int durationMinutes;
        /** Question id to right answer, in paper order. */
        public final Map<String, String> answers;
        final Map<String, Submission> submissions = new ConcurrentHashMap<>();

        Paper(String productType, String testId, long beginTime, long endTime, int durationMinutes, Map<String, String> answers) {
            this.productType = productType;
            this.testId = testId;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.durationMinutes = durationMinutes;
            this.answers = new LinkedHashMap<>(answers);
        }

        int status(long now) {
            return now < beginTime ? 0 : now < endTime ? 1 : 2;
        }

        /** 1 + the submissions that beat this one (more right answers, or as many in less time). */
        int rank(Submission s) {
            int rank = 1;
            for (Submission other : submissions.values()) {
                if (other.right > s.right || (other.right == s.right && other.seconds < s.seconds)) {
                    rank++;
                }
            }
            return rank;
        }
    }

    /** One user's answers to a paper or a stage. */
    static final class Submission {
        final Map<String, String> answers;
        final int right;
        final long seconds;
        final long submittedAt;

        Submission(Map<String, String> answers, int right, long seconds) {
            this.answers = answers;
            this.right = right;
            this.seconds = seconds;
            this.submittedAt = System.currentTimeMillis();
        }
    }

    /** A power-up stage. */
    public static final class Stage {
        public final String title;
        public final String desc;
        public final boolean vip;
        public final Map<String, String> answers;
        /** username to state (PowerUpInfo.Stage: 0 not handed in, 1 passed, 2 not passed, 3 not started). */
        final Map<String, Integer> states = new ConcurrentHashMap<>();
        final Map<String, Submission> submissions = new ConcurrentHashMap<>();

        Stage(String title, String desc, boolean vip, Map<String, String> answers) {
            this.title = title;
            this.desc = desc;
            this.vip = vip;
            this.answers = new LinkedHashMap<>(answers);
        }

        int state(String username) {
            Integer state = states.get(username);
            return state == null ? 3 : state;
        }
    }

    /** A question on the Q&A board. */
    public static final class Question {
        public final int id;
        public final String productType;
        public final String author;
        public final String unitId;
        public final String chapterId;
        public final String html;
        public final String text;
        public final long createTime = System.currentTimeMillis();
        public volatile boolean essence;
        public volatile String answer;

        Question(int id, String productType, String author, String unitId, String chapterId, String html, String text) {
            this.id = id;
            this.productType = productType;
            this.author = author;
            this.unitId = unitId;
            this.chapterId = chapterId;
            this.html = html;
            this.text = text;
        }
    }

    private final List<Paper> papers = new CopyOnWriteArrayList<>();
    private final Map<String, List<Stage>> stages = new ConcurrentHashMap<>();
    private final List<Question> questions = new CopyOnWriteArrayList<>();
    private final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(500);
    private BackendServer server;

    /** Puts a daily test paper in. */
    public Paper addPaper(String productType, String testId, long beginTime, long endTime, int durationMinutes, Map<String, String> answers) {
        Paper paper = new Paper(productType, testId, beginTime, endTime, durationMinutes, answers);
        papers.add(paper);
        return paper;
    }

    /** Puts the next power-up stage of a product in. */
    public Stage addStage(String productType, String title, String desc, boolean vip, Map<String, String> answers) {
        Stage stage = new Stage(title, desc, vip, answers);
        stages.computeIfAbsent(productType, k -> new CopyOnWriteArrayList<>()).add(stage);
        return stage;
    }

    /** Puts a question on the board, as a user's post would. */
    public Question addQuestion(String productType, String author, String unitId, String chapterId, String text, boolean essence, String answer) {
        Question question = new Question(ids.incrementAndGet(), productType, author, unitId, chapterId, "<p>" + text + "</p>", text);
        question.essence = essence;
        question.answer = answer;
        questions.add(question);
        return question;
    }

    /** The board's questions, oldest first. */
    public List<Question> questions() {
        return new ArrayList<>(questions);
    }

    /** A stored upload, by the path its URL ends in. */
    public byte[] image(String name) {
        return images.get(name);
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/testpaper/*", this::testPaper);
        server.on("/tiku/getAbilityEnhancementAll.do", this::stages);
        server.on("/tiku/getAbilityEnhancement.do", r -> stageQuestions(r, false));
        server.on("/tiku/resAbilityEnhancement.do", r -> stageQuestions(r, true));
        server.on("/tiku/getAbilityEnhancementAnswer.do", this::stageAnswers);
        server.on("/tiku/setAbilityEnhancementAnswer.do", this::submitStage);
        server.on("/tiku/getAllErrors.do", this::stageErrors);
        server.on("/doubt/num.do", this::boardMain);
        server.on("/doubt/page.do", this::boardPage);
        server.on("/doubt/addDoubtQuestion.do", this::ask);
        server.on("/doubt/addDoubtExchange.do", this::reply);
        server.on("/doubt/delDoubtQuestion.do", this::deleteQuestion);
        server.on("/doubt/uploadImg.do", this::upload);
        server.on("/doubt/img/*", r -> {
            byte[] image = images.get(r.path.substring("/doubt/img/".length()));
            return image == null ? new BackendServer.Reply(404, "text/plain", new byte[0]) : new BackendServer.Reply(200, "image/png", image);
        });
        server.on("/doubt/insertFavorite.do", r -> favorite(r, true));
        server.on("/doubt/delFavorite.do", r -> favorite(r, false));
        server.on("/doubt/getFavorite.do", this::favoriteIds);
    }

    /** Counts the right answers of a JSON list of {questionId, ansow}; fills the given map. */
    private static int score(String json, Map<String, String> key, Map<String, String> given) {
        if (json != null && !json.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("questionId").getAsString();
                if (key.containsKey(id) && o.has("ansow") && !o.get("ansow").isJsonNull()) {
                    given.put(id, o.get("ansow").getAsString());
                }
            }
        }
        int right = 0;
        for (Map.Entry<String, String> e : given.entrySet()) {
            if (sorted(e.getValue()).equals(sorted(key.get(e.getKey())))) {
                right++;
            }
        }
        return right;
    }

    private static String sorted(String answer) {
        char[] chars = answer.trim().toUpperCase(Locale.ROOT).toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static List<Map<String, Object>> answerList(Map<String, String> answers, String idKey, String subKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : answers.entrySet()) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put(idKey, e.getKey());
            a.put(subKey, "0");
            a.put("ansow", e.getValue());
            list.add(a);
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String duration(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /*---------------------- 每日一练 ----------------------*/

    private List<Paper> papers(String productType) {
        List<Paper> list = new ArrayList<>();
        for (Paper paper : papers) {
            if (paper.productType.equals(productType)) {
                list.add(paper);
            }
        }
        list.sort(Comparator.comparingLong((Paper p) -> p.beginTime).reversed());
        return list;
    }

    private Paper paper(String productType, String testId) {
        for (Paper paper : papers(productType)) {
            if (paper.testId.equals(testId)) {
                return paper;
            }
        }
        return null;
    }

    /**
     * /testpaper/{pt}.do, {pt}/info.do, {pt}/over.do, {pt}/{testId}.do (POST), {pt}/{id}/test.do|record.do|wrongs.do.
     * Other areas answer their own paths under /testpaper/ by exact registration, which comes
     * first (the question-bank tab's info.do once it has opened the daily training, the test records).
     */
    private Object testPaper(BackendServer.Request r) {
        String[] parts = r.path.substring("/testpaper/".length()).split("/");
        String username = r.param("username", "");
        if (parts.length == 1 && parts[0].endsWith(".do")) {
            return paperList(parts[0].substring(0, parts[0].length() - 3), username, r.intParam("pageNo", 1));
        }
        if (parts.length == 2 && parts[1].equals("info.do")) {
            return info(parts[0], username);
        }
        if (parts.length == 2 && parts[1].equals("over.do")) {
            return history(parts[0], username, r.intParam("pageNo", 1));
        }
        if (parts.length == 2 && "POST".equals(r.method) && parts[1].endsWith(".do")) {
            return submitPaper(paper(parts[0], parts[1].substring(0, parts[1].length() - 3)), r);
        }
        if (parts.length == 3 && parts[2].equals("test.do")) {
            return paperQuestions(paper(parts[0], parts[1]), username, false);
        }
        if (parts.length == 3 && parts[2].equals("record.do")) {
            return paperQuestions(paper(parts[0], parts[1]), username, true);
        }
        if (parts.length == 3 && parts[2].equals("wrongs.do")) {
            return wrongs(parts[0], parts[1], r.intParam("count", 15));
        }
        return null;
    }

    private Object info(String productType, String username) {
        Map<String, Object> answer = code(200);
        boolean enable = false;
        boolean joined = false;
        int count = 0;
        long now = System.currentTimeMillis();
        for (Paper paper : papers(productType)) {
            if (paper.status(now) == 1) {
                enable = true;
                joined |= paper.submissions.containsKey(username);
                count += paper.submissions.size();
            }
        }
        answer.put("enable", enable);
        answer.put("joined", joined);
        answer.put("todayJoinedCount", count);
        return answer;
    }

    private Map<String, Object> item(Paper paper, String username, long now) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("testId", paper.testId);
        item.put("testName", "每日竞赛 " + paper.testId);
        item.put("beginTime", paper.beginTime);
        item.put("duration", paper.durationMinutes);
        item.put("numbers", paper.answers.size());
        item.put("total", paper.submissions.size());
        item.put("status", paper.status(now));
        item.put("ustatus", paper.submissions.containsKey(username) ? 1 : 0);
        return item;
    }

    private Object paperList(String productType, String username, int pageNo) {
        long now = System.currentTimeMillis();
        List<Paper> all = papers(productType);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Paper paper : page(all, pageNo)) {
            list.add(item(paper, username, now));
        }
        // the user's results: the latest submission and the totals over all of them
        Paper last = null;
        Submission lastSubmission = null;
        int count = 0, rights = 0, numbers = 0, medals = 0, todayTotal = 0;
        long seconds = 0;
        boolean todayState = false;
        for (Paper paper : all) {
            if (paper.status(now) == 1) {
                todayTotal += paper.submissions.size();
                todayState |= paper.submissions.containsKey(username);
            }
            Submission s = paper.submissions.get(username);
            if (s == null) {
                continue;
            }
            count++;
            rights += s.right;
            numbers += paper.answers.size();
            seconds += s.seconds;
            medals += paper.rank(s) <= MEDAL_PLACES ? 1 : 0;
            if (lastSubmission == null || s.submittedAt > lastSubmission.submittedAt) {
                last = paper;
                lastSubmission = s;
            }
        }
        Map<String, Object> answer = code(200);
        int lastRank = last == null ? 0 : last.rank(lastSubmission);
        int lastTotal = last == null ? 0 : last.submissions.size();
        answer.put("lastRUserRank", lastRank);
        answer.put("lastUserTotal", lastTotal);
        answer.put("todayTotal", todayTotal);
        // the share of the other examinees of the last paper this user beat
        answer.put("userRankRate", lastTotal <= 1 ? (last == null ? 0 : 100) : 100.0 * (lastTotal - lastRank) / (lastTotal - 1));
        answer.put("todayState", todayState);
        answer.put("totalCount", String.valueOf(count));
        answer.put("lastRight", lastSubmission == null ? 0 : lastSubmission.right);
        answer.put("totalRights", rights);
        answer.put("lastDuration", duration(lastSubmission == null ? 0 : lastSubmission.seconds));
        answer.put("totalDuration", duration(seconds));
        answer.put("lastRate", last == null ? 0 : lastSubmission.right * 100 / last.answers.size());
        answer.put("totalRate", numbers == 0 ? 0 : rights * 100 / numbers);
        answer.put("maxPresent", MEDAL_PLACES);
        answer.put("basepath", "");
        if (last != null) {
            Map<String, Object> lastr = new LinkedHashMap<>();
            // the day of the last submission, as the midnight of that day
            Calendar dayOf = Calendar.getInstance();
            dayOf.setTimeInMillis(lastSubmission.submittedAt);
            dayOf.set(Calendar.HOUR_OF_DAY, 0);
            dayOf.set(Calendar.MINUTE, 0);
            dayOf.set(Calendar.SECOND, 0);
            dayOf.set(Calendar.MILLISECOND, 0);
            lastr.put("beginTime", String.valueOf(dayOf.getTimeInMillis()));
            lastr.put("goal", count);
            lastr.put("tgoal", medals);
            lastr.put("prize", 0);
            answer.put("lastr", lastr);
        }
        answer.put("prizes", new ArrayList<>());
        answer.put("list", list);
        return answer;
    }

    private Object history(String productType, String username, int pageNo) {
        long now = System.currentTimeMillis();
        List<Paper> taken = new ArrayList<>();
        for (Paper paper : papers(productType)) {
            if (paper.submissions.containsKey(username)) {
                taken.add(paper);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Paper paper : page(taken, pageNo)) {
            Submission s = paper.submissions.get(username);
            Map<String, Object> item = item(paper, username, now);
            item.put("rate", 100.0 * s.right / paper.answers.size());
            item.put("ranking", paper.rank(s));
            item.put("usetime", s.seconds);
            list.add(item);
        }
        Map<String, Object> answer = code(200);
        answer.put("list", list);
        return answer;
    }

    /**
     * The paper's questions: to answer while it is open; as a record (shown with the right
     * answers) once the user handed it in, or for anyone once it closed, with the user's answers.
     */
    private Object paperQuestions(Paper paper, String username, boolean record) {
        if (paper == null) {
            return code(404);
        }
        Submission s = paper.submissions.get(username);
        int status = paper.status(System.currentTimeMillis());
        if (record ? s == null && status != 2 : status != 1) {
            return code(403);
        }
        Map<String, Object> answer = code(200);
        answer.put("questions", String.join(",", paper.answers.keySet()));
        answer.put("answers", s == null ? new ArrayList<>() : answerList(s.answers, "questionId", "questionBId"));
        return answer;
    }

    private Object submitPaper(Paper paper, BackendServer.Request r) {
        String username = r.param("username", "");
        if (paper == null) {
            return code(404);
        }
        if (!Replies.known(server, username)) {
            return code(401);
        }
        if (paper.status(System.currentTimeMillis()) != 1 || paper.submissions.containsKey(username)) {
            return code(403);
        }
        Map<String, String> given = new LinkedHashMap<>();
        int right = score(r.param("answers"), paper.answers, given);
        long seconds = Math.min(Long.parseLong(r.param("duration", "0")), paper.durationMinutes * 60L);
        Submission s = new Submission(given, right, seconds);
        paper.submissions.put(username, s);
        double df = Math.round(1000.0 * right / paper.answers.size()) / 10.0;
        Map<String, Object> answer = code(200);
        answer.put("df", df);
        answer.put("grading", Math.min(5, (int) (df / 20)));
        answer.put("describe", "本场排名第" + paper.rank(s) + "名，共" + paper.submissions.size() + "人参赛");
        answer.put("username", username);
        answer.put("score", right);
        return answer;
    }

    /** The questions the user answered wrongly in the papers taken, at most count. */
    private Object wrongs(String productType, String username, int count) {
        Map<String, String> wrong = new LinkedHashMap<>();
        for (Paper paper : papers(productType)) {
            Submission s = paper.submissions.get(username);
            if (s == null) {
                continue;
            }
            for (Map.Entry<String, String> e : paper.answers.entrySet()) {
                String given = s.answers.get(e.getKey());
                if (wrong.size() < count && (given == null || !sorted(given).equals(sorted(e.getValue())))) {
                    wrong.put(e.getKey(), given == null ? "" : given);
                }
            }
        }
        Map<String, Object> answer = code(200);
        answer.put("questions", String.join(",", wrong.keySet()));
        wrong.values().removeIf(String::isEmpty);
        answer.put("answers", answerList(wrong, "questionId", "questionBId"));
        return answer;
    }

    /*---------------------- 能力提升 ----------------------*/

    private List<Stage> stages(String productType) {
        List<Stage> list = stages.get(productType);
        return list == null ? Collections.emptyList() : list;
    }

    private Object stages(BackendServer.Request r) {
        String username = r.param("username", "");
        List<Map<String, Object>> info = new ArrayList<>();
        for (Stage stage : stages(r.param("productType", ""))) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("title", stage.title);
            config.put("desc", stage.desc);
            config.put("isVip", stage.vip);
            Map<String, Object> item = new LinkedHashMap<>();
            Submission s = stage.submissions.get(username);
            item.put("error", s == null ? 0 : 100.0 * (stage.answers.size() - s.right) / stage.answers.size());
            int passed = 0;
            for (String user : stage.states.keySet()) {
                passed += stage.state(user) == 1 ? 1 : 0;
            }
            item.put("statistics", passed);
            item.put("info", config);
            item.put("state", stage.state(username));
            info.add(item);
        }
        Map<String, Object> answer = code("200");
        answer.put("info", info);
        return answer;
    }

    /** The stage (1-based) if the user may take it: a known user, VIP for a VIP stage, the stage before passed. */
    private Stage allowed(BackendServer.Request r) {
        String productType = r.param("productType", "");
        String username = r.param("username", "");
        List<Stage> list = stages(productType);
        int index = r.intParam("stage", 0) - 1;
        if (index < 0 || index >= list.size() || !Replies.known(server, username)) {
            return null;
        }
        Stage stage = list.get(index);
        if (stage.vip && !server.endpoints(AccountEndpoints.class).isTopicVip(username, productType)) {
            return null;
        }
        return index == 0 || list.get(index - 1).state(username) == 1 ? stage : null;
    }

    private Object stageQuestions(BackendServer.Request r, boolean restart) {
        Stage stage = allowed(r);
        if (stage == null) {
            return code(403);
        }
        String username = r.param("username");
        if (restart) {
            stage.submissions.remove(username);
            stage.states.put(username, 0);
        } else {
            stage.states.putIfAbsent(username, 0);
        }
        Map<String, Object> answer = code(200);
        answer.put("questions", String.join(",", stage.answers.keySet()));
        return answer;
    }

    private Object stageAnswers(BackendServer.Request r) {
        Stage stage = allowed(r);
        Map<String, Object> answer = code(stage == null ? 403 : 200);
        if (stage != null) {
            Submission s = stage.submissions.get(r.param("username"));
            answer.put("questions", String.join(",", stage.answers.keySet()));
            answer.put("answer", s == null ? new ArrayList<>() : answerList(s.answers, "QuestionId", "QuestionBId"));
        }
        return answer;
    }

    private Object submitStage(BackendServer.Request r) {
        Stage stage = allowed(r);
        if (stage == null) {
            return code(403);
        }
        Map<String, String> given = new LinkedHashMap<>();
        int right = score(r.param("answers"), stage.answers, given);
        stage.submissions.put(r.param("username"), new Submission(given, right, 0));
        boolean passed = right * 100 >= PASS_PERCENT * stage.answers.size();
        stage.states.put(r.param("username"), passed ? 1 : 2);
        return code(passed ? 200 : 201);
    }

    /** The wrong answers of one stage, or of every stage when no stage is named. */
    private Object stageErrors(BackendServer.Request r) {
        String username = r.param("username", "");
        List<Stage> list = stages(r.param("productType", ""));
        String only = r.param("stage");
        List<Map<String, Object>> wrong = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Submission s = list.get(i).submissions.get(username);
            if (s == null || (only != null && !only.equals(String.valueOf(i + 1)))) {
                continue;
            }
            for (Map.Entry<String, String> e : list.get(i).answers.entrySet()) {
                String given = s.answers.get(e.getKey());
                if (given == null || !sorted(given).equals(sorted(e.getValue()))) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("QuestionId", e.getKey());
                    a.put("QuestionBId", "0");
                    a.put("ansow", given == null ? "" : given);
                    wrong.add(a);
                }
            }
        }
        Map<String, Object> answer = code("200");
        answer.put("questions", wrong);
        return answer;
    }

    /*---------------------- 答疑版 ----------------------*/

    private Map<String, Object> feed(Question q) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", q.id);
        item.put("txt", q.html);
        item.put("txtContent", q.text);
        item.put("questionAuthor", q.author);
        item.put("charpterid", q.unitId);
        item.put("charpteridTwo", q.chapterId);
        item.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(q.createTime)));
        item.put("answerStatus", q.answer == null ? 0 : 1);
        item.put("essence", q.essence ? 1 : 0);
        item.put("answer", q.answer);
        return item;
    }

    /** Newest first. */
    private List<Question> board(String productType) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.productType.equals(productType)) {
                list.add(0, q);
            }
        }
        return list;
    }

    private Object boardMain(BackendServer.Request r) {
        String username = r.param("username", "");
        String productType = r.param("productType", "");
        List<Map<String, Object>> my = new ArrayList<>();
        List<Map<String, Object>> favorite = new ArrayList<>();
        Set<Integer> favorites = this.favorites.getOrDefault(username + "/" + productType, Collections.emptySet());
        for (Question q : board(productType)) {
            if (q.author.equals(username)) {
                my.add(feed(q));
            }
            if (favorites.contains(q.id)) {
                favorite.add(feed(q));
            }
        }
        Map<String, Object> answer = code("200");
        answer.put("my", my);
        answer.put("favorite", favorite);
        return answer;
    }

    private Object boardPage(BackendServer.Request r) {
        String search = r.param("question");
        String ids = r.param("ids");
        List<Question> matching = new ArrayList<>();
        for (Question q : board(r.param("productType", ""))) {
            if ((search == null || q.text.contains(search))
                    && (ids == null || Arrays.asList(ids.split(",")).contains(String.valueOf(q.id)))
                    && (r.param("charpterid") == null || r.param("charpterid").equals(q.unitId))
                    && (r.param("charpteridTwo") == null || r.param("charpteridTwo").equals(q.chapterId))
                    && (r.param("questionAuthor") == null || r.param("questionAuthor").equals(q.author))
                    && (r.param("answerStatus") == null || r.param("answerStatus").equals(q.answer == null ? "0" : "1"))
                    && (!"1".equals(r.param("essence")) || q.essence)) {
                matching.add(q);
            }
        }
        List<Map<String, Object>> res = new ArrayList<>();
        for (Question q : page(matching, r.intParam("pageNum", 1))) {
            res.add(feed(q));
        }
        Map<String, Object> answer = code("200");
        answer.put("num", matching.size());
        answer.put("res", res);
        return answer;
    }

    private Object ask(BackendServer.Request r) {
        String author = r.param("questionAuthor", "");
        String text = r.param("txtContent", "").trim();
        if (!Replies.known(server, author)) {
            return code("401");
        }
        if (text.isEmpty() || r.param("charpterid", "").isEmpty() || r.param("charpteridTwo", "").isEmpty()) {
            return code("400");
        }
        Question q = new Question(ids.incrementAndGet(), r.param("productType", ""), author,
                r.param("charpterid"), r.param("charpteridTwo"), r.param("txt", "<p>" + text + "</p>"), text);
        questions.add(q);
        return code("200");
    }

    /** A reply to a question (its exchange), added to what answers it. */
    private Object reply(BackendServer.Request r) {
        String username = r.param("username", "");
        for (Question q : questions) {
            if (String.valueOf(q.id).equals(r.param("doubtqId")) && Replies.known(server, username)) {
                q.answer = (q.answer == null ? "" : q.answer) + r.param("txt", "");
                return code("200");
            }
        }
        return code("404");
    }

    private Object deleteQuestion(BackendServer.Request r) {
        for (Question q : questions) {
            if (String.valueOf(q.id).equals(r.param("id")) && q.author.equals(r.param("username"))) {
                questions.remove(q);
                return code("200");
            }
        }
        return code("403");
    }

    private Object favorite(BackendServer.Request r, boolean add) {
        String username = r.param("username", "");
        if (!Replies.known(server, username)) {
            return code("401");
        }
        Set<Integer> set = favorites.computeIfAbsent(username + "/" + r.param("productType", ""), k -> ConcurrentHashMap.newKeySet());
        int id = r.intParam("id", -1);
        boolean exists = false;
        for (Question q : questions) {
            exists |= q.id == id;
        }
        if (!exists) {
            return code("404");
        }
        if (add) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return code("200");
    }

    private Object favoriteIds(BackendServer.Request r) {
        Map<String, Object> answer = code("200");
        answer.put("res", new ArrayList<>(favorites.getOrDefault(r.param("username", "") + "/" + r.param("productType", ""), Collections.emptySet())));
        return answer;
    }

    /** Multipart upload: keeps the part named "upload" and answers its URL on the host the app asked. */
    private Object upload(BackendServer.Request r) {
        String type = r.header("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return code("400");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"upload\"")) {
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = ids.incrementAndGet() + ".png";
                images.put(name, content);
                Map<String, Object> answer = code("200");
                answer.put("path", "http://" + r.host + "/doubt/img/" + name);
                return answer;
            }
            start = next;
        }
        return code("400");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
