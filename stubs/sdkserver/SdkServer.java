// Stand-in for the SDK's sign-in and payment server (not served here): the RequestService endpoints that the SDK calls, in memory on 127.0.0.1.
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer implements HttpHandler {

    private static final List<String> ENDPOINTS = Arrays.asList("init", "register", "login", "googleLogin", "lineLogin",
            "faceBookLogin", "checkToken", "getNameList", "getVerificationCode", "bindPhone", "recoverPwd", "faceBookBind",
            "lineBind", "googleCreatePay", "googleConsume", "sendServer", "sendAdAction");
    private static final List<String> CODE_TYPES = Arrays.asList("bind_phone", "forget_pwd", "phone_login");
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final long CODE_RESEND = 60 * 1000L;

    private static class Account {
        String uid, userName, pwd, token = "", phone = "";
        boolean banned;
    }

    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> initConfig = new LinkedHashMap<String, String>();
    private final Set<String> bannedDevices = new HashSet<String>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> identities = new HashMap<String, Account>();
    private final Map<String, Set<String>> deviceNames = new HashMap<String, Set<String>>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeTimes = new HashMap<String, Long>();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> adActions = new ArrayList<Map<String, String>>();
    private final List<String> requests = new ArrayList<String>();
    private final Map<String, String> forced = new HashMap<String, String>();
    private int nextUid = 100001;
    private int nextOrder = 1;

    public SdkServer() {
        for (String f : Arrays.asList("closeState", "closeUrl", "updateState", "updateUrl", "serverStatus", "h5GameUrl",
                "isFloatDisable", "linkQq", "linkTel", "gameParams", "adPrams")) {
            initConfig.put(f, f.endsWith("State") || f.equals("serverStatus") || f.equals("isFloatDisable") ? "0" : "");
        }
    }

    public SdkServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers for the start command and the tests ----

    public synchronized void setInit(String field, String value) {
        initConfig.put(field, value);
    }

    public synchronized void banDevice(String imei) {
        bannedDevices.add(imei);
    }

    public synchronized void banAccount(String userName) {
        byName(userName).banned = true;
    }

    public synchronized String smsCode(String phone, String codeType) {
        return codes.get(phone + "|" + codeType);
    }

    public synchronized void expireCodes() {
        for (String key : codeTimes.keySet()) {
            codeTimes.put(key, System.currentTimeMillis() - CODE_LIFE - 1);
        }
    }

    /** uid, userName, pwd, token, phone, banned ("true"/"false"); null when there is no such account. */
    public synchronized Map<String, String> account(String userName) {
        Account a = byName(userName);
        if (a == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("uid", a.uid);
        m.put("userName", a.userName);
        m.put("pwd", a.pwd);
        m.put("token", a.token);
        m.put("phone", a.phone);
        m.put("banned", String.valueOf(a.banned));
        return Collections.unmodifiableMap(m);
    }

    /** Each order: orderId, uid, cpBillNo, productCode, orderAmount, status ("created" or "paid"). */
    public synchronized List<Map<String, String>> orders() {
        return copy(orders);
    }

    public synchronized List<Map<String, String>> roles() {
        return copy(roles);
    }

    public synchronized List<Map<String, String>> adActions() {
        return copy(adActions);
    }

    /** The endpoint's next request gets this response code, or fails with HTTP 500 when the code is empty. */
    public synchronized void failNext(String endpoint, String code) {
        forced.put(endpoint, code);
    }

    /** Paths received, in order, e.g. "/init". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(1);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            raw.write(buf, 0, n);
        }
        JsonObject req;
        try {
            req = new JsonParser().parse(URLDecoder.decode(raw.toString("UTF-8"), "UTF-8")).getAsJsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        JsonObject head = req.has("head") && req.get("head").isJsonObject() ? req.getAsJsonObject("head") : new JsonObject();
        JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();

        JsonObject out = new JsonObject();
        String code;
        synchronized (this) {
            requests.add(path);
            if (!ENDPOINTS.contains(name)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String forcedCode = forced.remove(name);
            if ("".equals(forcedCode)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            if (forcedCode != null) {
                code = forcedCode;
            } else if (str(head, "timestamp").isEmpty() || str(head, "verificationCode").isEmpty()) {
                code = "30013";
            } else {
                code = answer(name, head, body, out);
            }
        }
        JsonObject reply = new JsonObject();
        JsonObject replyHead = new JsonObject();
        replyHead.addProperty("responseCode", code);
        reply.add("head", replyHead);
        reply.add("body", out);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** Answers one endpoint: fills out and returns the response code. */
    private String answer(String name, JsonObject head, JsonObject body, JsonObject out) {
        String imei = str(head, "imei");
        if (name.equals("init")) {
            if (bannedDevices.contains(imei)) {
                return "30046";
            }
            for (Map.Entry<String, String> e : initConfig.entrySet()) {
                out.addProperty(e.getKey(), e.getValue());
            }
            return "00000";
        }
        if (name.equals("register")) {
            String type = str(body, "loginType");
            String userName = str(body, "userName");
            String pwd = str(body, "pwd");
            if (type.equals("visitor")) {
                userName = "guest" + nextUid;
                pwd = newToken();
            } else if (!type.equals("fq_account")) {
                return "30022";
            } else if (userName.isEmpty()) {
                return "30010";
            } else if (byName(userName) != null) {
                return "30005";
            }
            return signedIn(create(userName, pwd), imei, true, out);
        }
        if (name.equals("login")) {
            String type = str(body, "loginType");
            String userName = str(body, "userName");
            String pwd = str(body, "pwd");
            Account a;
            if (type.equals("phone_pwd") || type.equals("phone_code")) {
                a = byPhone(userName);
                if (a == null) {
                    return "30045";
                }
                if (type.equals("phone_pwd") && !pwd.equals(a.pwd)) {
                    return "30001";
                }
                if (type.equals("phone_code")) {
                    String bad = checkCode(userName, "phone_login", pwd);
                    if (bad != null) {
                        return bad;
                    }
                }
            } else if (type.equals("check_token")) {
                a = byPhone(userName) != null ? byPhone(userName) : byName(userName);
                if (a == null) {
                    return "30003";
                }
                if (str(head, "token").isEmpty() || !str(head, "token").equals(a.token)) {
                    return "30001";
                }
            } else if (Arrays.asList("fq_account", "visitor", "0", "1").contains(type)) {
                a = byName(userName);
                if (a == null) {
                    return "30003";
                }
                if (!pwd.equals(a.pwd)) {
                    return "30001";
                }
            } else {
                return "30021";
            }
            if (a.banned) {
                return "30002";
            }
            return signedIn(a, imei, false, out);
        }
        if (name.equals("googleLogin") || name.equals("lineLogin") || name.equals("faceBookLogin")) {
            String id = name.equals("faceBookLogin") ? "facebook:" + str(body, "playerid")
                    : (name.equals("googleLogin") ? "google:" : "line:") + identity(str(body, "idToken"));
            if (id.endsWith(":")) {
                return "30010";
            }
            Account a = identities.get(id);
            boolean created = a == null;
            if (created) {
                a = create(id.substring(0, id.indexOf(':')) + nextUid, newToken());
                identities.put(id, a);
            }
            if (a.banned) {
                return "30002";
            }
            return signedIn(a, imei, created, out);
        }
        if (name.equals("checkToken")) {
            Account a = byUid(str(body, "token"));
            if (a == null || str(head, "token").isEmpty() || !str(head, "token").equals(a.token)) {
                return "30011";
            }
            if (a.banned) {
                return "30002";
            }
            a.token = newToken();
            remember(imei, a);
            out.addProperty("token", a.token);
            return "00000";
        }
        if (name.equals("getNameList")) {
            JsonArray names = new JsonArray();
            if (deviceNames.containsKey(imei)) {
                for (String n : deviceNames.get(imei)) {
                    names.add(n);
                }
            }
            out.add("userNames", names);
            return "00000";
        }
        if (name.equals("getVerificationCode")) {
            String phone = str(body, "phone");
            String type = str(body, "codeType");
            if (!CODE_TYPES.contains(type)) {
                return "30014";
            }
            if (phone.isEmpty()) {
                return "30010";
            }
            String key = phone + "|" + type;
            long now = System.currentTimeMillis();
            if (codeTimes.containsKey(key) && now - codeTimes.get(key) < CODE_RESEND) {
                return "30016";
            }
            codes.put(key, String.format("%06d", random.nextInt(1000000)));
            codeTimes.put(key, now);
            return "00000";
        }
        if (name.equals("bindPhone")) {
            Account a = byName(str(body, "pwd"));
            String phone = str(body, "phoneNum");
            if (a == null) {
                return "30003";
            }
            String bad = checkCode(phone, "bind_phone", str(body, "code"));
            if (bad != null) {
                return bad;
            }
            Account owner = byPhone(phone);
            if (owner != null && owner != a) {
                return "30044";
            }
            a.phone = phone;
            return "00000";
        }
        if (name.equals("recoverPwd")) {
            String phone = str(body, "userName");
            Account a = byPhone(phone);
            if (a == null) {
                return "30045";
            }
            String bad = checkCode(phone, "forget_pwd", str(body, "smsCode"));
            if (bad != null) {
                return bad;
            }
            if (str(body, "pwd").isEmpty()) {
                return "30020";
            }
            a.pwd = str(body, "pwd");
            return "00000";
        }
        if (name.equals("faceBookBind") || name.equals("lineBind")) {
            Account a = byUid(str(body, "uid"));
            String id = name.equals("faceBookBind") ? "facebook:" + str(body, "playerid")
                    : "line:" + identity(str(body, "idToken"));
            if (a == null || id.endsWith(":")) {
                return "30010";
            }
            if (identities.containsKey(id)) {
                return "30212";
            }
            identities.put(id, a);
            return "00000";
        }
        if (name.equals("googleCreatePay")) {
            String product = str(body, "productCode");
            if (product.isEmpty()) {
                return "30010";
            }
            Map<String, String> order = new LinkedHashMap<String, String>();
            order.put("orderId", "FQ" + System.currentTimeMillis() + String.format("%06d", nextOrder++));
            order.put("uid", str(body, "uid"));
            order.put("cpBillNo", str(body, "cpBillNo"));
            order.put("productCode", product);
            order.put("orderAmount", str(body, "orderAmount"));
            order.put("status", "created");
            orders.add(order);
            JsonObject p = new JsonObject();
            p.addProperty("productId", product);
            out.addProperty("orderId", order.get("orderId"));
            out.add("product", p);
            return "00000";
        }
        if (name.equals("googleConsume")) {
            for (Map<String, String> order : orders) {
                if (order.get("orderId").equals(str(body, "orderId"))
                        && order.get("productCode").equals(str(body, "productId"))) {
                    order.put("status", "paid");
                    return "00000";
                }
            }
            return "30010";
        }
        if (name.equals("sendServer")) {
            roles.add(toMap(body));
        } else if (name.equals("sendAdAction")) {
            adActions.add(toMap(body));
        }
        return "00000";
    }

    private String signedIn(Account a, String imei, boolean register, JsonObject out) {
        a.token = newToken();
        remember(imei, a);
        out.addProperty("uid", a.uid);
        out.addProperty("userName", a.userName);
        out.addProperty("pwd", a.pwd);
        out.addProperty("token", a.token);
        out.addProperty("phone", a.phone);
        out.addProperty("register", register);
        return "00000";
    }

    /** null when the code is right and live, else 30017 (wrong) or 30018 (expired). */
    private String checkCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return "30017";
        }
        return System.currentTimeMillis() - codeTimes.get(key) >= CODE_LIFE ? "30018" : null;
    }

    private void remember(String imei, Account a) {
        if (!deviceNames.containsKey(imei)) {
            deviceNames.put(imei, new LinkedHashSet<String>());
        }
        deviceNames.get(imei).add(a.userName);
    }

    private Account create(String userName, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.pwd = pwd;
        accounts.add(a);
        return a;
    }

    private Account byName(String userName) {
        for (Account a : accounts) {
            if (a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JWT's payload "sub", else the raw string. */
    private static String identity(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject payload = new JsonParser().parse(
                        new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                if (!str(payload, "sub").isEmpty()) {
                    return str(payload, "sub");
                }
            } catch (RuntimeException e) {
                // not a JWT: keep the raw string
            }
        }
        return token;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> toMap(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), str(o, e.getKey()));
        }
        return m;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : list) {
            result.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(m)));
        }
        return result;
    }
}
