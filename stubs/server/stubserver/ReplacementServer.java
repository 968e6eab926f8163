/*
 * Stands in for the app's backend (news, leagues, clubs, login, comments, likes, favourites,
 * views, interests, competitions, predictions, market, name tables), the api-football v2 data API
 * and the video feed, which can't be reached here. One HTTP server on 127.0.0.1 answers all three
 * from the data file (system property "stubs.data", default "stubs/data.json") and keeps in memory
 * what the app posts while it runs. It also stands in for the backend's and the media hosts' public
 * folders: a GET for an image path gets a small plain placeholder PNG made here, one solid shape in
 * a colour taken from the path. Run: java stubserver.ReplacementServer <port>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static stubserver.FootballData.arr;
import static stubserver.FootballData.find;
import static stubserver.FootballData.obj;
import static stubserver.FootballData.toInt;

public class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final JsonObject data;
    private final FootballData football;
    private final Map<String, String> reactions = new HashMap<>(); // "user:new" -> like / dislike
    private final SecureRandom random = new SecureRandom();

    private ReplacementServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.football = new FootballData(data);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public static ReplacementServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject data;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(System.getProperty("stubs.data", "stubs/data.json"))),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        ReplacementServer s = new ReplacementServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Every GET whose path ends in an image extension gets a freshly drawn PNG with status
        // 200, typed image/png even for .jpg, .gif, .webp or .svg paths and even when no such file
        // exists. A real public folder serves the stored file with its own type and answers 404
        // for a missing one.
        if (ex.getRequestMethod().equals("GET") && path.matches("(?i).*\\.(png|jpe?g|gif|webp|svg)")) {
            byte[] png = placeholder(path);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        int code = 200;
        JsonElement body;
        try {
            String[] s = segments(ex.getRequestURI().getRawPath());
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                try (InputStream in = ex.getRequestBody()) {
                    String raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json")) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    } else {
                        params.putAll(form(raw));
                    }
                }
            }
            synchronized (this) {
                body = route(ex.getRequestMethod(), s, params, ex.getRequestHeaders().getFirst("X-RapidAPI-Key"));
            }
            if (body == null) {
                code = 404;
                body = obj("message", "Not Found");
            } else if (body.isJsonObject() && body.getAsJsonObject().has("_code")) {
                code = body.getAsJsonObject().remove("_code").getAsInt();
            }
        } catch (RuntimeException e) {
            code = 500;
            body = obj("message", "Server Error: " + e);
        }
        byte[] bytes = GSON.toJson(body).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 64 px square PNG filled with one colour taken from the path, so that two paths differ. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Random colour = new Random(path.hashCode());
        g.setColor(Color.getHSBColor(colour.nextFloat(), 0.5f + colour.nextFloat() * 0.4f, 0.5f + colour.nextFloat() * 0.4f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Path segments, decoded; a first segment ending in ".com" (a club's api1..3 host part) is dropped. */
    private static String[] segments(String rawPath) {
        List<String> s = new ArrayList<>();
        for (String p : rawPath.split("/")) if (!p.isEmpty()) s.add(decode(p));
        if (!s.isEmpty() && s.get(0).endsWith(".com")) s.remove(0);
        return s.toArray(new String[0]);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
            else m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Decodes a path segment, where "+" is itself. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JsonObject status(int code, JsonObject body) {
        body.addProperty("_code", code);
        return body;
    }

    private JsonElement route(String method, String[] s, Map<String, String> p, String key) {
        if (s.length == 0) return null;
        if (FootballData.isRoute(s)) {
            if (!method.equals("GET")) return status(405, obj("message", "Method Not Allowed"));
            // Any non-blank X-RapidAPI-Key is accepted here and its value is never checked. The
            // real RapidAPI gateway also rejects a key that is not valid or not subscribed to the
            // API.
            if (key == null || key.trim().isEmpty()) {
                return status(401, obj("message", "Missing or invalid X-RapidAPI-Key header"));
            }
            return football.answer(s);
        }
        if (s.length == 2 && s[0].equals("video-api") && s[1].equals("v1")) {
            return method.equals("GET") ? football.videos() : status(405, obj("message", "Method Not Allowed"));
        }
        if (s.length != 1) return null;
        String name = s[0];
        List<String> gets = Arrays.asList("transplayers", "transclubs", "transleagues", "leagues", "competitions",
                "latestnews", "fixednews");
        List<String> posts = Arrays.asList("clubsofleague", "login", "market", "myexpects", "favourite", "favourites",
                "addview", "addcomment", "comments", "interest", "like", "newsofclub", "newsofleague");
        if (!gets.contains(name) && !posts.contains(name)) return null;
        if (!method.equals(gets.contains(name) ? "GET" : "POST")) return status(405, obj("message", "Method Not Allowed"));
        switch (name) {
            case "transplayers":
                return ok("result", data.getAsJsonObject("names").get("players"));
            case "transclubs":
                return ok("result", data.getAsJsonObject("names").get("clubs"));
            case "transleagues":
                return ok("result", data.getAsJsonObject("names").get("leagues"));
            case "leagues":
                return ok("result", obj("data", leagues()));
            case "clubsofleague":
                return clubsOfLeague(p);
            case "login":
                return login(p);
            case "market":
                return market(p);
            case "myexpects":
                return myExpects(p);
            case "favourite":
                return favourite(p);
            case "favourites":
                return favourites(p);
            case "addview":
                return addView(p);
            case "addcomment":
                return addComment(p);
            case "comments":
                return comments(p);
            case "interest":
                return interest(p);
            case "like":
                return like(p);
            case "newsofclub":
                return newsOf(p, "club_id", football.club(toInt(p.getOrDefault("club_id", ""))), "club");
            case "newsofleague":
                return newsOf(p, "league_id", football.league(toInt(p.getOrDefault("league_id", ""))), "league");
            case "competitions":
                return ok("result", competitions());
            case "latestnews":
                return latestNews(p);
            default:
                return fixedNews();
        }
    }

    // ---- backend ----

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = obj("status", true, "message", "تمت العملية بنجاح");
        o.add(key, value);
        return o;
    }

    private static JsonObject fail(String message, JsonElement emptyResult) {
        JsonObject o = obj("status", false, "message", message);
        if (emptyResult != null) o.add("result", emptyResult);
        return o;
    }

    private static JsonObject done(boolean status, String message) {
        return obj("status", status, "message", message);
    }

    private JsonArray leagues() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("leagues")) {
            JsonObject l = e.getAsJsonObject();
            list.add(obj("id", l.get("id"), "ar_name", l.get("ar_name"), "en_name", l.get("en_name"), "image", l.get("image"),
                    "created_at", l.get("created_at"), "updated_at", l.get("updated_at")));
        }
        return list;
    }

    private JsonObject clubsOfLeague(Map<String, String> p) {
        JsonObject league = football.league(toInt(p.getOrDefault("league_id", "")));
        if (league == null) return fail("الدوري غير موجود", new JsonArray());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("clubs")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("league_id").equals(league.get("id"))) continue;
            list.add(obj("id", c.get("id"), "ar_name", c.get("ar_name"), "en_name", c.get("en_name"), "image", c.get("image"),
                    "league_id", c.get("league_id"), "api1", c.get("api1"), "api2", c.get("api2"), "api3", c.get("api3"),
                    "created_at", c.get("created_at"), "updated_at", c.get("updated_at")));
        }
        return ok("result", list);
    }

    private JsonObject user(Map<String, String> p) {
        return find(data.getAsJsonArray("users"), "id", toInt(p.getOrDefault("user_id", "")));
    }

    private JsonObject news(Map<String, String> p) {
        return find(data.getAsJsonArray("news"), "id", toInt(p.getOrDefault("new_id", "")));
    }

    private JsonObject login(Map<String, String> p) {
        String socialId = p.getOrDefault("social_id", "").trim();
        String type = p.getOrDefault("type", "").trim();
        if (socialId.isEmpty() || !(type.equals("facebook") || type.equals("gmail"))) {
            return fail("بيانات الدخول غير مكتملة: social_id و type (facebook او gmail) مطلوبة", new JsonArray());
        }
        JsonObject user = null;
        int maxId = 0;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            maxId = Math.max(maxId, u.get("id").getAsInt());
            if (u.get("social_id").getAsString().equals(socialId) && u.get("type").getAsString().equals(type)) user = u;
        }
        if (user == null) {
            byte[] token = new byte[20];
            random.nextBytes(token);
            StringBuilder hex = new StringBuilder();
            for (byte b : token) hex.append(String.format("%02x", b));
            user = obj("id", maxId + 1, "name", "", "email", "", "image", "", "social_id", socialId, "type", type,
                    "api_token", hex.toString(), "points", data.getAsJsonObject("settings").get("new_user_points"));
            data.getAsJsonArray("users").add(user);
        }
        for (String k : new String[]{"name", "email", "image"}) {
            if (!p.getOrDefault(k, "").trim().isEmpty()) user.addProperty(k, p.get(k).trim());
        }
        return ok("result", arr(obj("id", user.get("id"), "name", user.get("name"), "email", user.get("email"),
                "image", user.get("image"), "api_token", user.get("api_token"), "points", user.get("points"))));
    }

    private JsonObject market(Map<String, String> p) {
        if (user(p) == null) return fail("المستخدم غير موجود", null);
        return ok("result", obj("data", data.get("market")));
    }

    private JsonObject competition(int id) {
        JsonObject c = find(data.getAsJsonArray("competitions"), "id", id);
        JsonObject f = football.fixture(c.get("fixture_id").getAsInt());
        return obj("id", c.get("id"), "title", c.get("title"), "date", football.kickOff(f).format(FootballData.PLAIN_DATE),
                "status", c.get("status"), "fixture_id", c.get("fixture_id"),
                "club1", clubRef(f.get("home").getAsInt()), "club2", clubRef(f.get("away").getAsInt()));
    }

    private JsonObject clubRef(int id) {
        JsonObject c = football.club(id);
        return obj("id", c.get("id"), "ar_name", c.get("ar_name"), "en_name", c.get("en_name"), "image", c.get("image"));
    }

    private JsonArray competitions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("competitions")) list.add(competition(e.getAsJsonObject().get("id").getAsInt()));
        return list;
    }

    private JsonObject myExpects(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) return fail("المستخدم غير موجود", new JsonArray());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("expects")) {
            JsonObject x = e.getAsJsonObject();
            if (!x.get("user_id").equals(user.get("id"))) continue;
            list.add(obj("id", x.get("id"), "result", x.get("result"), "competition", competition(x.get("competition_id").getAsInt())));
        }
        return ok("result", list);
    }

    private JsonObject rowOf(String table, JsonObject user, String key, JsonElement value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").equals(user.get("id")) && o.get(key).equals(value)) return o;
        }
        return null;
    }

    private JsonObject favourite(Map<String, String> p) {
        JsonObject user = user(p), news = news(p);
        if (user == null) return done(false, "المستخدم غير موجود");
        if (news == null) return done(false, "الخبر غير موجود");
        JsonArray favs = data.getAsJsonArray("favourites");
        JsonObject row = rowOf("favourites", user, "new_id", news.get("id"));
        if (row != null) {
            favs.remove(row);
            return done(false, "تم الحذف من المفضلة");
        }
        int id = 0;
        for (JsonElement e : favs) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        favs.add(obj("id", id + 1, "user_id", user.get("id"), "new_id", news.get("id")));
        return done(true, "تمت الاضافة الى المفضلة");
    }

    private JsonObject favourites(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) return fail("المستخدم غير موجود", new JsonArray());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("user_id").equals(user.get("id"))) continue;
            JsonObject news = find(data.getAsJsonArray("news"), "id", f.get("new_id").getAsInt());
            list.add(obj("id", f.get("id"), "new_id", f.get("new_id"), "new", newsJson(news, user)));
        }
        return ok("result", list);
    }

    private JsonObject addView(Map<String, String> p) {
        JsonObject news = news(p);
        if (news == null) return done(false, "الخبر غير موجود");
        news.addProperty("views", news.get("views").getAsInt() + 1);
        return done(true, "تمت اضافة المشاهدة");
    }

    private JsonObject addComment(Map<String, String> p) {
        JsonObject user = user(p), news = news(p);
        String comment = p.getOrDefault("comment", "").trim();
        if (user == null) return done(false, "المستخدم غير موجود");
        if (news == null) return done(false, "الخبر غير موجود");
        if (comment.isEmpty()) return done(false, "التعليق فارغ");
        JsonArray comments = data.getAsJsonArray("comments");
        int id = 0;
        for (JsonElement e : comments) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        comments.add(obj("id", id + 1, "user_id", user.get("id"), "new_id", news.get("id"), "comment", comment));
        return done(true, "تمت اضافة التعليق");
    }

    private JsonObject comments(Map<String, String> p) {
        JsonObject news = news(p);
        if (news == null) return fail("الخبر غير موجود", new JsonArray());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("new_id").equals(news.get("id"))) rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> -c.get("id").getAsInt())); // newest first
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject u = find(data.getAsJsonArray("users"), "id", c.get("user_id").getAsInt());
            list.add(obj("id", c.get("id"), "comment", c.get("comment"),
                    "user", obj("id", u.get("id"), "first_name", u.get("name"), "image", u.get("image"))));
        }
        return ok("result", list);
    }

    private JsonObject interest(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject rss = find(data.getAsJsonArray("rss"), "id", toInt(p.getOrDefault("rssresource_id", "")));
        if (user == null) return done(false, "المستخدم غير موجود");
        if (rss == null) return done(false, "المصدر غير موجود");
        JsonObject row = rowOf("interests", user, "rss_id", rss.get("id"));
        if (row != null) {
            data.getAsJsonArray("interests").remove(row);
            return done(false, "تم الغاء متابعة المصدر");
        }
        data.getAsJsonArray("interests").add(obj("user_id", user.get("id"), "rss_id", rss.get("id")));
        return done(true, "تمت متابعة المصدر");
    }

    private JsonObject like(Map<String, String> p) {
        JsonObject user = user(p), news = news(p);
        String status = p.getOrDefault("status", "");
        if (user == null) return done(false, "المستخدم غير موجود");
        if (news == null) return done(false, "الخبر غير موجود");
        if (!status.equals("like") && !status.equals("dislike")) return done(false, "status: like او dislike");
        String k = user.get("id") + ":" + news.get("id");
        String before = reactions.put(k, status);
        if (status.equals(before)) return done(true, "تم التسجيل من قبل");
        if (before != null) {
            String count = before.equals("like") ? "likes" : "dislikes";
            news.addProperty(count, Math.max(0, news.get(count).getAsInt() - 1));
        }
        String count = status.equals("like") ? "likes" : "dislikes";
        news.addProperty(count, news.get(count).getAsInt() + 1);
        return done(true, status.equals("like") ? "تم الاعجاب بالخبر" : "تم عدم الاعجاب بالخبر");
    }

    /** A news item as the app reads it; is_interest is for the given user (null: nobody). */
    private JsonObject newsJson(JsonObject n, JsonObject user) {
        JsonObject rss = find(data.getAsJsonArray("rss"), "id", n.get("rss_id").getAsInt());
        String date = ZonedDateTime.now().minusHours(n.get("hours_ago").getAsInt()).format(FootballData.PLAIN_DATE);
        boolean interest = user != null && rowOf("interests", user, "rss_id", rss.get("id")) != null;
        return obj("id", n.get("id"), "new_title", n.get("new_title"), "new_description", n.get("new_description"),
                "new_image", n.get("new_image"), "new_link", n.get("new_link"), "new_date", date,
                "site_title", rss.get("name"), "site_link", rss.get("link"), "link_id", rss.get("id"),
                "club_id", n.get("club_id"), "league_id", n.get("league_id"),
                "views", n.get("views"), "likes", n.get("likes"), "dislikes", n.get("dislikes"), "fixed", n.get("fixed"),
                "created_at", date, "updated_at", date,
                "rss", obj("id", rss.get("id"), "name", rss.get("name"), "description", rss.get("description"),
                        "image", rss.get("image"), "link", rss.get("link"), "club_id", rss.get("club_id"),
                        "league_id", rss.get("league_id"), "is_interest", interest ? 1 : 0,
                        "created_at", rss.get("created_at"), "updated_at", rss.get("updated_at")));
    }

    /** News items with key == value (any when key is null), newest first. */
    private List<JsonObject> newsWhere(String key, JsonElement value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (key == null || n.get(key).equals(value)) list.add(n);
        }
        list.sort(Comparator.comparingInt(n -> n.get("hours_ago").getAsInt()));
        return list;
    }

    /** One page of a list: [current_page, last_page, per_page, total] and the page's items. */
    private JsonArray page(List<JsonObject> all, int page, int size, JsonObject user, int[] info) {
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(newsJson(all.get(i), user));
        info[0] = page;
        info[1] = last;
        info[2] = size;
        info[3] = all.size();
        return items;
    }

    private int pageParam(Map<String, String> p) {
        int page = toInt(p.getOrDefault("page", "1"));
        return page < 1 ? 1 : page;
    }

    private JsonObject newsOf(Map<String, String> p, String key, JsonObject owner, String what) {
        int[] info = new int[4];
        int size = data.getAsJsonObject("settings").getAsJsonObject("page_size").get(what).getAsInt();
        if (owner == null) {
            return fail(what.equals("club") ? "النادي غير موجود" : "الدوري غير موجود",
                    obj("current_page", 1, "last_page", 1, "per_page", size, "total", 0, "data", new JsonArray()));
        }
        JsonArray items = page(newsWhere(key, owner.get("id")), pageParam(p), size, user(p), info);
        return ok("result", obj("current_page", info[0], "last_page", info[1], "per_page", info[2], "total", info[3], "data", items));
    }

    private JsonObject latestNews(Map<String, String> p) {
        int[] info = new int[4];
        int size = data.getAsJsonObject("settings").getAsJsonObject("page_size").get("latest").getAsInt();
        JsonArray items = page(newsWhere(null, null), pageParam(p), size, null, info);
        return obj("status", true, "msg", "اخر الاخبار", "pagination",
                obj("current_page", info[0], "last_page", info[1], "per_page", info[2], "total", info[3]), "result", items);
    }

    private JsonObject fixedNews() {
        JsonArray list = new JsonArray();
        for (JsonObject n : newsWhere("fixed", new JsonPrimitive(1))) list.add(newsJson(n, null));
        return ok("result", list);
    }
}
