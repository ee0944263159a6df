// Stand-in for the game's account and payment servers (UPay: oauth, common, pay), the statistics
// and log collectors, the account centre page and the channel SDK's server (usdk). Not the real
// servers: one small in-memory HTTP server on 127.0.0.1 that keeps accounts, tokens, trans ids,
// orders, events and logs, and computes every answer from the request and that state.
package com.unity3d.player.standin;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class StandInServer {

    /**
     * The stand-in's own RSA-1024 test key pair (made once for these tests, used nowhere else):
     * the app encrypts pay data with the public key (a test sets PartnerConfig.RSA_UPAY_PUBLIC to
     * upayPublicKey()), the server decrypts with the private key.
     */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKEsqgE7TGvh/Iij1wE7FtHwpTGW"
            + "+9tPnOe4p1D+253u21019dkv5b8RktiQ5w21pfMlN/VgrY0vyQCvpex200d8IUxmFe9SZzyyp0ng"
            + "461Jazsl+BGQzC/QoDAhAH7J+em2POZzjylb+JetRT4cse5q9Kk+oV4mp0zhZmUzGAjXAgMBAAEC"
            + "gYEAkBUYiW9UWyE0G4a0H1KOjPFfDBzYW+8o6nHFiX+8Hsy35/TkKdtKvGteZiHrm/LmPp3oD4D0"
            + "xUGRo/5iCykSp+q1Hg+6rvcdUZySH0520GjS9dzUJx+kYAgvG86O3EsNmbTN38+VUx8K3x8A1bjF"
            + "cBIne8Vr5PNf+BB9fN/6BFECQQDRWFdoLDZIWn/Fw5l7QwZPR0FaVBtnEHkFhuEVxWlZPtbRvi24"
            + "4fwpMswucZAbJSxr4UBziSYjFLIOdpfoZrRfAkEAxRgRruCXfHhXAFFTk3Wd7ed0R6GepDSshJ8X"
            + "iMh5lj+T46UP1+QNCEYz5whWrpItP9AdKkzduo2apI9ghJ2+iQJAZKshpSOVmueCB/zOYprRfvAZ"
            + "+jD12HLwb3rz5D9BMLxqGwRkAkMRulIGI9NSY+tVWC9CigyKvVXnZdMbq5Mv6wJAZDh5/W/M+AkF"
            + "TG8OTYRYWzn/gdEoJx11wDZZtD8kvIb1v6MWbFRVYCi6ibdOxJQmGDXOLs1JTmxk/1q83JKN6QJA"
            + "DbAYOdW3oZpVdmraLsgXBV+577LNMnTisjl8fuW2MrPuL5G2l2uQ62CG42/P/mkXconVpFXvro7t"
            + "IY49bINCsw==";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChLKoBO0xr4fyIo9cBOxbR8KUxlvvbT5znuKdQ"
            + "/tud7ttdNfXZL+W/EZLYkOcNtaXzJTf1YK2NL8kAr6XsdtNHfCFMZhXvUmc8sqdJ4OOtSWs7JfgR"
            + "kMwv0KAwIQB+yfnptjzmc48pW/iXrUU+HLHuavSpPqFeJqdM4WZlMxgI1wIDAQAB";

    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static ExecutorService executor;

    // accounts
    private static final Map<String, Account> accounts = new HashMap<>();          // userId -> account
    private static final Map<String, String> deviceAccounts = new HashMap<>();     // deviceId -> userId
    private static final Map<String, String> tokens = new HashMap<>();             // token -> userId
    private static final Map<String, String> thirdAccounts = new HashMap<>();      // service \n thirdUserId -> userId
    private static final Map<String, String> thirdNames = new HashMap<>();         // service \n thirdUserId -> name
    private static long nextUserId = 10000001;
    private static long nextTransId = 1;

    // payments
    private static final Set<String> issuedTransIds = new HashSet<>();
    private static final Map<String, Map<String, String>> upayOrders = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> channelOrders = new LinkedHashMap<>();

    // statistics, logs, channel events, requests
    private static final List<JSONObject> statisticEvents = new ArrayList<>();
    private static final StringBuilder logText = new StringBuilder();
    private static final List<Map<String, String>> channelEvents = new ArrayList<>();
    private static final Map<String, Integer> requestCounts = new LinkedHashMap<>();
    private static final Set<String> unavailable = new HashSet<>();

    private static final class Account {
        String userId;
        String deviceId;
        String token;
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = 18631;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("[server] listening on 127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static String upayPublicKey() {
        return PUBLIC_KEY;
    }

    // ---- accessors for the tests ----

    public static List<JSONObject> statisticEvents() {
        synchronized (LOCK) {
            return new ArrayList<>(statisticEvents);
        }
    }

    public static List<Map<String, String>> channelEvents() {
        synchronized (LOCK) {
            return new ArrayList<>(channelEvents);
        }
    }

    /** pay/upayOrder.json: UPay transId -> signedData, encryptedData and the decrypted fields. */
    public static Map<String, Map<String, String>> upayOrders() {
        synchronized (LOCK) {
            return new LinkedHashMap<>(upayOrders);
        }
    }

    /** usdk order/transId.json and order/report.json: transId -> parameters (reported = "true" once reported). */
    public static Map<String, Map<String, String>> channelOrders() {
        synchronized (LOCK) {
            return new LinkedHashMap<>(channelOrders);
        }
    }

    /** Requests whose path ends with the given text, e.g. "oauth/autoLogin.json". */
    public static int requestCount(String path) {
        synchronized (LOCK) {
            int n = 0;
            for (Map.Entry<String, Integer> e : requestCounts.entrySet()) {
                if (e.getKey().endsWith(path)) {
                    n += e.getValue();
                }
            }
            return n;
        }
    }

    /** Requests whose path ends with the given text answer 503 until made available again. */
    public static void setUnavailable(String path, boolean down) {
        synchronized (LOCK) {
            if (down) {
                unavailable.add(path);
            } else {
                unavailable.remove(path);
            }
        }
    }

    /** The userId of the device's account, null if the device never registered. */
    public static String accountOfDevice(String deviceId) {
        synchronized (LOCK) {
            return deviceAccounts.get(deviceId);
        }
    }

    /** The userId a third-party account belongs to, null if unknown. */
    public static String accountOfThird(String thirdServiceName, String thirdUserId) {
        synchronized (LOCK) {
            return thirdAccounts.get(thirdServiceName + "\n" + thirdUserId);
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 500;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Answer a;
            synchronized (LOCK) {
                requestCounts.merge(path, 1, Integer::sum);
                a = answer(path, p, ex);
            }
            status = a.status;
            byte[] body = a.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", a.type + "; charset=utf-8");
            ex.sendResponseHeaders(a.status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException alreadySent) {
                // the answer had started; the connection is closed below
            }
        } finally {
            ex.close();
            System.out.println("[server] " + ex.getRequestMethod() + " " + path + " " + status);
        }
    }

    private static final class Answer {
        final int status;
        final String body;
        final String type;

        Answer(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static Answer json(int status, JSONObject o) {
        return new Answer(status, o.toString(), "application/json");
    }

    private static Answer error(int code, String msg) throws JSONException {
        return json(code, new JSONObject().put("code", code).put("msg", msg));
    }

    private static Answer answer(String path, Map<String, String> p, HttpExchange ex) throws Exception {
        for (String down : unavailable) {
            if (path.endsWith(down)) {
                return error(503, "service unavailable");
            }
        }
        switch (path) {
            case "/upay/oauth/quickRegister.json":
                return quickRegister(p);
            case "/upay/oauth/autoLogin.json":
                return autoLogin(p);
            case "/upay/oauth/get3rdUser.json":
            case "/upay/oauth/report3rdUser.json":
                return thirdUser(p);
            case "/upay/oauth/bind3rdUser.json":
                return bind3rdUser(p);
            case "/upay/oauth/toold3rd.json":
                return toOld3rd(p);
            case "/upay/oauth/bindLogin.json":
                return bindLogin(p);
            case "/upay/oauth/visitorBind3rd.json":
                return visitorBind3rd(p);
            case "/upay/common/checkVersion.json":
                return checkVersion(p);
            case "/upay/common/genTransId.json":
                String transId = newTransId();
                issuedTransIds.add(transId);
                return json(200, new JSONObject().put("transId", transId));
            case "/upay/pay/reportData":
                return reportData(p);
            case "/upay/pay/upayOrder.json":
                return upayOrder(p);
            case "/stat/datacollection/sdk":
                return statistics(p);
            case "/log":
            case "/log/":
                logText.append(p.getOrDefault("log", ""));
                int size = logText.toString().getBytes(StandardCharsets.UTF_8).length;
                return json(200, new JSONObject().put("code", 200).put("size", size));
            case "/usdk/order/transId.json":
                String channelTransId = "C" + newTransId();
                channelOrders.put(channelTransId, new LinkedHashMap<>(p));
                return json(200, new JSONObject().put("code", 200).put("transId", channelTransId));
            case "/usdk/order/report.json":
                // the paid order, under the payment's trans id
                if (empty(p.get("transId"))) {
                    return error(400, "transId is empty");
                }
                Map<String, String> order = channelOrders.computeIfAbsent(p.get("transId"), k -> new LinkedHashMap<>());
                order.putAll(p);
                order.put("reported", "true");
                return json(200, new JSONObject().put("code", 200));
            case "/usdk/event/report.json":
                if (empty(p.get("eventId"))) {
                    return error(400, "eventId is empty");
                }
                channelEvents.add(new LinkedHashMap<>(p));
                return json(200, new JSONObject().put("code", 200));
            default:
                if (path.startsWith("/center/")) {
                    return centerPage(path, p, ex);
                }
                return error(404, "no such endpoint: " + path);
        }
    }

    // ---- UPay accounts ----

    private static boolean badClient(Map<String, String> p) {
        return empty(p.get("clientId")) || empty(p.get("clientSecret"));
    }

    private static Answer quickRegister(Map<String, String> p) throws JSONException {
        if (badClient(p)) {
            return error(621, "invalid clientId or clientSecret");
        }
        String deviceId = p.get("deviceId");
        if (empty(deviceId)) {
            return error(453, "deviceId is empty");
        }
        Account a = deviceAccount(deviceId);
        freshToken(a);
        return json(200, new JSONObject().put("userId", a.userId).put("accessToken", a.token));
    }

    private static Answer autoLogin(Map<String, String> p) throws JSONException {
        if (badClient(p)) {
            return error(621, "invalid clientId or clientSecret");
        }
        String userId = tokens.get(p.getOrDefault("accessToken", ""));
        if (userId == null) {
            return error(457, "invalid accessToken");
        }
        Account a = accounts.get(userId);
        freshToken(a);
        return json(200, new JSONObject().put("userId", a.userId).put("accessToken", a.token));
    }

    /** get3rdUser and report3rdUser: the account of (service, thirdUserId), made the first time. */
    private static Answer thirdUser(Map<String, String> p) throws JSONException {
        String service = p.getOrDefault("thirdServiceName", "");
        String thirdId = p.get("thirdUserId");
        if (empty(thirdId)) {
            return error(453, "thirdUserId is empty");
        }
        String key = service + "\n" + thirdId;
        String userId = thirdAccounts.get(key);
        if (userId == null) {
            Account a = newAccount(null);
            freshToken(a);
            userId = a.userId;
            thirdAccounts.put(key, userId);
        }
        rememberName(key, p.get("thirdName"));
        Account a = accounts.get(userId);
        if (a.token == null) {
            freshToken(a);
        }
        return json(200, new JSONObject().put("accessToken", a.token).put("userId", a.userId)
                .put("user", user(a, service, thirdId)));
    }

    private static Answer bind3rdUser(Map<String, String> p) throws JSONException {
        String thirdId = p.get("thirdUserId");
        if (empty(thirdId)) {
            return error(453, "thirdUserId is empty");
        }
        Account a = deviceAccountWithToken(p);
        if (a == null) {
            return error(457, "invalid accessToken");
        }
        String service = p.getOrDefault("thirdServiceName", "");
        String key = service + "\n" + thirdId;
        thirdAccounts.put(key, a.userId);
        rememberName(key, p.get("thirdName"));
        return json(200, new JSONObject().put("accessToken", a.token).put("userId", a.userId)
                .put("user", user(a, service, thirdId)));
    }

    private static Answer toOld3rd(Map<String, String> p) throws JSONException {
        String service = p.getOrDefault("thirdServiceName", "");
        String plusUserId = thirdAccounts.get(service + "\n" + p.getOrDefault("thirdUserId", ""));
        if (empty(p.get("thirdUserId")) || plusUserId == null) {
            return error(453, "unknown thirdUserId");
        }
        Account a = accounts.get(plusUserId);
        if (!empty(p.get("newThirdUserId"))) {
            thirdAccounts.put(service + "\n" + p.get("newThirdUserId"), a.userId);
        }
        if (a.token == null) {
            freshToken(a);
        }
        return json(200, new JSONObject().put("accessToken", a.token).put("userId", a.userId));
    }

    private static Answer bindLogin(Map<String, String> p) throws JSONException {
        Answer refused = bindThird(p, false);
        if (refused != null) {
            return refused;
        }
        Account a = deviceAccountWithToken(p);
        return json(200, new JSONObject().put("accessToken", a.token).put("userId", a.userId));
    }

    private static Answer visitorBind3rd(Map<String, String> p) throws JSONException {
        Answer refused = bindThird(p, true);
        if (refused != null) {
            return refused;
        }
        Account a = deviceAccountWithToken(p);
        return json(200, new JSONObject().put("userId", a.userId).put("thirdUserId", p.get("thirdUserId"))
                .put("thirdServiceName", p.getOrDefault("thirdServiceName", "")));
    }

    /**
     * The checks and the binding shared by bindLogin and visitorBind3rd; null when bound. The guest
     * (visitorBind3rd) takes the third account over from the account its own sign-in made
     * (get3rdUser, no device); a third account bound to another device account is refused.
     */
    private static Answer bindThird(Map<String, String> p, boolean guest) throws JSONException {
        if (badClient(p)) {
            return error(621, "invalid clientId or clientSecret");
        }
        String thirdId = p.get("thirdUserId");
        if (empty(thirdId)) {
            return error(453, "thirdUserId is empty");
        }
        Account a = deviceAccountWithToken(p);
        if (a == null) {
            return error(457, "invalid accessToken");
        }
        String key = p.getOrDefault("thirdServiceName", "") + "\n" + thirdId;
        String owner = thirdAccounts.get(key);
        if (owner != null && !owner.equals(a.userId) && !(guest && accounts.get(owner).deviceId == null)) {
            return error(624, "third account already bound to another account");
        }
        thirdAccounts.put(key, a.userId);
        return null;
    }

    /** The account of deviceId when accessToken is its current token, else null. */
    private static Account deviceAccountWithToken(Map<String, String> p) {
        String userId = deviceAccounts.get(p.getOrDefault("deviceId", ""));
        if (userId == null) {
            return null;
        }
        Account a = accounts.get(userId);
        if (a.token == null || !a.token.equals(p.get("accessToken"))) {
            return null;
        }
        return a;
    }

    private static Account deviceAccount(String deviceId) {
        String userId = deviceAccounts.get(deviceId);
        if (userId != null) {
            return accounts.get(userId);
        }
        Account a = newAccount(deviceId);
        deviceAccounts.put(deviceId, a.userId);
        return a;
    }

    private static Account newAccount(String deviceId) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.deviceId = deviceId;
        accounts.put(a.userId, a);
        return a;
    }

    /** A new token for the account; its previous token stops working. */
    private static void freshToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.userId);
    }

    private static void rememberName(String key, String name) {
        if (!empty(name)) {
            thirdNames.put(key, name);
        }
    }

    private static JSONObject user(Account a, String service, String thirdId) throws JSONException {
        return new JSONObject().put("userId", a.userId).put("thirdUserId", thirdId)
                .put("thirdName", thirdNames.getOrDefault(service + "\n" + thirdId, ""))
                .put("thirdServiceName", service);
    }

    // ---- UPay common and pay ----

    private static Answer checkVersion(Map<String, String> p) throws JSONException {
        String min = System.getProperty("standin.minVersion", "1.0");
        String version = p.getOrDefault("version", "");
        return json(200, new JSONObject().put("forceUpdate", compareVersions(version, min) < 0)
                .put("minVersion", min).put("version", version));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0;
            long v = i < y.length ? number(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String newTransId() {
        return String.valueOf(System.currentTimeMillis()) + String.format("%04d", nextTransId++);
    }

    private static Answer reportData(Map<String, String> p) throws JSONException {
        JSONObject data = decrypt(p.get("encryptedData"));
        if (data == null) {
            return json(200, new JSONObject().put("respCode", "404").put("msg", "encryptedData cannot be decrypted"));
        }
        String transId = data.optString("transId");
        if (!issuedTransIds.contains(transId)) {
            return json(200, new JSONObject().put("respCode", "404").put("msg", "unknown transId"));
        }
        return json(200, new JSONObject().put("respCode", "201"));
    }

    private static Answer upayOrder(Map<String, String> p) throws JSONException {
        if (empty(p.get("signedData")) && empty(p.get("encryptedData"))) {
            return json(200, new JSONObject().put("code", "400").put("msg", "signedData and encryptedData are empty"));
        }
        String transId = newTransId();
        Map<String, String> order = new LinkedHashMap<>();
        order.put("signedData", p.getOrDefault("signedData", ""));
        order.put("encryptedData", p.getOrDefault("encryptedData", ""));
        JSONObject data = decrypt(p.get("encryptedData"));
        if (data != null) {
            order.putAll(fields(data));
        }
        upayOrders.put(transId, order);
        return json(200, new JSONObject().put("code", "200").put("transId", transId));
    }

    /** Base64 with -_ for +/, RSA/ECB/PKCS1 blocks of 128 bytes, UTF-8 JSON inside; null if that fails. */
    private static JSONObject decrypt(String encrypted) {
        if (empty(encrypted)) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(encrypted.replace('-', '+').replace('_', '/'));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 128) {
                out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> fields(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.optString(k));
        }
        return m;
    }

    // ---- statistics ----

    private static Answer statistics(Map<String, String> p) throws Exception {
        String dataJsonArray = p.getOrDefault("dataJsonArray", "");
        String time = p.getOrDefault("time", "");
        String hash = md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=SDK");
        JSONArray events;
        try {
            events = new JSONArray(dataJsonArray);
        } catch (JSONException e) {
            events = null;
        }
        if (!hash.equals(p.get("hash")) || events == null) {
            return json(200, new JSONObject().put("resultCode", "4001"));
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                statisticEvents.add(event);
            }
        }
        return json(200, new JSONObject().put("resultCode", "2000"));
    }

    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- account centre ----

    /** The account page: the account named by the posted token (or userId) and the links the app acts on. */
    private static Answer centerPage(String path, Map<String, String> p, HttpExchange ex) {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
        String token = p.getOrDefault("accessToken", "");
        String userId = tokens.get(token);
        if (userId == null) {
            userId = p.getOrDefault("userId", "");
        }
        String name = p.getOrDefault("userName", p.getOrDefault("username", ""));
        if (empty(name)) {
            name = "uq" + userId;
        }
        String account = "&accessToken=" + enc(token) + "&userId=" + enc(userId);
        String emailUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/center/customer/?userId=" + enc(userId);
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"><title>").append(path.contains("/customer/") ? "客服中心" : "个人中心")
                .append("</title></head><body>\n");
        html.append("<p>userId: ").append(userId).append("</p>\n");
        html.append("<p>userName: ").append(name).append("</p>\n");
        link(html, base + "?method=switchAccount", "切换账号");
        link(html, base + "?method=exitAccount", "退出账号");
        link(html, base + "?method=accessRevoked", "取消授权");
        link(html, base + "?method=close", "关闭");
        link(html, base + "?method=updateAccount&username=" + enc(name) + account, "修改账号");
        link(html, base + "?method=updatePassword" + account, "修改密码");
        link(html, base + "?method=goEmai&emailUrl=" + emailUrl, "邮箱");
        link(html, base + "?method=goCService", "客服");
        html.append("</body></html>\n");
        return new Answer(200, html.toString(), "text/html");
    }

    private static void link(StringBuilder html, String href, String text) {
        html.append("<p><a href=\"").append(href).append("\">").append(text).append("</a></p>\n");
    }

    // ---- helpers ----

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
