/*
 * Stand-in for the outside services that the SDK talks to: the CCPay server (api.ccpay.example, the
 * "?action=...&sign=..." API and its web pages), the image upload host (upload.qiniu.com) and the
 * game's pay server (payserver.example). One HTTP server on 127.0.0.1 (port 80; stubs/hosts maps the
 * three names here) answers them with JSON built from the request. Users, tokens, orders, real-name
 * profiles, upload tokens and play logs live in memory. Orders are never marked paid.
 * Hooks for tests and runs: start()/stop(), REQUESTS/clearRequests(), revokeTokens(userId),
 * failNext(action). main() starts it and keeps running.
 */
package com.garnorio.ccpay.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CCPayServerStub {

    public static final String API_SECRET = "ccpay_single_api_secret";
    public static final int DEFAULT_PORT = 80;
    private static final String BASE = "http://api.ccpay.example";

    /** One received request (one entry per action of a composite request). */
    public static class Received {
        public final String action;
        public final JSONObject params;
        public final Map<String, String> headers;

        Received(String action, JSONObject params, Map<String, String> headers) {
            this.action = action;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return action + " " + params;
        }
    }

    /**
     * Every request received, in order. API requests are listed by action name; an upload as
     * "upload" (params key, token, size) and a pay server call as "payment" (params: its JSON).
     */
    public static final List<Received> REQUESTS = new CopyOnWriteArrayList<>();

    private static CCPayServerStub sInstance;

    private static class User {
        String id, username, displayName;
        JSONObject authProfile;
        final List<String> tokens = new ArrayList<>();
        final List<JSONObject> orders = new ArrayList<>();
    }

    private final HttpServer mServer;
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, User> mUsersByLogin = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();
    private final Set<String> mRevokedTokens = new HashSet<>();
    private final Map<String, String> mUploadTokens = new HashMap<>();
    private final Map<String, Integer> mFailNext = new HashMap<>();
    private final List<JSONObject> mPlayLogs = new ArrayList<>();
    private int mSeq;

    private CCPayServerStub(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    // ---- hooks ----

    public static synchronized void start() {
        start(DEFAULT_PORT);
    }

    /** Starts the server on this port unless it is running already (port 0: any free port). */
    public static synchronized void start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new CCPayServerStub(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
            }
        }
    }

    /** Stops the server and forgets its data; does nothing when it is not running. */
    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mServer.stop(0);
            sInstance = null;
        }
    }

    /** The port the running server listens on. */
    public static synchronized int port() {
        return running().mServer.getAddress().getPort();
    }

    private static CCPayServerStub running() {
        if (sInstance == null) {
            throw new IllegalStateException("CCPayServerStub is not running");
        }
        return sInstance;
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    /** Every token that this user holds now is answered with code 1010 from now on. */
    public static synchronized void revokeTokens(String userId) {
        CCPayServerStub server = running();
        synchronized (server) {
            User user = server.mUsers.get(userId);
            if (user != null) {
                server.mRevokedTokens.addAll(user.tokens);
            }
        }
    }

    /** The next answer for this action is isSuccess false, code 500, "服务器繁忙". */
    public static synchronized void failNext(String action) {
        CCPayServerStub server = running();
        synchronized (server) {
            Integer count = server.mFailNext.get(action);
            server.mFailNext.put(action, count == null ? 1 : count + 1);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("CCPayServerStub listening on 127.0.0.1:" + port());
        Thread.currentThread().join();
    }

    // ---- routing ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/api")) {
                sendJson(exchange, 200, handleApi(exchange, body));
            } else if (path.startsWith("/PayMentServer/payment")) {
                sendJson(exchange, 200, handlePayServer(exchange));
            } else if ((host != null && host.startsWith("upload.")) || ("POST".equals(exchange.getRequestMethod()) && "/".equals(path))) {
                handleUpload(exchange, body);
            } else if (path.startsWith("/static/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", PNG);
            } else if (path.equals("/pay_protocol.html")) {
                sendHtml(exchange, "用户支付协议", "<p>本协议是您与平台之间关于支付服务的约定。</p><p>测试环境：不会产生任何扣款。</p>");
            } else if (path.equals("/adv.html")) {
                sendHtml(exchange, "活动", "<p>更多精彩游戏，敬请期待。</p>");
            } else if (path.equals("/pay/web")) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                sendHtml(exchange, "网页支付", "<p>订单 " + escape(query.get("tn")) + "，支付方式 " + escape(query.get("channel"))
                        + "</p><p>测试环境：此页面不会完成支付。</p>");
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the API: POST /api/?action=a[,b...]&sign=s, form field data = {"a": {...}, ...} ----

    private JSONObject handleApi(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String action = query.containsKey("action") ? query.get("action") : "";
        String sign = query.get("sign");
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        JSONObject data = form.containsKey("data") ? new JSONObject(form.get("data")) : new JSONObject();
        Map<String, String> headers = headerMap(exchange.getRequestHeaders());
        String[] actions = action.split(",");

        // the URL sign is the one action's token, or md5 of the tokens joined by "&"
        StringBuilder tokens = new StringBuilder();
        for (int i = 0; i < actions.length; i++) {
            JSONObject params = data.optJSONObject(actions[i]);
            REQUESTS.add(new Received(actions[i], params == null ? new JSONObject() : params, headers));
            tokens.append(i > 0 ? "&" : "").append(params == null ? "" : params.optString("token"));
        }
        String urlSign = actions.length == 1 ? tokens.toString() : md5(tokens.toString());
        boolean urlSignOk = sign != null && sign.equalsIgnoreCase(urlSign);

        String token = "";
        try {
            token = new JSONObject(headers.containsKey("X-Client-User") ? headers.get("X-Client-User") : "{}").optString("authorization_token");
        } catch (JSONException e) {
        }
        User user = mUsersByToken.get(token);

        JSONObject answer = new JSONObject();
        for (String name : actions) {
            JSONObject params = data.optJSONObject(name);
            JSONObject result;
            if (!urlSignOk || params == null || !params.optString("token").equalsIgnoreCase(expectedToken(name, params))) {
                result = fail(403, "签名错误");
            } else if (mRevokedTokens.contains(token)) {
                result = fail(1010, "登录已失效，请重新登录");
            } else if (mFailNext.containsKey(name)) {
                int left = mFailNext.remove(name) - 1;
                if (left > 0) {
                    mFailNext.put(name, left);
                }
                result = fail(500, "服务器繁忙");
            } else {
                result = answer(name, params, user);
            }
            answer.put(name, result);
        }
        return answer;
    }

    /** md5("k=v&" for each non-empty kv in key order, without "token", + action + "&" + secret). */
    private static String expectedToken(String action, JSONObject params) throws Exception {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("token")) {
                sorted.put(key, params.get(key));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (entry.getValue() != JSONObject.NULL && !value.isEmpty() && !value.equals("null")) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        return md5(sb.append(action).append('&').append(API_SECRET).toString());
    }

    private JSONObject answer(String action, JSONObject params, User user) throws Exception {
        switch (action) {
            case "v3.user.sdkQuickRegister": {
                String gameUserId = params.optString("game_user_id");
                if (gameUserId.isEmpty()) {
                    return fail(400, "缺少游戏用户");
                }
                User u = login("game:" + gameUserId);
                return ok(userJson(u).put("need_auth", u.authProfile == null ? 1 : 0));
            }
            case "v3.ccsdk.syncLogin": {
                if (params.optString("partnerUserToken").isEmpty()) {
                    return fail(400, "登录验证失败");
                }
                return ok(userJson(login("partner:" + params.optString("partnerCode") + ":" + params.optString("partnerUserId"))));
            }
            case "v3.commonservice.getSdkLogOutAdv":
                return ok(new JSONObject().put("imgUrl", BASE + "/static/exit_adv.png").put("advUrl", BASE + "/adv.html"));
            case "reportLog.developGame.uploadUserPlayLog":
                mPlayLogs.add(params);
                return ok("");
            case "v3.ccsdk.createBuyOrder": {
                User owner = user != null ? user : mUsersByLogin.get("partner:" + params.optString("partnerCode") + ":" + params.optString("partnerUserId"));
                String amount = money(params.optString("customAmount"));
                if (amount == null) {
                    return fail(400, "金额错误");
                }
                JSONObject order = newOrder(owner, params.optString("productId"), params.optString("productName"), amount, 1, params.optString("packageId"));
                return ok(new JSONObject().put("orderInfo", new JSONObject()
                        .put("packageTitle", params.optString("productName"))
                        .put("productId", params.optString("productId"))
                        .put("productTitle", params.optString("productName"))
                        .put("orderAmount", amount)
                        .put("transactionNo", order.getString("transaction_no"))
                        .put("extension", params.optString("partnerExt"))
                        .put("partnerUserId", params.optString("partnerUserId"))
                        .put("payResultNotifyUrl", "")));
            }
            default:
                break;
        }
        if (user == null) {
            return fail(401, "请先登录");
        }
        switch (action) {
            case "v3.sdkUser.saveUserPlayGameOverDue":
                return ok("");
            case "v3.sdk.createCustomBuyOrder":
                return createCustomBuyOrder(params, user);
            case "v3.sdk.choosePayChannel":
            case "v3.sdk.chooseRechargeChannel":
                return choosePayChannel(params, user);
            case "v3.payment.recordCancelNFailPayment":
                return ok("");
            case "v3.sdk.orderList":
                return orderList(params, user);
            case "v3.cdn.getImageUploadToken": {
                String uploadToken = UUID.randomUUID().toString().replace("-", "");
                mUploadTokens.put(uploadToken, user.id);
                return ok(new JSONObject().put("uploadToken", uploadToken).put("keyPrefix", "auth/" + user.id + "/"));
            }
            case "v3.sdkUser.addAuth": {
                String name = params.optString("real_name");
                String number = params.optString("id_card_number");
                if (name.isEmpty() || number.isEmpty()) {
                    return fail(400, "姓名和身份证号不能为空");
                }
                user.authProfile = new JSONObject().put("realName", name).put("idCardNumber", number)
                        .put("uploadPhotoFlag", params.optString("id_photo_url").isEmpty() ? 0 : 1);
                return ok("").put("msg", "认证成功");
            }
            case "v3.sdk.getUserAuthProfile":
                return user.authProfile == null ? fail(404, "未实名认证") : ok(new JSONObject(user.authProfile.toString()));
            default:
                return fail(404, "未知接口：" + action);
        }
    }

    private JSONObject createCustomBuyOrder(JSONObject params, User user) throws Exception {
        String amount = money(params.optString("custom_amount"));
        if (amount == null) {
            return fail(400, "金额错误");
        }
        int quantity = params.optInt("quantity", 1);
        JSONObject order = newOrder(user, params.optString("productId"), params.optString("productName"), amount, quantity, params.optString("packageId"));
        JSONArray channels = new JSONArray();
        for (String[] channel : CHANNELS) {
            channels.put(new JSONObject().put("id", channel[0]).put("name", channel[1]).put("code", channel[2])
                    .put("icon", BASE + "/static/" + channel[2] + ".png"));
        }
        return ok(new JSONObject()
                .put("has_coupon", false)
                .put("service_info", new JSONObject().put("ccplay", new JSONObject()
                        .put("title", "客服中心").put("email", "service@ccpay.example").put("mobile", "400-000-0000")))
                .put("pay_channels", channels)
                .put("order_info", new JSONObject()
                        .put("transactionNo", order.getString("transaction_no"))
                        .put("payPrice", amount)
                        .put("remark", quantity + "个")
                        .put("quantity", String.valueOf(quantity))
                        .put("displayUserName", user.displayName)
                        .put("rebateCoupon", "0")
                        .put("productId", params.optString("productId"))
                        .put("discountRate", 0)
                        .put("discountPrice", 0)));
    }

    private JSONObject choosePayChannel(JSONObject params, User user) throws Exception {
        String tn = params.optString("transaction_no");
        JSONObject order = null;
        for (JSONObject o : user.orders) {
            if (o.getString("transaction_no").equals(tn)) {
                order = o;
            }
        }
        if (order == null) {
            return fail(404, "订单不存在");
        }
        String code = params.optString("paymentChannelCode");
        String[] channel = null;
        for (String[] c : CHANNELS) {
            if (c[2].equals(code)) {
                channel = c;
            }
        }
        if (channel == null) {
            return fail(400, "不支持的支付方式");
        }
        order.put("pay_way", channel[1]);
        JSONObject results = new JSONObject().put("payment_channel_id", channel[0]).put("channel", code);
        String amount = order.getString("order_money");
        if (code.equals("alipay")) {
            results.put("pay_info", "out_trade_no=\"" + tn + "\"&subject=\"" + order.getString("order_item") + "\"&total_fee=\"" + amount
                    + "\"&notify_url=\"" + BASE + "/pay/notify\"&sign=\"" + md5(tn + amount + API_SECRET) + "\"");
        } else if (code.equals("qqpay")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            long timeStamp = System.currentTimeMillis() / 1000;
            results.put("pay_info", new JSONObject().put("appId", "100000").put("serialNumber", tn).put("pubAcc", "").put("pubAccHint", "")
                    .put("nonce", nonce).put("timeStamp", timeStamp).put("tokenId", md5("token" + tn)).put("bargainorId", "1900000000")
                    .put("sig", md5(tn + nonce + timeStamp + API_SECRET)).put("sigType", "md5").toString());
        } else if (code.equals("weixinpay") || code.equals("unionpay")) {
            results.put("pay_url", BASE + "/pay/web?tn=" + tn + "&channel=" + code);
        }
        return ok(results);
    }

    private JSONObject orderList(JSONObject params, User user) throws Exception {
        int page = Math.max(1, params.optInt("page", 1));
        int size = Math.max(1, params.optInt("page_size", 10));
        JSONArray rows = new JSONArray();
        List<JSONObject> newestFirst = new ArrayList<>(user.orders);
        Collections.reverse(newestFirst);
        for (int i = (page - 1) * size; i < Math.min(newestFirst.size(), page * size); i++) {
            rows.put(newestFirst.get(i));
        }
        return ok(rows).put("count", user.orders.size());
    }

    private JSONObject newOrder(User owner, String productId, String productName, String amount, int quantity, String fromApp) throws JSONException {
        JSONObject order = new JSONObject()
                .put("order_item", productName)
                .put("pay_price", amount)
                .put("create_datetime", System.currentTimeMillis())
                .put("pay_way", "")
                .put("transaction_no", String.format(Locale.US, "CC%d%04d", System.currentTimeMillis(), ++mSeq))
                .put("order_money", amount)
                .put("coupon_money", 0)
                .put("real_money", "0.00")
                .put("from_app", fromApp)
                .put("product_id", productId)
                .put("quantity", quantity);
        if (owner != null) {
            owner.orders.add(order);
        }
        return order;
    }

    /** The user with this login key (made on first use) with a new token; older tokens stay valid. */
    private User login(String loginKey) {
        User user = mUsersByLogin.get(loginKey);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(10000 + mUsers.size() + 1);
            user.username = "cc" + user.id;
            user.displayName = "玩家" + user.id;
            mUsers.put(user.id, user);
            mUsersByLogin.put(loginKey, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.tokens.add(token);
        mUsersByToken.put(token, user);
        return user;
    }

    private static JSONObject userJson(User user) throws JSONException {
        return new JSONObject().put("user_id", user.id).put("authorization_token", user.tokens.get(user.tokens.size() - 1))
                .put("username", user.username).put("display_name", user.displayName).put("phone", "");
    }

    // ---- upload host: POST / multipart key, token, file ----

    private void handleUpload(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String key = text(parts.get("key"));
        String token = text(parts.get("token"));
        byte[] file = parts.get("file");
        REQUESTS.add(new Received("upload", new JSONObject().put("key", key).put("token", token).put("size", file == null ? -1 : file.length),
                headerMap(exchange.getRequestHeaders())));
        if (!mUploadTokens.containsKey(token) || file == null) {
            sendJson(exchange, 401, new JSONObject().put("error", "bad token"));
            return;
        }
        // The hash here is the file's MD5 in hex, unlike Qiniu, whose upload answer gives its own
        // SHA-1-based etag as the hash.
        sendJson(exchange, 200, new JSONObject().put("key", key).put("hash", md5(file)));
    }

    /** name -> content of each part. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = partHeaders.indexOf(" name=\"");
            if (nameAt >= 0) {
                String name = partHeaders.substring(nameAt + 7, partHeaders.indexOf('"', nameAt + 7));
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next + 2;
        }
        return parts;
    }

    // ---- pay server: POST /PayMentServer/payment?jsonmsg=<Base64(UTF-8 json)> ----

    private JSONObject handlePayServer(HttpExchange exchange) throws Exception {
        String raw = exchange.getRequestURI().getRawQuery();
        String encoded = raw == null ? "" : raw.substring(raw.indexOf("jsonmsg=") + 8).split("&")[0];
        encoded = URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8");
        JSONObject json = new JSONObject(new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8));
        REQUESTS.add(new Received("payment", json, headerMap(exchange.getRequestHeaders())));
        String orderId = json.optString("order_id");
        if (orderId.isEmpty()) {
            orderId = String.format(Locale.US, "P%d%04d", System.currentTimeMillis(), ++mSeq);
        }
        return new JSONObject().put("cmd", json.optInt("cmd")).put("status", 0).put("order_id", orderId).put("msg", "ok");
    }

    // ---- helpers ----

    private static JSONObject ok(Object results) throws JSONException {
        return new JSONObject().put("code", 200).put("isSuccess", true).put("msg", "").put("results", results);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        // "results" is there too: some parsers read it before isSuccess
        return new JSONObject().put("code", code).put("isSuccess", false).put("msg", msg).put("results", "");
    }

    /** "6" -> "6.00"; null when it is not an amount. */
    private static String money(String amount) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static Map<String, String> headerMap(Headers headers) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            map.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        return map;
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String title, String content) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + content + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** id, name, code of each pay channel; "ccplaypay" is one that the single-game pay screen leaves out. */
    private static final String[][] CHANNELS = {
            {"1", "支付宝", "alipay"}, {"2", "微信支付", "weixinpay"}, {"3", "银联支付", "unionpay"},
            {"4", "QQ钱包", "qqpay"}, {"5", "平台币支付", "ccplaypay"}};

    /** A 1x1 PNG, served for the ad image and the channel icons. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
}
