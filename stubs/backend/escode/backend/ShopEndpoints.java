/*
 * Stand-in for the app's backend (see BackendServer): the shop. A user's coupons, orders and their
 * payment (the Alipay signing and WeChat prepay answers, the order check), books and book orders,
 * the express company's tracking query (api.ebusiness.example) and the lucky buy (one-yuan draw).
 * Billing answers unpaid: an order is paid only when a test's own call says so (markPaid), and only
 * then does its user own what it bought.
 */
package escode.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopEndpoints implements BackendServer.Endpoints {
    /** Order types as the app sends them (OrderType.getType()). */
    public static final int VIDEO_COURSE = 0, TOPIC_VIP = 1, BOOK = 2, LIVE_AUDITION = 3, LUCK_BUY = 4,
            COURSE_UPDATE = 5, ACCURATE_TOPIC = 6;

    /** The first lucky code of every stage. */
    static final int FIRST_LUCKY_CODE = 10000001;

    /** One order, as the app submitted it. */
    public static final class Order {
        public final String orderNo;
        public final String username;
        public final int type;
        public final double totalAmount;
        public final double actualAmount;
        public final int coupons;
        public final String platform;
        public final String name;
        public final String phone;
        public final String address;
        public final long created = System.currentTimeMillis();
        /** The product bought, as the payment request's body names it. */
        public volatile String productId;
        public volatile boolean paid;
        public volatile String shipperCode;
        public volatile String logisticNo;

        Order(String orderNo, String username, int type, double amount, String name, String phone, String address) {
            this.orderNo = orderNo;
            this.username = username;
            this.type = type;
            totalAmount = amount;
            actualAmount = amount;
            coupons = 0;
            platform = "alipay";
            this.name = name;
            this.phone = phone;
            this.address = address;
        }

        Order(BackendServer.Request r) {
            orderNo = r.param("orderNo");
            username = r.param("payName");
            type = r.intParam("type", -1);
            totalAmount = amount(r.param("totalAmount"));
            actualAmount = amount(r.param("actualAmount"));
            coupons = r.intParam("coupons", 0);
            platform = r.param("paymentPlatform", "");
            name = r.param("name", "");
            phone = r.param("phone", "");
            address = r.param("addrDetail", "");
        }
    }

    /** A lucky-buy event: stage after stage, each drawn once it has peopleNum entries. */
    public static final class LuckyEvent {
        public final int id;
        public final String productType;
        public final String name;
        public final double price;
        public final int peopleNum;
        public volatile int limitCount = 1;
        public volatile int doubleTimes;
        final List<Stage> stages = new CopyOnWriteArrayList<>();

        LuckyEvent(int id, String productType, String name, double price, int peopleNum) {
            this.id = id;
            this.productType = productType;
            this.name = name;
            this.price = price;
            this.peopleNum = peopleNum;
        }

        Stage current() {
            return stages.get(stages.size() - 1);
        }
    }

    static final class Stage {
        final int id;
        final int stageNo;
        final long startTime = System.currentTimeMillis();
        final List<Entry> entries = new CopyOnWriteArrayList<>();
        volatile String luckyUser;
        volatile String luckyCode;

        Stage(int id, int stageNo) {
            this.id = id;
            this.stageNo = stageNo;
        }
    }

    /** One lucky code bought by one user. */
    static final class Entry {
        final String username;
        final String qcode;
        final long time;
        final int payment;

        Entry(String username, String qcode, long time, int payment) {
            this.username = username;
            this.qcode = qcode;
            this.time = time;
            this.payment = payment;
        }
    }

    private static final class Waybill {
        final List<Map<String, String>> traces = new CopyOnWriteArrayList<>();
        volatile int state;
    }

    private BackendServer server;
    private final Map<String, Integer> coupons = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Waybill> waybills = new ConcurrentHashMap<>();
    private final Map<Integer, LuckyEvent> events = new ConcurrentHashMap<>();
    private int stageIds;
    private int payments;

    // ------------------------------------------------------------------ state a run or test sets

    /** The user holds this many coupons (each takes 1 yuan off an order). */
    public void setCoupons(String username, int count) {
        coupons.put(username, count);
    }

    public int coupons(String username) {
        Integer count = coupons.get(username);
        return count == null ? 0 : count;
    }

    /** A book order the user paid before, to the given address (the book is the course tab's). */
    public Order addBookOrder(String orderNo, String username, int bookId, String name, String phone, String address) {
        Order order = new Order(orderNo, username, BOOK, server.endpoints(CourseEndpoints.class).course(bookId).price,
                name, phone, address);
        order.productId = String.valueOf(bookId);
        order.paid = true;
        orders.put(orderNo, order);
        return order;
    }

    public Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /**
     * A test's own call: the payment platform has reported the order as paid. The user's coupons
     * used by it are spent and the user owns what it bought: a question-bank VIP (the price the
     * question-bank tab's stand-in sells), a course (the course tab's), a book order to ship, lucky
     * codes.
     */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.productId == null) {
            throw new IllegalArgumentException("no order paid for: " + orderNo);
        }
        if (order.paid) {
            return;
        }
        order.paid = true;
        coupons.put(order.username, coupons(order.username) - order.coupons);
        switch (order.type) {
            case TOPIC_VIP:
                String productType = server.endpoints(TopicTabEndpoints.class).topicPriceProduct(order.productId);
                if (productType == null) {
                    throw new IllegalStateException("no question-bank VIP sold as price " + order.productId);
                }
                accounts().setTopicVip(order.username, productType, true);
                break;
            case VIDEO_COURSE:
                server.endpoints(CourseEndpoints.class).purchase(order.username, Integer.parseInt(order.productId));
                break;
            case LUCK_BUY:
                LuckyEvent event = events.get(Integer.parseInt(order.productId));
                join(order.username, event.id, (int) Math.round(order.totalAmount / event.price));
                break;
            default:
                // a book order is owned as it is: it lists among the user's book orders
                break;
        }
    }

    /** The express company carries the order under this waybill. */
    public void ship(String orderNo, String shipperCode, String logisticNo) {
        Order order = orders.get(orderNo);
        order.shipperCode = shipperCode;
        order.logisticNo = logisticNo;
        waybills.putIfAbsent(shipperCode + "/" + logisticNo, new Waybill());
    }

    /** A step of a waybill's journey; state is the express state after it (1 picked up, 2 on the way, 3 signed). */
    public void addTrace(String shipperCode, String logisticNo, String time, String station, int state) {
        Waybill waybill = waybills.computeIfAbsent(shipperCode + "/" + logisticNo, k -> new Waybill());
        Map<String, String> trace = new LinkedHashMap<>();
        trace.put("AcceptTime", time);
        trace.put("AcceptStation", station);
        waybill.traces.add(trace);
        waybill.state = state;
    }

    public LuckyEvent addLuckyEvent(String productType, int id, String name, double price, int peopleNum) {
        LuckyEvent event = new LuckyEvent(id, productType, name, price, peopleNum);
        synchronized (this) {
            event.stages.add(new Stage(++stageIds, 1));
        }
        events.put(id, event);
        return event;
    }

    /**
     * The user buys count lucky codes of the event (what a paid lucky-buy order does). A stage that
     * is full is drawn and the next one opens. Returns the codes.
     */
    public synchronized List<String> join(String username, int eventId, int count) {
        LuckyEvent event = events.get(eventId);
        int payment = ++payments;
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Stage stage = event.current();
            String qcode = String.valueOf(FIRST_LUCKY_CODE + stage.entries.size());
            stage.entries.add(new Entry(username, qcode, System.currentTimeMillis(), payment));
            codes.add(qcode);
            if (stage.entries.size() >= event.peopleNum) {
                draw(stage);
                event.stages.add(new Stage(++stageIds, stage.stageNo + 1));
            }
        }
        return codes;
    }

    /** The winning code: the sum of the entries' times modulo the number of entries, from the first code on. */
    private static void draw(Stage stage) {
        long sum = 0;
        for (Entry entry : stage.entries) {
            sum += entry.time % 1_000_000_000L;
        }
        Entry winner = stage.entries.get((int) (sum % stage.entries.size()));
        stage.luckyCode = winner.qcode;
        stage.luckyUser = winner.username;
    }

    private AccountEndpoints accounts() {
        return server.endpoints(AccountEndpoints.class);
    }

    // ------------------------------------------------------------------ endpoints

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("/mobileUser/getRemainMoney.do", r -> coupons(r.param("username", "")));
        server.on("/xtk/prepared_order.do", this::prepareOrder);
        server.on("/xtk/pay/alipay/sign.do", this::alipaySign);
        server.on("/xtk/pay/wechat/prepay.do", this::wechatPrepay);
        server.on("/xtk/check_order.do", this::checkOrder);
        server.on("/xtk/prices/*", this::bookDetail);
        server.on("/xtk/books.do", this::bookOrders);
        server.on("/Ebusiness/EbusinessOrderHandle.aspx", this::tracking);
        server.on("/mobileUser/*", this::luckyBuy);
        server.on("/xtk/oneprice/*", this::onePrice);
    }

    private static Map<String, Object> code(int code, String msg) {
        Map<String, Object> answer = Replies.code(code);
        answer.put("msg", msg);
        return answer;
    }

    private static double amount(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean sameAmount(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    /** A new order: the amount to pay is the total less one yuan per coupon the user holds and uses. */
    private synchronized Object prepareOrder(BackendServer.Request r) {
        Order order = new Order(r);
        if (order.orderNo == null || order.orderNo.isEmpty() || !Replies.known(server, order.username)) {
            return code(401, "用户不存在");
        }
        Order before = orders.get(order.orderNo);
        if (before != null && (before.paid || !before.username.equals(order.username))) {
            return code(409, "订单已存在");
        }
        if (order.type < VIDEO_COURSE || order.type > ACCURATE_TOPIC || order.actualAmount <= 0
                || order.coupons < 0 || order.coupons > coupons(order.username)
                || !sameAmount(order.totalAmount - order.coupons, order.actualAmount)) {
            return code(400, "订单金额不符");
        }
        orders.put(order.orderNo, order);
        return code(200, "ok");
    }

    /**
     * The order the payment is for, when it is known, of this amount and of the account the body
     * names ("account,productId,port[,mail address]"); the product is taken from the body. A paid
     * order is signed again too: the payment that follows then ends as the app finds the order on
     * asking (the stand-in SDKs never pay).
     */
    private Order payable(BackendServer.Request r, double amount) {
        Order order = orders.get(r.param("orderNo", ""));
        String[] body = r.param("body", "").split(",");
        if (order == null || body.length < 3 || !body[0].equals(order.username)
                || !sameAmount(order.actualAmount, amount)) {
            return null;
        }
        order.productId = body[1];
        return order;
    }

    private Object alipaySign(BackendServer.Request r) {
        Order order = payable(r, amount(r.param("totalAmount")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", order != null);
        if (order != null) {
            String info = "out_trade_no=" + order.orderNo + "&total_amount=" + order.actualAmount
                    + "&product_id=" + order.productId + "&timestamp=" + System.currentTimeMillis();
            answer.put("orderInfo", info + "&sign=" + Replies.md5(info));
        }
        return answer;
    }

    private Object wechatPrepay(BackendServer.Request r) {
        Order order = payable(r, r.intParam("totalFee", 0) / 100.0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", order != null);
        if (order != null) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            answer.put("appid", "wx-stand-in");
            answer.put("partnerid", "stand-in");
            answer.put("prepayid", "wx" + order.orderNo);
            answer.put("package", "Sign=WXPay");
            answer.put("noncestr", Replies.md5(order.orderNo + timestamp).substring(0, 16));
            answer.put("timestamp", timestamp);
            answer.put("sign", Replies.md5(order.orderNo + order.actualAmount + timestamp));
        }
        return answer;
    }

    private Object checkOrder(BackendServer.Request r) {
        Order order = orders.get(r.param("orderNo", ""));
        if (order == null) {
            Map<String, Object> answer = code(404, "订单不存在");
            answer.put("data", null);
            return answer;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", order.orderNo);
        data.put("status", order.paid ? 1 : 0);
        Map<String, Object> answer = code(200, "ok");
        answer.put("data", data);
        return answer;
    }

    /** A book of the course tab's stand-in, or null. */
    private CourseEndpoints.Course book(String id) {
        CourseEndpoints.Course book = id != null && id.matches("\\d+")
                ? server.endpoints(CourseEndpoints.class).course(Integer.parseInt(id)) : null;
        return book != null && book.book ? book : null;
    }

    /**
     * /xtk/prices/{id}.do of a book (the courses' sales pages have their own exact paths there): its
     * detail, or none for an id that is no book.
     */
    private Object bookDetail(BackendServer.Request r) {
        CourseEndpoints.Course book = book(r.path.substring("/xtk/prices/".length()).replace(".do", ""));
        Map<String, Object> answer = code(book == null ? 404 : 200, book == null ? "not found" : "ok");
        Map<String, Object> detail = null;
        if (book != null) {
            detail = new LinkedHashMap<>();
            detail.put("id", book.id);
            detail.put("name", book.name);
            detail.put("price", book.price);
        }
        answer.put("basepath", CourseEndpoints.BASE_PATH);
        answer.put("detail", detail);
        return answer;
    }

    /** The user's paid book orders (books are not per product in the course tab's stand-in). */
    private Object bookOrders(BackendServer.Request r) {
        String username = r.param("username", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Order> paid = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.paid && order.type == BOOK && order.username.equals(username) && book(order.productId) != null) {
                paid.add(order);
            }
        }
        // newest first: the app's order numbers begin with the time they were made
        paid.sort((a, b) -> b.orderNo.compareTo(a.orderNo));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : paid) {
            CourseEndpoints.Course book = book(order.productId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderNo", order.orderNo);
            item.put("exchangeName", book.name);
            item.put("exchangeImg", "book/" + book.id + ".jpg");
            item.put("price", order.actualAmount);
            item.put("createTime", format.format(new Date(order.created)));
            item.put("name", order.name);
            item.put("phone", order.phone);
            item.put("addrDetail", order.address);
            item.put("logisticCode", order.shipperCode);
            item.put("logisticNo", order.logisticNo);
            list.add(item);
        }
        Map<String, Object> answer = code(200, "ok");
        answer.put("basepath", CourseEndpoints.BASE_PATH);
        answer.put("list", list);
        return answer;
    }

    /** The express company's instant tracking query (RequestType 1002). */
    private Object tracking(BackendServer.Request r) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("EBusinessID", r.param("EBusinessID", ""));
        // This stub never reads the request's DataSign and does not check EBusinessID against any
        // account; it answers only from the waybills a test set up with ship or addTrace. The
        // express company's real tracking query checks the DataSign signature (made from
        // RequestData and the account's key) and answers Success false when it does not match.
        if (!"1002".equals(r.param("RequestType")) || r.param("RequestData") == null) {
            answer.put("Success", false);
            answer.put("Reason", "请求类型错误");
            return answer;
        }
        JsonObject data = new JsonParser().parse(r.param("RequestData")).getAsJsonObject();
        String shipperCode = data.has("ShipperCode") ? data.get("ShipperCode").getAsString() : "";
        String logisticCode = data.has("LogisticCode") ? data.get("LogisticCode").getAsString() : "";
        Waybill waybill = waybills.get(shipperCode + "/" + logisticCode);
        answer.put("ShipperCode", shipperCode);
        answer.put("LogisticCode", logisticCode);
        answer.put("Success", waybill != null);
        if (waybill == null) {
            answer.put("Reason", "暂无轨迹信息");
            return answer;
        }
        answer.put("State", String.valueOf(waybill.traces.isEmpty() ? 0 : waybill.state));
        answer.put("Traces", new ArrayList<>(waybill.traces));
        return answer;
    }

    // ------------------------------------------------------------------ lucky buy

    /** /mobileUser/{productType}/getCurrentEventList.do and the other lucky-buy queries of that host. */
    private Object luckyBuy(BackendServer.Request r) {
        String[] parts = r.path.substring("/mobileUser/".length()).split("/");
        String last = parts[parts.length - 1];
        switch (last) {
            case "getCurrentEventList.do":
                return eventList(parts[0]);
            case "getCurrentStageInfo.do":
                LuckyEvent event = events.get(intOf(parts[0]));
                return event == null ? notFound() : stageInfo(event, event.current());
            case "getPriceStageInfo.do":
                return priceStageInfo(intOf(parts[0]), intOf(parts[1]));
            case "getHistoryLucky.do":
                return historyLucky(parts[0]);
            case "getMyOnePriceLog.do":
                return myOnePriceLog(parts[0], parts[1]);
            default:
                return null;
        }
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static BackendServer.Reply notFound() {
        return BackendServer.Reply.json(404, code(404, "not found"));
    }

    private List<LuckyEvent> events(String productType) {
        List<LuckyEvent> list = new ArrayList<>();
        for (LuckyEvent event : events.values()) {
            if (event.productType.equals(productType)) {
                list.add(event);
            }
        }
        list.sort((a, b) -> Integer.compare(a.id, b.id));
        return list;
    }

    private static Map<String, Object> eventBean(LuckyEvent event) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", event.id);
        bean.put("eventName", event.name);
        bean.put("peopleNum", event.peopleNum);
        bean.put("nowStage", String.valueOf(event.current().stageNo));
        bean.put("price", event.price);
        bean.put("limitCount", event.limitCount);
        bean.put("doubleTimes", event.doubleTimes);
        bean.put("img", "oneprice/" + event.id + ".jpg");
        return bean;
    }

    private Object eventList(String productType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LuckyEvent event : events(productType)) {
            list.add(eventBean(event));
        }
        Map<String, Object> answer = code(200, "ok");
        answer.put("eventList", list);
        return answer;
    }

    private Object stageInfo(LuckyEvent event, Stage stage) {
        Map<String, Object> stageBean = new LinkedHashMap<>();
        stageBean.put("id", stage.id);
        stageBean.put("stage_no", stage.stageNo);
        stageBean.put("start_time", stage.startTime);
        stageBean.put("lucky_user", stage.luckyUser);
        stageBean.put("lucky_code", stage.luckyCode);
        List<Map<String, Object>> payList = new ArrayList<>();
        for (Entry entry : stage.entries) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("user_name", entry.username);
            pay.put("qcode", entry.qcode);
            pay.put("timeser", entry.time);
            payList.add(pay);
        }
        Map<String, Object> answer = code(200, "ok");
        answer.put("event", eventBean(event));
        answer.put("stage", stageBean);
        answer.put("payList", payList);
        return answer;
    }

    private Object priceStageInfo(int eventId, int stageNo) {
        LuckyEvent event = events.get(eventId);
        if (event != null) {
            for (Stage stage : event.stages) {
                if (stage.stageNo == stageNo) {
                    return stageInfo(event, stage);
                }
            }
        }
        return notFound();
    }

    private Object historyLucky(String productType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LuckyEvent event : events(productType)) {
            for (Stage stage : event.stages) {
                if (stage.luckyUser != null) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("user_name", stage.luckyUser);
                    bean.put("event_name", event.name);
                    bean.put("stage_no", stage.stageNo);
                    bean.put("lucky_code", stage.luckyCode);
                    list.add(0, bean);
                }
            }
        }
        Map<String, Object> answer = code(200, "ok");
        answer.put("list", list);
        return answer;
    }

    /** The stages of the product's events the user joined, newest first, and those the user won. */
    private Object myOnePriceLog(String username, String productType) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> won = new ArrayList<>();
        for (LuckyEvent event : events(productType)) {
            for (Stage stage : event.stages) {
                int count = 0;
                for (Entry entry : stage.entries) {
                    if (entry.username.equals(username)) {
                        count++;
                    }
                }
                if (count == 0) {
                    continue;
                }
                boolean wins = username.equals(stage.luckyUser);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("event_id", event.id);
                bean.put("stage_no", stage.stageNo);
                bean.put("memo", event.name);
                bean.put("count", count);
                if (wins) {
                    won.add(0, new LinkedHashMap<>(bean));
                }
                bean.put("state", stage.luckyUser == null ? 0 : wins ? 1 : 2);
                all.add(0, bean);
            }
        }
        Map<String, Object> answer = code(200, "ok");
        answer.put("allPayList", all);
        answer.put("myLuckyList", won);
        return answer;
    }

    /**
     * /xtk/oneprice/{username}/max_pay_no/qcodes.do?eventId=: the codes of the user's latest
     * payment in the event; /xtk/oneprice/{productType}/pay_no_distinct_cnt.do: how many users
     * joined the product's events.
     */
    private synchronized Object onePrice(BackendServer.Request r) {
        String[] parts = r.path.substring("/xtk/oneprice/".length()).split("/");
        if (parts.length == 3 && "max_pay_no".equals(parts[1]) && "qcodes.do".equals(parts[2])) {
            LuckyEvent event = events.get(r.intParam("eventId", -1));
            int latest = -1;
            Stage latestStage = null;
            List<String> codes = new ArrayList<>();
            if (event != null) {
                for (Stage stage : event.stages) {
                    for (Entry entry : stage.entries) {
                        if (entry.username.equals(parts[0]) && entry.payment >= latest) {
                            if (entry.payment > latest || stage != latestStage) {
                                codes.clear();
                            }
                            latest = entry.payment;
                            latestStage = stage;
                            codes.add(entry.qcode);
                        }
                    }
                }
            }
            Map<String, Object> answer = code(200, "ok");
            answer.put("stageNo", latestStage == null ? 0 : latestStage.stageNo);
            answer.put("qcodes", codes);
            return answer;
        }
        if (parts.length == 2 && "pay_no_distinct_cnt.do".equals(parts[1])) {
            Set<String> users = new LinkedHashSet<>();
            for (LuckyEvent event : events(parts[0])) {
                for (Stage stage : event.stages) {
                    for (Entry entry : stage.entries) {
                        users.add(entry.username);
                    }
                }
            }
            Map<String, Object> answer = code(200, "ok");
            answer.put("count", users.size());
            return answer;
        }
        return notFound();
    }
}
