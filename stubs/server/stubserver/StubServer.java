/* Stand-in for the app's backend, which can't be had here: the form-POST JSON API (http://203.0.113.10:9001/users/*,
 * /contact/*, /version/*), the file server and pay endpoints (http://203.0.113.10:8080: multipart POST to /, GET
 * /media/pic/<name>, /apppay/*) and the IM chat socket (one JSON object a line, see ImServer). JDK only.
 * HTTP reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so requests carry absolute URIs
 * and one root context routes them by path. State is real and in memory: users who register here plus the seed
 * users of seed.json, and every answer is computed from it. Payments are never completed: orders stay unpaid and
 * vip_level stays 0 unless a test sets it in users. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class StubServer {
    public static final String PIC_BASE = "http://203.0.113.10:8080/media/pic/";
    static final List<String> PROFILE = Arrays.asList("nickname", "birthday", "shengao", "tizhong", "userlocal",
            "xueli", "zhiye", "hunyin", "zhufang", "yshouru", "wxingge", "waihao", "dubai", "meilibuwei", "avatar",
            "jiguan", "yuexin", "haizi", "ydiqu", "ynianling", "yshengao", "yxueli");
    static final List<String> HIDDEN = Arrays.asList("password", "token", "lat", "lon", "q", "pics", "seed", "device",
            "next", "id");
    static final List<String> FIXED = Arrays.asList("user_id", "account", "password", "token", "vip_level", "isvip",
            "sex", "pic_auth", "avatar_auth", "pic_list", "to_auth_pic", "seed", "paracode", "deviceid", "imsi");

    /** State, readable and writable by tests (synchronize on the server while the app may run). */
    public final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    /** {from_id, to_id, type, text, time, pushed}; follows/blacks {from_id, to_id, time}. */
    public final List<Map<String, Object>> hellos = new ArrayList<>(), follows = new ArrayList<>(),
            blacks = new ArrayList<>();
    /** Inbox entries for /contact/get_private_msg: {from_id, to_id, type (0 letter, 11 notice), text, time, delivered}. */
    public final List<Map<String, Object>> letters = new ArrayList<>();
    /** Every chat packet relayed or injected; orders and pay reports (never paid); answers to chat questions. */
    public final List<Map<String, Object>> messages = new ArrayList<>(), orders = new ArrayList<>(),
            reports = new ArrayList<>(), answers = new ArrayList<>();
    /** Devices activated by /users/activate, by deviceid: the first request's fields and time. */
    public final Map<String, Map<String, Object>> devices = new HashMap<>();
    /** Packets kept per user until receipted (IM socket). */
    public final Map<Long, List<Map<String, Object>>> queues = new HashMap<>();
    /** Files served at /media/pic/<name>: uploads, generated seed pictures, the update package. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** API paths answered with a server error (503) while listed, as a failing backend would. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    private Map<String, Object> seed;
    private long nextId = 2000001, seq = 1;
    private final Random random = new Random();
    private HttpServer http;
    private PathFront front;
    ImServer im;
    private static StubServer current;

    /** Starts (or returns the already running) stand-in on 127.0.0.1. */
    public static synchronized StubServer start(int httpPort, int imPort) throws IOException {
        if (current != null && current.front.port() == httpPort) return current;
        StubServer s = new StubServer();
        s.reset();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.front = new PathFront(httpPort, s.http.getAddress().getPort());
        s.im = new ImServer(s, imPort);
        return current = s;
    }

    public static void main(String[] args) throws IOException {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.http.port", 18901);
        int i = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.im.port", 18902);
        start(h, i);
        System.out.println("server stand-in: http 127.0.0.1:" + h + ", im 127.0.0.1:" + i);
    }

    public synchronized void stop() {
        http.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        im.close();
        if (current == this) current = null;
    }

    /** Drops all state and reloads the seed users. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        File f = new File(System.getProperty("stub.seed", "stubs/server/stubserver/seed.json"));
        seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        for (List<?> l : Arrays.asList(hellos, follows, blacks, letters, messages, orders, reports, answers)) l.clear();
        users.clear();
        devices.clear();
        queues.clear();
        files.clear();
        down.clear();
        long now = System.currentTimeMillis();
        for (Object o : (List<Object>) seed.get("users")) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
            long id = (Long) u.get("id");
            u.put("user_id", id);
            u.put("seed", true);
            List<String> pics = new ArrayList<>();
            for (long n = 0; n <= (Long) u.get("pics"); n++) pics.add(picture("u" + id + "_" + n + ".png", u.get("sex"), n));
            u.put("avatar", pics.remove(0));
            u.put("pic_list", String.join("$", pics));
            u.put("pic_auth", 1);
            u.put("avatar_auth", 1);
            u.put("profession", u.get("zhiye"));
            u.put("content_ask", u.get("dubai"));
            u.put("time", now - (id - 1000) * 3600000L);
            users.put(id, defaults(u));
        }
        String v = (String) seed.get("latest_version");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(v.getBytes(StandardCharsets.UTF_8));
        }
        files.put("app_" + v + ".apk", b.toByteArray());
    }

    /** Makes a small solid PNG (pink for women, blue for men) and returns its URL. */
    private String picture(String name, Object sex, long n) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Long.valueOf(2).equals(sex) ? 0.93f : 0.58f, 0.5f, 0.95f - n * 0.12f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        files.put(name, b.toByteArray());
        return PIC_BASE + name;
    }

    private Map<String, Object> defaults(Map<String, Object> u) {
        for (String k : Arrays.asList("vip_level", "isvip", "pic_auth", "avatar_auth"))
            if (!u.containsKey(k)) u.put(k, 0);
        for (String k : PROFILE) if (!u.containsKey(k)) u.put(k, "");
        for (String k : Arrays.asList("avatar_big", "pic_list", "to_auth_pic", "audio_list", "profession", "content_ask"))
            if (!u.containsKey(k)) u.put(k, "");
        if ("".equals(u.get("avatar_big"))) u.put("avatar_big", u.get("avatar"));
        return u;
    }

    // ---------- Java API for tests ----------

    public synchronized Map<String, Object> user(long id) {
        return users.get(id);
    }

    public synchronized Map<String, Object> userByAccount(String account) {
        for (Map<String, Object> u : users.values()) if (account.equals(u.get("account"))) return u;
        return null;
    }

    /** Sends a chat packet from fromId to toId through the IM queues, as if fromId had sent it (fields as the app's
     * MessageCodec writes them: content, content_type 0 text / 1 image / 2 voice, from_name, avatar, ext; msg_type
     * defaults to 1, a chat); returns its uuid. */
    public synchronized String sendChat(long fromId, long toId, Map<String, Object> fields) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", "msg");
        p.put("uuid", UUID.randomUUID().toString());
        p.put("msg_type", 1);
        p.put("content_type", 0);
        p.putAll(fields);
        p.put("to_id", toId);
        p.put("from_id", fromId);
        p.put("time", System.currentTimeMillis());
        messages.add(p);
        deliver(toId, p);
        return (String) p.get("uuid");
    }

    synchronized void deliver(long to, Map<String, Object> packet) {
        queues.computeIfAbsent(to, k -> new ArrayList<>()).add(packet);
        if (im != null) im.push(to, packet);
    }

    synchronized Map<String, Object> byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (token.equals(u.get("token"))) return u;
        return null;
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/media/pic/")) {
                byte[] data = files.get(path.substring(11));
                String ext = path.substring(path.lastIndexOf('.') + 1);
                String type = "png".equals(ext) ? "image/png" : "jpg".equals(ext) || "jpeg".equals(ext) ? "image/jpeg"
                        : "amr".equals(ext) ? "audio/amr" : "application/octet-stream";
                send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
            } else if (path.isEmpty() || "/".equals(path)) {
                String name = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, name == null ? 400 : 200, "text/plain; charset=utf-8",
                        (name == null ? "" : name + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (down.contains(path)) {
                send(ex, 503, "text/plain", new byte[0]);
            } else {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                String token = ex.getRequestHeaders().getFirst("AccessToken");
                Object r;
                synchronized (this) {
                    r = path.startsWith("/apppay/") ? pay(path, p) : api(path, p, byToken(token));
                }
                if (r == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    boolean text = r instanceof String;
                    send(ex, 200, text ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                            (text ? (String) r : Json.write(r)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** Stores the first file part of a multipart body; the name keeps the client's _size/_length parts and gets
     * _size<w>x<h> added for an image that has none. */
    private synchronized String upload(String contentType, byte[] body) throws IOException {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int fn = text.indexOf("filename=\"");
        if (fn < 0) return null;
        String original = new String(text.substring(fn + 10, text.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
        int start = text.indexOf("\r\n\r\n", fn) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) return null;
        byte[] data = Arrays.copyOfRange(body, start, end);
        String name = "f" + (seq++) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        BufferedImage img = name.contains("_size") ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (img != null) {
            int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
            name = name.substring(0, dot) + "_size" + img.getWidth() + "x" + img.getHeight() + name.substring(dot);
        }
        files.put(name, data);
        return name;
    }

    private Object pay(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>(p);
        r.put("path", path);
        r.put("time", System.currentTimeMillis());
        if ("/apppay/unionpay_order".equals(path)) return order(path, str(p.get("userId")), p);
        if ("/apppay/ecopay_order".equals(path) || "/apppay/unionpay_voice".equals(path)) {
            // the Payeco plugin reads OrderId and Amount; the voice pay is confirmed by a call that never comes
            Map<String, Object> o = result("200");
            o.put("OrderId", order(path, str(p.get("userId")), p));
            o.put("Amount", str(p.get("amount")));
            return o;
        }
        reports.add(r);
        // the prepaid-card top-up answers an XML bill (GBK by contract; ASCII with character references here): refused
        if ("/apppay/oufei_pay".equals(path))
            return "<root><result>0</result><info>&#20805;&#20540;&#22833;&#36133;</info></root>";
        return result("200");
    }

    /** Makes an unpaid order and returns its number. */
    private String order(String kind, Object userId, Map<String, String> params) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq++);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_no", no);
        o.put("kind", kind);
        o.put("user_id", userId);
        o.put("params", new LinkedHashMap<>(params));
        o.put("status", "unpaid");
        o.put("time", System.currentTimeMillis());
        orders.add(o);
        return no;
    }

    private static Map<String, Object> result(String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", code);
        return r;
    }

    private Object api(String path, Map<String, String> p, Map<String, Object> me) {
        switch (path) {
            case "/users/register": return register(p);
            case "/users/login": return login(p);
            case "/users/activate": {
                // devices that send no id (no IMEI nor ANDROID_ID) share one entry
                String device = str(p.get("deviceid"));
                Map<String, Object> d = devices.computeIfAbsent(device, k -> new LinkedHashMap<>(p));
                d.putIfAbsent("time", System.currentTimeMillis());
                Map<String, Object> a = result("200");
                a.put("deviceid", device);
                a.put("time", d.get("time"));
                return a;
            }
            case "/version/last_version": return lastVersion(p);
            case "/users/after_reg_question":
                if (me != null) for (Map.Entry<String, String> e : p.entrySet())
                    if (e.getKey().matches("q\\danswer")) me.put(e.getKey(), e.getValue());
                return result("200");
        }
        if (me == null) return result("12032");
        long myId = id(me);
        Map<String, Object> r = result("200");
        switch (path) {
            case "/users/my_information":
            case "/users/my_space":
                r.put("users", view(me, me));
                return r;
            case "/users/guest_information":
            case "/users/next_one": {
                Map<String, Object> u = path.endsWith("next_one") ? nextOne(me) : users.get(num(p.get("to_id")));
                if (u == null) return result("404");
                r.put("users", view(u, me));
                return r;
            }
            case "/users/yuanfen": {
                int count = (int) num(p.get("count")), page = (int) Math.max(1, num(p.get("page")));
                List<Map<String, Object>> c = candidates(me);
                int from = Math.min(c.size(), (page - 1) * Math.max(0, count));
                // the last page holds what is left
                r.put("users", views(c.subList(from, Math.min(c.size(), from + Math.max(0, count))), me));
                return r;
            }
            case "/users/nearby": return nearby(me, (int) Math.max(1, num(p.get("page"))));
            case "/users/search": return search(me, p);
            case "/users/get_2_choose_1": {
                List<Map<String, Object>> c = candidates(me), pick = new ArrayList<>();
                int n = Math.min(10, c.size()), off = c.isEmpty() ? 0 : (int) (Math.max(0, num(p.get("today_count")) * 10) % c.size());
                for (int k = 0; k < n; k++) pick.add(c.get((off + k) % c.size()));
                r.put("user", views(pick, me));
                return r;
            }
            case "/users/set_details":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (FIXED.contains(e.getKey())) continue;
                    if ("lat".equals(e.getKey()) || "lon".equals(e.getKey())) {
                        try {
                            me.put(e.getKey(), Double.parseDouble(e.getValue()));
                        } catch (NumberFormatException ignored) {
                            // no location yet
                        }
                    } else {
                        me.put(e.getKey(), e.getValue());
                        if ("avatar".equals(e.getKey())) me.put("avatar_big", e.getValue());
                    }
                }
                r.put("users", view(me, me));
                return r;
            case "/users/upload_pic":
                for (String url : str(p.get("add_pic_list")).split("[$,]"))
                    if (!url.trim().isEmpty())
                        me.put("to_auth_pic", (str(me.get("to_auth_pic")).isEmpty() ? "" : me.get("to_auth_pic") + "$") + url.trim());
                return r;
            case "/users/answer_chat_question": {
                Map<String, Object> a = new LinkedHashMap<>(p);
                a.put("user_id", myId);
                a.put("time", System.currentTimeMillis());
                answers.add(a);
                return r;
            }
            case "/users/receive_tel_fare": {
                boolean claimed = false;
                for (Map<String, Object> rep : reports)
                    claimed |= "tel_fare".equals(rep.get("path")) && Long.valueOf(myId).equals(rep.get("user_id"));
                boolean ok = str(p.get("phone")).matches("1\\d{10}") && num(me.get("vip_level")) > 0 && !claimed;
                if (ok) {
                    Map<String, Object> rep = new LinkedHashMap<>(p);
                    rep.put("path", "tel_fare");
                    rep.put("user_id", myId);
                    reports.add(rep);
                }
                r.put("width", 200);
                r.put("height", ok ? 521 : 522);
                return r;
            }
            case "/users/into_recharge":
            case "/users/into_buy":
                r.put("order_no", order(path, myId, p));
                return r;
            case "/users/get_ali_pay_trade_no":
                r.put("tradeno", order(path, myId, p));
                return r;
            case "/contact/hello": {
                Map<String, Object> to = users.get(num(p.get("to_id")));
                return result(to == null || to == me ? "404" : hello(me, to, str(p.get("type")), true));
            }
            case "/contact/batch_hello": {
                String code = "200";
                int sent = 0;
                for (String s : str(p.get("to_id_list")).replaceAll("[\\[\\]\\s]", "").split(",")) {
                    Map<String, Object> to = s.isEmpty() ? null : users.get(num(s));
                    if (to == null || to == me) continue;
                    String c = hello(me, to, str(p.get("type")), true);
                    if ("200".equals(c)) sent++;
                    if ("509".equals(c)) code = c;
                }
                r.put("result", sent > 0 ? "200" : code);
                r.put("count", sent);
                return r;
            }
            case "/contact/follow":
            case "/contact/unfollow":
            case "/contact/black":
            case "/contact/unblack": {
                boolean follow = path.contains("follow");
                long other = num(p.get(follow ? "followed_id" : "blacked_id"));
                if (!users.containsKey(other)) return result("404");
                if (path.equals("/contact/follow")) {
                    if (find(blacks, myId, other) != null) return result("506");
                    if (find(blacks, other, myId) != null) return result("507");
                }
                List<Map<String, Object>> list = follow ? follows : blacks;
                Map<String, Object> link = find(list, myId, other);
                if (path.contains("/un")) list.remove(link);
                else if (link == null) list.add(link(myId, other));
                return r;
            }
            case "/contact/list_followeds": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> f : follows)
                    if (num(f.get("from_id")) == myId && users.containsKey(num(f.get("to_id")))) l.add(users.get(num(f.get("to_id"))));
                r.put("users", views(l, me));
                return r;
            }
            case "/contact/list_interested": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> u : candidates(me))
                    if (l.size() < 8 && find(hellos, myId, id(u)) == null) l.add(u);
                r.put("users", views(l, me));
                return r;
            }
            case "/contact/get_private_msg": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> e : letters) {
                    if (num(e.get("to_id")) != myId || Boolean.TRUE.equals(e.get("delivered"))) continue;
                    e.put("delivered", true);
                    Map<String, Object> from = users.get(num(e.get("from_id")));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("user_id", num(e.get("from_id")));
                    m.put("nickname", from == null ? ((Map<?, ?>) seed.get("welcome")).get("nickname") : from.get("nickname"));
                    m.put("avatar", from == null ? "" : from.get("avatar"));
                    m.put("age", from == null ? "" : "" + age(from));
                    m.put("shengao", from == null ? "" : from.get("shengao"));
                    m.put("local", from == null ? "" : from.get("userlocal"));
                    m.put("time", e.get("time"));
                    m.put("type", e.get("type"));
                    m.put("vipResult", e.get("text"));
                    m.put("unReaded", true);
                    l.add(m);
                }
                r.put("pirvate_messages", l);
                return r;
            }
            case "/contact/get_push_msg":
                for (Map<String, Object> h : hellos) {
                    Map<String, Object> from = users.get(num(h.get("from_id")));
                    if (num(h.get("to_id")) != myId || h.get("pushed") != null || from == null || question(from) == null) continue;
                    h.put("pushed", true);
                    Map<String, Object> q = question(from), u = new LinkedHashMap<>(), m = new LinkedHashMap<>();
                    for (String k : Arrays.asList("avatar", "nickname", "user_id")) u.put(k, from.get(k));
                    u.put("age", "" + age(from));
                    m.put("chose_question", q.get("question"));
                    for (int k = 0; k < 3; k++) {
                        m.put("chose" + (k + 1), ((List<?>) q.get("choices")).get(k));
                        m.put("result" + (k + 1), ((List<?>) q.get("replies")).get(k));
                    }
                    r.put("user", u);
                    r.put("push_messages", m);
                    return r;
                }
                return result("404");
            case "/contact/get_private_msg_detail": return detail(me, users.get(num(p.get("to_id"))));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> register(Map<String, String> p) {
        String sex = str(p.get("sex")), age = str(p.get("age")), device = str(p.get("deviceid"));
        if (!sex.matches("[12]") || !age.matches("\\d+")) return result("10016");
        int count = 0;
        for (Map<String, Object> u : users.values()) if (!device.isEmpty() && device.equals(u.get("device"))) count++;
        if (count >= 5) return result("510");
        long id = nextId++;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", id);
        u.put("account", "" + id);
        u.put("password", String.format("%06d", random.nextInt(1000000)));
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("device", device);
        u.put("sex", Long.parseLong(sex));
        u.put("nickname", "用户" + id);
        u.put("birthday", (LocalDate.now().getYear() - Integer.parseInt(age)) + "-01-01");
        u.put("userlocal", str(p.get("local")));
        u.put("time", System.currentTimeMillis());
        users.put(id, defaults(u));
        Map<String, Object> r = result("200");
        for (String k : Arrays.asList("user_id", "account", "password")) r.put(k, u.get(k));
        r.put("accesstoken", u.get("token"));
        // seed users of the other sex, same province first, greet the newcomer; the helper's welcome notice
        List<Map<String, Object>> c = candidates(u);
        c.sort(Comparator.comparing(x -> !str(x.get("userlocal")).equals(u.get("userlocal"))));
        List<Object> questions = new ArrayList<>();
        int n = 0;
        for (Object o : (List<?>) seed.get("register_questions")) {
            Map<String, Object> q = new LinkedHashMap<>((Map<String, Object>) o);
            q.put("questionid", "" + (++n));
            q.put("avatar", c.isEmpty() ? "" : c.get(n % c.size()).get("avatar"));
            questions.add(q);
        }
        r.put("questions", questions);
        for (Map<String, Object> s : c.subList(0, Math.min(3, c.size()))) if (s.get("seed") != null) hello(s, u, "1", false);
        Map<String, Object> welcome = link(0, id);
        welcome.put("type", 11);
        welcome.put("text", ((Map<?, ?>) seed.get("welcome")).get("vipResult"));
        letters.add(welcome);
        return r;
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> u = userByAccount(str(p.get("account")));
        if (u == null || !str(p.get("password")).equals(u.get("password"))) return result("404");
        u.put("time", System.currentTimeMillis());
        Map<String, Object> r = result("200");
        r.put("user_id", u.get("user_id"));
        r.put("accesstoken", u.get("token"));
        return r;
    }

    private Map<String, Object> lastVersion(Map<String, String> p) {
        String latest = (String) seed.get("latest_version");
        double mine;
        try {
            mine = Double.parseDouble(str(p.get("number")));
        } catch (NumberFormatException e) {
            mine = 0;
        }
        Map<String, Object> r = result("200"), v = new LinkedHashMap<>();
        r.put("is_last", mine >= Double.parseDouble(latest));
        v.put("number", latest);
        v.put("url", PIC_BASE + "app_" + latest + ".apk");
        r.put("version", v);
        return r;
    }

    /** Records a hello from a to b; answers the code the app checks (200, 508 already, 509 no avatar and 8 today,
     * 507 b blacked a). A seed user greets back, which lands in the greeter's letters. */
    synchronized String hello(Map<String, Object> a, Map<String, Object> b, String type, boolean notify) {
        long from = id(a), to = id(b);
        if (find(hellos, from, to) != null) return "508";
        if (find(blacks, to, from) != null) return "507";
        int today = 0;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        for (Map<String, Object> h : hellos)
            if (num(h.get("from_id")) == from && num(h.get("time")) >= c.getTimeInMillis()) today++;
        if (str(a.get("avatar")).isEmpty() && today >= 8) return "509";
        Map<String, Object> h = link(from, to);
        h.put("type", type);
        h.put("text", seed.get("greeting"));
        hellos.add(h);
        Map<String, Object> letter = link(from, to);
        letter.put("type", 0);
        letter.put("text", seed.get("greeting"));
        letters.add(letter);
        if (b.get("seed") != null && a.get("seed") == null) hello(b, a, "1", true);
        if (notify && b.get("seed") == null) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("type", "notice");
            n.put("uuid", UUID.randomUUID().toString());
            n.put("msg_type", 7); // the app's "new friend" notification
            n.put("content_type", 0);
            n.put("from_id", from);
            n.put("to_id", to);
            n.put("from_name", a.get("nickname"));
            n.put("avatar", a.get("avatar"));
            n.put("content", seed.get("greeting"));
            n.put("time", h.get("time"));
            deliver(to, n);
        }
        return "200";
    }

    private Map<String, Object> detail(Map<String, Object> me, Map<String, Object> other) {
        if (other == null) return result("404");
        long myId = id(me), otherId = id(other);
        Map<String, Object> h = find(hellos, myId, otherId);
        if (h == null) h = find(hellos, otherId, myId);
        long t = h == null ? System.currentTimeMillis() : num(h.get("time"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> q = question(other), r = result("200"), second = new LinkedHashMap<>();
        r.put("userInfo", view(other, me));
        r.put("to_user_id", otherId);
        r.put("firstmsg", h == null ? seed.get("greeting") : h.get("text"));
        r.put("firstmsg_time", f.format(new Date(t)));
        r.put("msg_time", f.format(new Date(t)));
        r.put("min_num", "1");
        second.put("chose_question", q == null ? "null" : q.get("question"));
        for (int k = 0; k < 3; k++) {
            second.put("chose" + (k + 1), q == null ? "" : ((List<?>) q.get("choices")).get(k));
            second.put("user_result" + (k + 1), q == null ? "" : ((List<?>) q.get("choices")).get(k));
            second.put("robot_result" + (k + 1), q == null ? "" : ((List<?>) q.get("replies")).get(k));
        }
        second.put("vip_result", q == null ? "" : q.get("vip"));
        r.putAll(second);
        r.put("robot_result", q == null ? "" : q.get("question"));
        r.put("robot_result_time", "5");
        r.put("vip_resulttiem", "10"); // seconds: the app parses it as an int (and as a time, which takes a number too)
        second.put("robot_resulttime", "5");
        second.put("vip_resulttiem", "10");
        r.put("secondmsg", second);
        return r;
    }

    private Map<String, Object> nearby(Map<String, Object> me, int page) {
        List<Map<String, Object>> c = new ArrayList<>();
        for (Map<String, Object> u : candidates(me)) if (u.get("lat") != null) c.add(u);
        double lat = 0, lon = 0;
        int n = 0;
        if (me.get("lat") != null) {
            lat = dbl(me.get("lat"));
            lon = dbl(me.get("lon"));
            n = 1;
        } else {
            // no location sent yet: the middle of the users of the same province
            for (Map<String, Object> u : c)
                if (str(u.get("userlocal")).equals(me.get("userlocal"))) {
                    lat += dbl(u.get("lat"));
                    lon += dbl(u.get("lon"));
                    n++;
                }
        }
        if (n == 0 && !c.isEmpty()) {
            lat = dbl(c.get(0).get("lat"));
            lon = dbl(c.get(0).get("lon"));
            n = 1;
        }
        final double la = lat / Math.max(n, 1), lo = lon / Math.max(n, 1);
        List<Map<String, Object>> v = views(c, me);
        for (Map<String, Object> u : v) {
            Map<String, Object> full = users.get(num(u.get("user_id")));
            u.put("distance", Math.round(distance(la, lo, dbl(full.get("lat")), dbl(full.get("lon"))) * 10) / 10.0);
        }
        v.sort(Comparator.comparingDouble(u -> (Double) u.get("distance")));
        Map<String, Object> r = result("200");
        r.put("users", new ArrayList<>(v.subList(Math.min(v.size(), (page - 1) * 10), Math.min(v.size(), page * 10))));
        return r;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> search(Map<String, Object> me, Map<String, String> p) {
        List<Map<String, Object>> c = new ArrayList<>();
        String local = str(p.get("local"));
        for (Map<String, Object> u : candidates(me)) {
            long age = age(u), height = num(u.get("shengao"));
            if ((local.isEmpty() || local.equals(u.get("userlocal")))
                    && (p.get("age_min") == null || age >= num(p.get("age_min")))
                    && (p.get("age_max") == null || age <= num(p.get("age_max")))
                    && (p.get("height_min") == null || height >= num(p.get("height_min")))
                    && (p.get("height_max") == null || height <= num(p.get("height_max")))) c.add(u);
        }
        int count = (int) Math.max(1, num(p.get("count"))), page = (int) Math.max(1, num(p.get("page")));
        Map<String, Object> r = result("200");
        r.put("users", views(c.subList(Math.min(c.size(), (page - 1) * count), Math.min(c.size(), page * count)), me));
        return r;
    }

    private Map<String, Object> nextOne(Map<String, Object> me) {
        List<Map<String, Object>> c = candidates(me);
        if (c.isEmpty()) return null;
        long k = num(me.get("next"));
        me.put("next", k + 1);
        return c.get((int) (k % c.size()));
    }

    /** Users of the other sex, neither side blacking the other, in id order. */
    private List<Map<String, Object>> candidates(Map<String, Object> me) {
        List<Map<String, Object>> l = new ArrayList<>();
        long myId = id(me);
        for (Map<String, Object> u : users.values())
            if (id(u) != myId && num(u.get("sex")) != num(me.get("sex")) && find(blacks, myId, id(u)) == null
                    && find(blacks, id(u), myId) == null) l.add(u);
        return l;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> question(Map<String, Object> u) {
        Object q = u.get("q");
        return q == null ? null : (Map<String, Object>) ((List<?>) seed.get("questions")).get((int) num(q));
    }

    private List<Map<String, Object>> views(List<Map<String, Object>> l, Map<String, Object> me) {
        List<Map<String, Object>> v = new ArrayList<>();
        for (Map<String, Object> u : l) v.add(view(u, me));
        return v;
    }

    /** A user as the app reads it (UserInfo/Users fields), with the viewer's hello/follow/black marks. */
    private Map<String, Object> view(Map<String, Object> u, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : u.entrySet())
            if (!HIDDEN.contains(e.getKey()) && !(e.getKey().equals("account") && u != me)) v.put(e.getKey(), e.getValue());
        long id = id(u), myId = id(me), age = age(u);
        for (String k : Arrays.asList("nianling", "age", "wnianling")) v.put(k, "" + age);
        v.put("local", u.get("userlocal"));
        int filled = 0, followers = 0;
        for (String k : PROFILE) if (!str(u.get(k)).isEmpty()) filled++;
        v.put("complete", filled * 100 / PROFILE.size());
        for (Map<String, Object> f : follows) if (num(f.get("to_id")) == id) followers++;
        v.put("followed_count", followers);
        boolean helloed = find(hellos, myId, id) != null;
        v.put("havehello", helloed ? 1 : 0);
        v.put("isHelloed", helloed);
        v.put("havefollow", find(follows, myId, id) != null ? 1 : 0);
        v.put("isBlacked", find(blacks, myId, id) != null);
        return v;
    }

    static long age(Map<String, Object> u) {
        try {
            String[] d = str(u.get("birthday")).split("-");
            LocalDate b = LocalDate.of(Integer.parseInt(d[0]), d.length > 1 ? Integer.parseInt(d[1]) : 1, d.length > 2 ? Integer.parseInt(d[2]) : 1);
            return Period.between(b, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> link(long from, long to) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from_id", from);
        m.put("to_id", to);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> l, long from, long to) {
        for (Map<String, Object> m : l) if (num(m.get("from_id")) == from && num(m.get("to_id")) == to) return m;
        return null;
    }

    static long id(Map<String, Object> u) {
        return num(u.get("user_id"));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static double dbl(Object o) {
        return ((Number) o).doubleValue();
    }

    /** A number from a Long, Double or numeric text (leading digits: "170cm" reads 170); 0 if none. */
    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        String s = str(o).replaceAll("^\\s*(-?\\d*).*$", "$1");
        return s.isEmpty() || "-".equals(s) ? 0 : Long.parseLong(s);
    }
}
