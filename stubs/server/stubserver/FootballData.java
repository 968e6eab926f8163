/*
 * Stands in for the api-football v2 data API and the video feed (highlights), which can't be
 * reached here. Part of the replacement server (see ReplacementServer): it computes each answer
 * from the data file (stubs/data.json) by the request's path; fixture dates are relative to today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FootballData {
    static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    static final DateTimeFormatter VIDEO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    static final DateTimeFormatter PLAIN_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final String[] STATISTICS = {"Shots on Goal", "Shots off Goal", "Total Shots", "Blocked Shots",
            "Shots insidebox", "Shots outsidebox", "Fouls", "Corner Kicks", "Offsides", "Ball Possession",
            "Yellow Cards", "Red Cards", "Goalkeeper Saves", "Total passes", "Passes accurate", "Passes %"};

    private final JsonObject data;

    FootballData(JsonObject data) {
        this.data = data;
    }

    // ---- lookups ----

    JsonObject league(int id) {
        return find(data.getAsJsonArray("leagues"), "id", id);
    }

    JsonObject club(int id) {
        return find(data.getAsJsonArray("clubs"), "id", id);
    }

    JsonObject fixture(int id) {
        return find(data.getAsJsonArray("fixtures"), "fixture_id", id);
    }

    static JsonObject find(JsonArray array, String key, int id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    private JsonObject player(int id) {
        for (JsonElement c : data.getAsJsonArray("clubs")) {
            JsonObject p = find(c.getAsJsonObject().getAsJsonArray("players"), "player_id", id);
            if (p != null) return p;
        }
        return null;
    }

    private String playerName(JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        JsonObject p = player(id.getAsInt());
        return p == null ? null : p.get("player_name").getAsString();
    }

    /** The kick-off of a fixture: today (server clock) plus its day_offset, at its time. */
    ZonedDateTime kickOff(JsonObject f) {
        LocalDate day = LocalDate.now().plusDays(f.get("day_offset").getAsInt());
        return ZonedDateTime.of(day, LocalTime.parse(f.get("time").getAsString()), ZoneId.systemDefault());
    }

    private boolean finished(JsonObject f) {
        return "FT".equals(f.get("statusShort").getAsString());
    }

    private List<JsonObject> fixtures() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("fixtures")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing(this::kickOff));
        return list;
    }

    private JsonArray events(JsonObject f) {
        return f.has("events") ? f.getAsJsonArray("events") : new JsonArray();
    }

    /** Goals of a team in a fixture counted from its "Goal" events up to a minute; null before kick-off. */
    private Integer goals(JsonObject f, int team, int upTo) {
        if (!f.has("events")) return null;
        int n = 0;
        for (JsonElement e : events(f)) {
            JsonObject ev = e.getAsJsonObject();
            if (isGoal(ev) && ev.get("team_id").getAsInt() == team && ev.get("elapsed").getAsInt() <= upTo) n++;
        }
        return n;
    }

    private static boolean isGoal(JsonObject ev) {
        return "Goal".equals(ev.get("type").getAsString()) && !"Missed Penalty".equals(ev.get("detail").getAsString());
    }

    // ---- JSON pieces ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject api(String listKey, JsonElement list, int results) {
        return obj("api", obj("results", results, listKey, list));
    }

    private JsonObject team(int id) {
        JsonObject c = club(id);
        return obj("team_id", id, "team_name", c.get("en_name"), "logo", c.get("logo"));
    }

    private String roundName(int round) {
        return "Regular Season - " + round;
    }

    JsonObject fixtureJson(JsonObject f, boolean details) {
        JsonObject league = league(f.get("league_id").getAsInt());
        int home = f.get("home").getAsInt();
        int away = f.get("away").getAsInt();
        ZonedDateTime when = kickOff(f);
        Integer gh = goals(f, home, 200), ga = goals(f, away, 200);
        String ht = gh == null ? null : goals(f, home, 45) + "-" + goals(f, away, 45);
        String ft = gh == null ? null : gh + "-" + ga;
        JsonObject o = obj("fixture_id", f.get("fixture_id"), "league_id", f.get("league_id"),
                "league", obj("name", league.get("en_name"), "country", league.get("country"),
                        "logo", league.get("logo"), "flag", league.get("flag")),
                "event_date", when.format(EVENT_DATE), "event_timestamp", when.toEpochSecond(),
                "round", roundName(f.get("round").getAsInt()),
                "status", f.get("status"), "statusShort", f.get("statusShort"),
                "elapsed", finished(f) ? 90 : 0,
                "venue", f.get("venue"), "referee", f.get("referee"),
                "homeTeam", team(home), "awayTeam", team(away),
                "goalsHomeTeam", gh, "goalsAwayTeam", ga,
                "score", obj("halftime", ht, "fulltime", ft, "extratime", null, "penalty", null));
        if (details) {
            JsonArray events = new JsonArray();
            for (JsonElement e : events(f)) {
                JsonObject ev = e.getAsJsonObject();
                boolean subst = "subst".equals(ev.get("type").getAsString());
                JsonElement assistId = subst ? ev.get("in_id") : ev.get("assist_id");
                events.add(obj("elapsed", ev.get("elapsed"), "team_id", ev.get("team_id"),
                        "teamName", club(ev.get("team_id").getAsInt()).get("en_name"),
                        "player_id", ev.get("player_id"), "player", playerName(ev.get("player_id")),
                        "assist_id", assistId, "assist", playerName(assistId),
                        "type", ev.get("type"), "detail", subst ? playerName(assistId) : ev.get("detail").getAsString()));
            }
            o.add("events", events);
            JsonObject lineups = new JsonObject();
            if (f.has("lineups")) {
                for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("lineups").entrySet()) {
                    JsonObject c = club(Integer.parseInt(e.getKey()));
                    JsonObject l = e.getValue().getAsJsonObject();
                    lineups.add(c.get("en_name").getAsString(), obj(
                            "coach", c.getAsJsonObject("coach").get("name"), "coach_id", c.getAsJsonObject("coach").get("id"),
                            "formation", l.get("formation"),
                            "startXI", lineupPlayers(c, l.getAsJsonArray("startXI")),
                            "substitutes", lineupPlayers(c, l.getAsJsonArray("substitutes"))));
                }
            }
            o.add("lineups", lineups);
        }
        return o;
    }

    private JsonArray lineupPlayers(JsonObject club, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = player(id.getAsInt());
            out.add(obj("team_id", club.get("id"), "player_id", p.get("player_id"), "player", p.get("player_name"),
                    "number", p.get("number"), "pos", p.get("position").getAsString().substring(0, 1)
                            .replace("A", "F")));
        }
        return out;
    }

    // ---- answers (path segments after the optional "<host>.com" one) ----

    /** Returns the answer for an api-football path, or null when the path is not one of its routes. */
    JsonObject answer(String[] s) {
        if (s.length == 3 && s[0].equals("fixtures") && s[1].equals("id")) {
            JsonArray list = new JsonArray();
            JsonObject f = fixture(toInt(s[2]));
            if (f != null) list.add(fixtureJson(f, true));
            return api("fixtures", list, list.size());
        }
        if (s.length == 3 && s[0].equals("fixtures") && s[1].equals("rounds")) {
            JsonArray list = new JsonArray();
            List<Integer> rounds = new ArrayList<>();
            for (JsonObject f : fixtures()) {
                int r = f.get("round").getAsInt();
                if (f.get("league_id").getAsInt() == toInt(s[2]) && !rounds.contains(r)) rounds.add(r);
            }
            rounds.sort(null);
            for (int r : rounds) list.add(roundName(r).replace(' ', '_'));
            return api("fixtures", list, list.size());
        }
        if (s.length == 4 && s[0].equals("fixtures") && s[1].equals("league")) {
            int league = toInt(s[2]);
            LocalDate date = s[3].matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? LocalDate.parse(s[3], QUERY_DATE) : null;
            JsonArray list = new JsonArray();
            for (JsonObject f : fixtures()) {
                if (f.get("league_id").getAsInt() != league) continue;
                boolean match = date != null ? kickOff(f).toLocalDate().equals(date)
                        : roundName(f.get("round").getAsInt()).equals(s[3].replace('_', ' '));
                if (match) list.add(fixtureJson(f, false));
            }
            return api("fixtures", list, list.size());
        }
        if (s.length == 3 && s[0].equals("fixtures") && s[1].equals("team")) {
            JsonArray list = new JsonArray();
            int team = toInt(s[2]);
            for (JsonObject f : fixtures()) {
                if (f.get("home").getAsInt() == team || f.get("away").getAsInt() == team) list.add(fixtureJson(f, false));
            }
            return api("fixtures", list, list.size());
        }
        if (s.length == 3 && s[0].equals("statistics") && s[1].equals("fixture")) {
            JsonObject f = fixture(toInt(s[2]));
            if (f == null || !f.has("statistics")) return api("statistics", new JsonArray(), 0);
            return api("statistics", statistics(f), STATISTICS.length);
        }
        if (s.length == 2 && s[0].equals("leagueTable")) {
            JsonArray groups = new JsonArray();
            JsonObject league = league(toInt(s[1]));
            if (league != null) groups.add(standings(league));
            return api("standings", groups, groups.size());
        }
        if (s.length == 2 && s[0].equals("topscorers")) {
            JsonArray list = topScorers(toInt(s[1]));
            return api("topscorers", list, list.size());
        }
        if (s.length == 3 && s[0].equals("coachs") && s[1].equals("team")) {
            JsonArray list = new JsonArray();
            JsonObject c = club(toInt(s[2]));
            if (c != null) {
                JsonObject coach = c.getAsJsonObject("coach");
                list.add(obj("id", coach.get("id"), "name", coach.get("name"), "firstname", coach.get("firstname"),
                        "lastname", coach.get("lastname"), "age", coach.get("age"), "nationality", coach.get("nationality"),
                        "team", obj("id", c.get("id"), "name", c.get("en_name"))));
            }
            return api("coachs", list, list.size());
        }
        if (s.length == 4 && s[0].equals("players") && s[1].equals("squad")) {
            JsonArray list = new JsonArray();
            JsonObject c = club(toInt(s[2]));
            if (c != null && s[3].equals(data.getAsJsonObject("settings").get("season").getAsString())) {
                for (JsonElement e : c.getAsJsonArray("players")) {
                    JsonObject p = e.getAsJsonObject();
                    list.add(obj("player_id", p.get("player_id"), "player_name", p.get("player_name"),
                            "firstname", p.get("firstname"), "lastname", p.get("lastname"), "number", p.get("number"),
                            "position", p.get("position"), "age", p.get("age"), "nationality", p.get("nationality")));
                }
            }
            return api("players", list, list.size());
        }
        return null;
    }

    /** The routes of this API, whatever their ids; used to tell a bad key from an unknown path. */
    static boolean isRoute(String[] s) {
        return s.length >= 2 && (s[0].equals("fixtures") || s[0].equals("statistics") || s[0].equals("leagueTable")
                || s[0].equals("topscorers") || s[0].equals("coachs") || s[0].equals("players"));
    }

    private JsonObject statistics(JsonObject f) {
        JsonObject st = f.getAsJsonObject("statistics");
        int home = f.get("home").getAsInt();
        int[] yellow = new int[2], red = new int[2];
        for (JsonElement e : events(f)) {
            JsonObject ev = e.getAsJsonObject();
            if (!"Card".equals(ev.get("type").getAsString())) continue;
            int side = ev.get("team_id").getAsInt() == home ? 0 : 1;
            if (ev.get("detail").getAsString().contains("Yellow")) yellow[side]++;
            else red[side]++;
        }
        JsonObject out = new JsonObject();
        for (String key : STATISTICS) {
            String h, a;
            if (key.equals("Total Shots")) {
                h = "" + (v(st, "Shots on Goal", 0) + v(st, "Shots off Goal", 0) + v(st, "Blocked Shots", 0));
                a = "" + (v(st, "Shots on Goal", 1) + v(st, "Shots off Goal", 1) + v(st, "Blocked Shots", 1));
            } else if (key.equals("Yellow Cards")) {
                h = "" + yellow[0];
                a = "" + yellow[1];
            } else if (key.equals("Red Cards")) {
                h = "" + red[0];
                a = "" + red[1];
            } else if (key.equals("Passes %")) {
                h = v(st, "Passes accurate", 0) * 100 / v(st, "Total passes", 0) + "%";
                a = v(st, "Passes accurate", 1) * 100 / v(st, "Total passes", 1) + "%";
            } else {
                String unit = key.equals("Ball Possession") ? "%" : "";
                h = v(st, key, 0) + unit;
                a = v(st, key, 1) + unit;
            }
            out.add(key, obj("home", h, "away", a));
        }
        return out;
    }

    private static int v(JsonObject st, String key, int side) {
        return st.getAsJsonArray(key).get(side).getAsInt();
    }

    private JsonArray standings(JsonObject league) {
        int leagueId = league.get("id").getAsInt();
        Map<Integer, int[][]> table = new LinkedHashMap<>(); // [all, home, away] x [played, win, draw, lose, for, against]
        Map<Integer, StringBuilder> forme = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("clubs")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("league_id").getAsInt() != leagueId) continue;
            table.put(c.get("id").getAsInt(), new int[3][6]);
            forme.put(c.get("id").getAsInt(), new StringBuilder());
        }
        for (JsonObject f : fixtures()) {
            if (f.get("league_id").getAsInt() != leagueId || !finished(f)) continue;
            int home = f.get("home").getAsInt(), away = f.get("away").getAsInt();
            int gh = goals(f, home, 200), ga = goals(f, away, 200);
            count(table.get(home), 1, gh, ga, forme.get(home));
            count(table.get(away), 2, ga, gh, forme.get(away));
        }
        List<Integer> order = new ArrayList<>(table.keySet());
        order.sort(Comparator.comparingInt((Integer id) -> -points(table.get(id)))
                .thenComparingInt(id -> -(table.get(id)[0][4] - table.get(id)[0][5]))
                .thenComparingInt(id -> -table.get(id)[0][4])
                .thenComparing(id -> club(id).get("en_name").getAsString()));
        JsonArray group = new JsonArray();
        int rank = 1;
        for (int id : order) {
            int[][] t = table.get(id);
            String form = forme.get(id).toString();
            group.add(obj("rank", rank++, "team_id", id, "teamName", club(id).get("en_name"), "logo", club(id).get("logo"),
                    "group", league.get("en_name"), "forme", form.substring(Math.max(0, form.length() - 5)),
                    "status", "same", "description", null,
                    "all", side(t[0]), "home", side(t[1]), "away", side(t[2]),
                    "goalsDiff", t[0][4] - t[0][5], "points", points(t),
                    "lastUpdate", LocalDate.now().toString()));
        }
        return group;
    }

    private static void count(int[][] t, int venue, int scored, int conceded, StringBuilder forme) {
        int result = scored > conceded ? 1 : scored == conceded ? 2 : 3;
        for (int[] row : new int[][]{t[0], t[venue]}) {
            row[0]++;
            row[result]++;
            row[4] += scored;
            row[5] += conceded;
        }
        forme.append(result == 1 ? 'W' : result == 2 ? 'D' : 'L');
    }

    private static int points(int[][] t) {
        return t[0][1] * 3 + t[0][2];
    }

    private static JsonObject side(int[] r) {
        return obj("matchsPlayed", r[0], "win", r[1], "draw", r[2], "lose", r[3], "goalsFor", r[4], "goalsAgainst", r[5]);
    }

    private JsonArray topScorers(int leagueId) {
        Map<Integer, int[]> count = new LinkedHashMap<>(); // player -> [goals, assists, team]
        for (JsonObject f : fixtures()) {
            if (f.get("league_id").getAsInt() != leagueId) continue;
            for (JsonElement e : events(f)) {
                JsonObject ev = e.getAsJsonObject();
                if (!isGoal(ev) || "Own Goal".equals(ev.get("detail").getAsString())) continue;
                int team = ev.get("team_id").getAsInt();
                count.computeIfAbsent(ev.get("player_id").getAsInt(), k -> new int[]{0, 0, team})[0]++;
                if (ev.has("assist_id") && !ev.get("assist_id").isJsonNull()) {
                    count.computeIfAbsent(ev.get("assist_id").getAsInt(), k -> new int[]{0, 0, team})[1]++;
                }
            }
        }
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : count.entrySet()) if (e.getValue()[0] > 0) ids.add(e.getKey());
        ids.sort(Comparator.comparingInt((Integer id) -> -count.get(id)[0]).thenComparingInt(id -> -count.get(id)[1])
                .thenComparing(id -> player(id).get("player_name").getAsString()));
        JsonArray list = new JsonArray();
        for (int id : ids) {
            JsonObject p = player(id);
            int[] c = count.get(id);
            list.add(obj("player_id", id, "player_name", p.get("player_name"), "firstname", p.get("firstname"),
                    "lastname", p.get("lastname"), "position", p.get("position"), "nationality", p.get("nationality"),
                    "team_id", c[2], "team_name", club(c[2]).get("en_name"),
                    "goals", obj("total", c[0], "assists", c[1])));
        }
        return list;
    }

    /** The video feed: highlights of finished fixtures named in the data's "videos". */
    JsonArray videos() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject f = fixture(v.get("fixture_id").getAsInt());
            JsonObject home = club(f.get("home").getAsInt()), away = club(f.get("away").getAsInt());
            JsonObject league = league(f.get("league_id").getAsInt());
            String embed = "<div style='width:100%;height:0px;position:relative;padding-bottom:56.250%;'>"
                    + "<iframe src='https://videos.example.org/embed/" + v.get("embed_id").getAsString() + "/' frameborder='0'"
                    + " width='100%' height='100%' allowfullscreen style='width:100%;height:100%;position:absolute;left:0px;top:0px;"
                    + "overflow:hidden;'></iframe></div>";
            list.add(obj("title", home.get("en_name").getAsString() + " - " + away.get("en_name").getAsString(),
                    "embed", embed, "url", "https://videos.example.org/match/" + f.get("fixture_id").getAsString() + "/",
                    "thumbnail", v.get("thumbnail"), "date", kickOff(f).format(VIDEO_DATE),
                    "side1", obj("name", home.get("en_name"), "url", "https://videos.example.org/team/" + home.get("id").getAsString() + "/"),
                    "side2", obj("name", away.get("en_name"), "url", "https://videos.example.org/team/" + away.get("id").getAsString() + "/"),
                    "competition", obj("id", league.get("id"),
                            "name", league.get("country").getAsString().toUpperCase() + ": " + league.get("en_name").getAsString(),
                            "url", "https://videos.example.org/league/" + league.get("id").getAsString() + "/"),
                    "videos", arr(obj("title", "Highlights", "embed", embed))));
        }
        return list;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) a.add(i);
        return a;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
