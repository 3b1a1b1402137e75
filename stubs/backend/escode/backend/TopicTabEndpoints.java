/*
 * Stand-in for the app's backend (see BackendServer): what the question-bank tab and its practice
 * sets read: the tab's banner ads, the question bank VIP price, the predicted questions and the
 * frequent test points ranking. A run or test fills the state; the predicted questions are open
 * only to the question bank VIP, which comes only from the account store (AccountEndpoints). The
 * daily-training entry comes from the daily test's papers (PracticeEndpoints), share contents and
 * share records from MineEndpoints.
 */
package escode.backend;

import static escode.backend.Replies.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TopicTabEndpoints implements BackendServer.Endpoints {

    private BackendServer server;
    private final Map<String, List<Map<String, Object>>> banners = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> topicPrices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> accuratePrices = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Map<String, Object>>> accurateUnits = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Integer>> wrongCounts = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Integer>> favoriteCounts = new ConcurrentHashMap<>();

    /** A banner of the question-bank tab: the picture's path under the server's ad folder, and its link. */
    public void addBanner(String productType, String picturePath, String link) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("adpic", picturePath);
        item.put("adurl", link);
        banners.computeIfAbsent(productType, k -> Collections.synchronizedList(new ArrayList<>())).add(item);
    }

    /** The price of the product's question bank VIP; discount in percent of the price (100: none). */
    public void setTopicPrice(String productType, int id, String name, double price, int discount) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("name", name);
        bean.put("price", price);
        bean.put("discount", discount);
        topicPrices.put(productType, bean);
    }

    /** The product whose question bank VIP is sold at the price of this id (an order's product id), or null. */
    public String topicPriceProduct(String priceId) {
        for (Map.Entry<String, Map<String, Object>> e : topicPrices.entrySet()) {
            if (String.valueOf(e.getValue().get("id")).equals(priceId)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Puts the product's predicted questions (押题密卷) on sale at the price. */
    public void setAccuratePrice(String productType, String id, String name, int price) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("name", name);
        bean.put("price", price);
        accuratePrices.put(productType, bean);
    }

    /** Adds a chapter of the question bank to a unit of the product's predicted questions. */
    @SuppressWarnings("unchecked")
    public void addAccurateChapter(String productType, int unitId, String unitName, int chapterId, String chapterName) {
        Map<String, Object> unit = accurateUnits.computeIfAbsent(productType, k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                .computeIfAbsent(unitId, k -> {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("charpterId", unitId);
                    u.put("charpterName", unitName);
                    u.put("list", Collections.synchronizedList(new ArrayList<>()));
                    return u;
                });
        Map<String, Object> chapter = new LinkedHashMap<>();
        chapter.put("charpterId", chapterId);
        chapter.put("charpterName", chapterName);
        chapter.put("parentId", String.valueOf(unitId));
        ((List<Object>) unit.get("list")).add(chapter);
    }

    /** Users answered the question wrongly this many more times. */
    public void countWrongAnswers(String productType, int questionId, int times) {
        wrongCounts.computeIfAbsent(productType, k -> new ConcurrentHashMap<>()).merge(questionId, times, Integer::sum);
    }

    /** Users added the question to their favourites this many more times. */
    public void countFavorites(String productType, int questionId, int times) {
        favoriteCounts.computeIfAbsent(productType, k -> new ConcurrentHashMap<>()).merge(questionId, times, Integer::sum);
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/xtk/pricead.do", this::bannerAds);
        server.on("/xtk/price.do", this::topicPrice);
        server.on("/tiku/getJzyt.do", this::accurateTopic);
        server.on("/mobileUser/rankingDatas.do", this::ranking);
    }

    private Object bannerAds(BackendServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("basepath", "http://" + request.host + "/upload/ad/");
        List<Map<String, Object>> list = banners.get(request.param("productType", ""));
        answer.put("list", list == null ? new ArrayList<>() : new ArrayList<>(list));
        return answer;
    }

    private Object topicPrice(BackendServer.Request request) {
        Map<String, Object> price = topicPrices.get(request.param("productType", ""));
        if (price == null) {
            return BackendServer.Reply.json(404, code(404));
        }
        Map<String, Object> answer = code(200);
        answer.put("basepath", "http://" + request.host + "/");
        answer.put("price", price);
        return answer;
    }

    /** GET /tiku/getJzyt.do (both mobile hosts): the product's predicted questions and whether the user may do them. */
    private Object accurateTopic(BackendServer.Request request) {
        String productType = request.param("productType", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        AccountEndpoints accounts = server.endpoints(AccountEndpoints.class);
        answer.put("isvip8", accounts != null && accounts.isTopicVip(request.param("username"), productType));
        answer.put("price", accuratePrices.get(productType));
        Map<Integer, Map<String, Object>> units = accurateUnits.get(productType);
        answer.put("charpters", units == null ? new ArrayList<>() : new ArrayList<>(units.values()));
        return answer;
    }

    private Object ranking(BackendServer.Request request) {
        String productType = request.param("productType", "");
        Map<String, Object> answer = code(200);
        answer.put("errors", rank(wrongCounts.get(productType)));
        answer.put("favorites", rank(favoriteCounts.get(productType)));
        return answer;
    }

    /** The question ids, most counted first, joined by commas. */
    private static String rank(Map<Integer, Integer> counts) {
        if (counts == null) {
            return "";
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<Integer, Integer> e : entries) {
            ids.append(ids.length() == 0 ? "" : ",").append(e.getKey());
        }
        return ids.toString();
    }
}
