/*
 * Stand-in (stubs/server): the small replacement of every server the app talks to (its news API on
 * several hosts, the rewards store on the fixed IP, the video-media API, images), run in-process
 * for tests and the launcher. State lives in memory, seeded from stubs/server/seed.json.
 * The app's URLs stay as written: start() points the JVM's http proxy at this server, and maps
 * https to plain http through that proxy.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Http.Reply;
import stubserver.Http.Req;

public final class StubServer {

    public static final String API = "http://api.newsapp.example/api/v5/";

    private static StubServer instance;

    /** A route's work: returns a Reply, or any object sent as JSON with code 200. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class User {
        public String username, password, ldap_id, user_id, display_name, email, facebook_id, avatar;
        public String service = "tnp_free";
        public String start_up = "";
        /** Points spent in the rewards store. */
        public int spent;
        /** uuid -> device fields, one per device that logged in. */
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    }

    public static final class Session {
        public final User user;
        public final String token, uuid, sessionKey;

        Session(User user, String token, String uuid, String sessionKey) {
            this.user = user;
            this.token = token;
            this.uuid = uuid;
            this.sessionKey = sessionKey;
        }
    }

    public static final class Comment {
        public final User user;
        public final String text;
        public final long time;

        Comment(User user, String text, long time) {
            this.user = user;
            this.text = text;
            this.time = time;
        }
    }

    /** Points earned by a user at a time (likes, comments, seed). */
    public static final class Earning {
        public final User user;
        public final int points;
        public final long time;

        Earning(User user, int points, long time) {
            this.user = user;
            this.points = points;
            this.time = time;
        }
    }

    private final HttpServer http;
    private final File dir;
    private final List<Object[]> routes = new ArrayList<>();
    private final List<String> imageNames = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Earning> earnings = new ArrayList<>();
    /** "news:1", "mytnp:3", "tipoff:5" -> usernames that like it. */
    public final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** Same keys -> comments, oldest first. */
    public final Map<String, List<Comment>> comments = new LinkedHashMap<>();
    /** Uploaded files by URL path ("/uploads/..."). */
    public final Map<String, Http.Upload> uploads = new LinkedHashMap<>();
    /** "METHOD url" of each request served; tests read it while the server adds to it. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> awarded = new HashSet<>();
    /** Points a like and a comment earn. */
    int likePoints, commentPoints;
    /** GET system/news_free: 1 lets free users read paid articles. */
    public int paidConfig;

    public JsonObject seed;
    public AccountApi account;
    public NewsApi news;
    public MyTnpApi mytnp;
    public TipoffApi tipoff;
    public GamesApi games;
    public RewardsStoreApi store;
    public MediaApi media;

    private StubServer(File dir) throws IOException {
        this.dir = dir;
        File[] pngs = new File(dir, "images").listFiles((d, n) -> n.endsWith(".png"));
        Arrays.sort(pngs);
        for (File f : pngs) {
            imageNames.add(f.getName().replace(".png", ""));
            images.add(Files.readAllBytes(f.toPath()));
        }
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", ex -> {
            Reply reply;
            try {
                Req r = Http.read(ex);
                requests.add(r.method + " " + r.url);
                synchronized (this) {
                    reply = dispatch(r);
                }
            } catch (Exception e) {
                reply = Reply.json(500, Http.fail("Server error: " + e));
            }
            Http.send(ex, reply);
        });
        http.start();
    }

    /**
     * Starts the server once per class loader, on a free loopback port, and points the JVM's
     * network settings at it. Returns the port.
     */
    public static synchronized int start() {
        if (instance == null) {
            try {
                instance = new StubServer(dataDir());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        installNetwork(instance.port());
        return instance.port();
    }

    public static StubServer get() {
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private static File dataDir() {
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        if (!new File(dir, "seed.json").exists()) {
            // target/test-classes -> project root
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().getPath());
            dir = new File(classes.getParentFile().getParentFile(), "stubs/server");
        }
        return dir;
    }

    private static void installNetwork(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new PlainHttps() : null);
        } catch (Error alreadySet) {
            // set once per JVM, possibly from another class loader; its handler reads the same properties
        }
    }

    /** Opens https URLs as plain http; the http proxy properties then lead to this server. */
    static final class PlainHttps extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }

    /** Forgets all state and seeds it again from seed.json. */
    public synchronized void reset() {
        try (Reader in = Files.newBufferedReader(new File(dir, "seed.json").toPath())) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        routes.clear();
        users.clear();
        sessions.clear();
        earnings.clear();
        likes.clear();
        comments.clear();
        uploads.clear();
        awarded.clear();
        paidConfig = 0;
        JsonObject points = seed.getAsJsonObject("points_for");
        likePoints = points.get("like").getAsInt();
        commentPoints = points.get("comment").getAsInt();
        account = new AccountApi(this, seed);
        news = new NewsApi(this, seed);
        mytnp = new MyTnpApi(this, seed);
        tipoff = new TipoffApi(this, seed);
        games = new GamesApi(this, seed);
        store = new RewardsStoreApi(this, seed);
        media = new MediaApi(this, seed);
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(regex), handler});
    }

    private Reply dispatch(Req r) throws Exception {
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.key);
            if (route[0].equals(r.method) && m.matches()) {
                r.match = m;
                r.session = sessions.get(r.param("access_token"));
                r.user = r.session == null ? null : r.session.user;
                Object out = ((Handler) route[2]).handle(r);
                return out instanceof Reply ? (Reply) out : Reply.json(200, out);
            }
        }
        if (r.key.startsWith("api/") || r.key.startsWith("store/") || r.key.startsWith("media/media/")) {
            return Reply.json(404, Http.fail("Not found"));
        }
        return image(r.path);
    }

    /** Serves an uploaded file, or one of the seed pictures (by name, else picked by the path). */
    Reply image(String path) {
        Http.Upload up = uploads.get(path);
        if (up != null) {
            return new Reply(200, up.type.isEmpty() ? "image/jpeg" : up.type, up.bytes);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        int i = imageNames.indexOf(name);
        return new Reply(200, "image/png", images.get(i >= 0 ? i : Math.floorMod(path.hashCode(), images.size())));
    }

    /** Keeps an upload and returns the URL it is served at. */
    String store(Http.Upload up) {
        String path = "/uploads/" + (uploads.size() + 1) + "-" + up.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, up);
        return "http://api.newsapp.example" + path;
    }

    // ---- users, points ----

    public synchronized User user(String username) {
        return users.get(username);
    }

    User userByLdap(String ldapId) {
        for (User u : users.values()) {
            if (u.ldap_id.equals(ldapId)) {
                return u;
            }
        }
        return null;
    }

    User userById(String userId) {
        for (User u : users.values()) {
            if (u.user_id.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for a user on a device, as a login does; returns it. */
    public synchronized Session login(String username, String uuid) {
        User u = users.get(username);
        Session s = new Session(u, "tok-" + java.util.UUID.randomUUID(), uuid, "sk-" + java.util.UUID.randomUUID());
        sessions.put(s.token, s);
        return s;
    }

    /** The access tokens a user now holds. */
    public synchronized List<String> tokens(String username) {
        List<String> out = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user.username.equals(username)) {
                out.add(s.token);
            }
        }
        return out;
    }

    public synchronized void setPaidConfig(int value) {
        paidConfig = value;
    }

    /** A premium user's service is "tnp_premium"; users are free ("tnp_free") otherwise. */
    public synchronized void setPremium(String username, boolean premium) {
        users.get(username).service = premium ? "tnp_premium" : "tnp_free";
    }

    /** Points earned since a time. */
    public synchronized int earned(User u, long since) {
        int sum = 0;
        for (Earning e : earnings) {
            if (e.user == u && e.time >= since) {
                sum += e.points;
            }
        }
        return sum;
    }

    /** Points a user can still spend: earned minus spent. */
    public synchronized int balance(String username) {
        User u = users.get(username);
        return earned(u, 0) - u.spent;
    }

    /** Users ranked by points earned since a time, most first; those with none left out. */
    List<User> ranking(long since) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (earned(u, since) > 0) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparingInt((User u) -> -earned(u, since)));
        return out;
    }

    /** Start of today (daily), of this month (monthly), or 0. */
    static long periodStart(String filter) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (filter.equals("monthly")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return filter.equals("daily") || filter.equals("monthly") ? c.getTimeInMillis() : 0;
    }

    /** The user as the login, auto-login, detail and profile replies carry it. */
    JsonObject userJson(User u, Session s) {
        int rank = ranking(0).indexOf(u) + 1;
        JsonObject o = Http.obj("ldap_id", u.ldap_id, "username", u.username, "display_name", u.display_name,
                "avatar", u.avatar, "service", u.service, "userId", u.user_id, "user_id", u.user_id,
                "points", String.valueOf(balance(u.username)), "rank", rank == 0 ? "-" : String.valueOf(rank),
                "start_up", u.start_up);
        if (s != null) {
            o.addProperty("access_token", s.token);
            o.addProperty("sessionKey", s.sessionKey);
            o.addProperty("session_key", s.sessionKey);
        }
        return o;
    }

    /** Gives points once per (user, thing) for likes, each time for comments; returns the points. */
    private int award(User u, int points, String once) {
        if (points <= 0 || (once != null && !awarded.add(u.username + "|" + once))) {
            return 0;
        }
        earnings.add(new Earning(u, points, System.currentTimeMillis()));
        return points;
    }

    // ---- likes and comments, shared by news, my tnp and tip-offs ----

    public synchronized Set<String> likers(String key) {
        return likes.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public synchronized List<Comment> comments(String key) {
        return comments.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Likes, or takes back the like; the reply says which, with the points earned. */
    JsonObject toggleLike(String key, User u, int base) {
        Set<String> set = likers(key);
        boolean liked = set.add(u.username);
        if (!liked) {
            set.remove(u.username);
        }
        JsonObject o = Http.ok("action", liked ? "like" : "unlike", "num_like", base + set.size());
        int p = liked ? award(u, likePoints, "like " + key) : 0;
        if (p > 0) {
            o.addProperty("point", p);
        }
        return o;
    }

    /** "Post not found." and the like, for a kind of item: "post", "tip-off", "article". */
    static String notFound(String noun) {
        return Character.toUpperCase(noun.charAt(0)) + noun.substring(1) + " not found.";
    }

    /** The caller likes the item (null when unknown) under key, or takes the like back. */
    JsonObject like(Req r, String key, JsonObject item, String noun) {
        if (r.user == null || item == null) {
            return Http.fail(r.user == null ? "Please log in to like this " + noun + "." : notFound(noun));
        }
        return toggleLike(key, r.user, item.get("likes").getAsInt());
    }

    /** The caller comments on the item under key, when it exists. */
    JsonObject comment(Req r, String key, boolean exists, String noun) {
        if (r.user == null || !exists) {
            return Http.fail(r.user == null ? "Please log in to comment." : notFound(noun));
        }
        if (r.param("comment").isEmpty()) {
            return Http.fail("Please enter a comment.");
        }
        comments(key).add(new Comment(r.user, r.param("comment"), System.currentTimeMillis()));
        return Http.ok("message", "Your comment has been posted.", "point", award(r.user, commentPoints, null));
    }

    /**
     * The routes posts and tip-offs share under api/{kind}/: details (which count a view), like, and
     * the comments; the item's id comes in the idParam parameter.
     */
    void itemRoutes(String kind, Map<String, JsonObject> items, String idParam, String idField, String noun) {
        route("GET", "api/" + kind + "/detail/(\\d+)", r -> {
            JsonObject item = items.get(r.group(1));
            if (item == null) {
                return Http.fail(notFound(noun));
            }
            item.addProperty("num_view", item.get("num_view").getAsInt() + 1);
            return Http.ok("data", withCounts(item, kind, idField, r.user));
        });
        route("POST", "api/" + kind + "/like", r -> like(r, kind + ":" + r.param(idParam), items.get(r.param(idParam)), noun));
        route("GET", "api/" + kind + "/comment", r -> items.containsKey(r.param(idParam))
                ? commentPage(kind + ":" + r.param(idParam), r) : Http.fail(notFound(noun)));
        route("POST", "api/" + kind + "/comment",
                r -> comment(r, kind + ":" + r.param(idParam), items.containsKey(r.param(idParam)), noun));
    }

    /** Comments of a thing, newest first, paged. */
    JsonObject commentPage(String key, Req r) {
        List<Comment> list = new ArrayList<>(comments(key));
        Collections.reverse(list);
        List<JsonObject> data = new ArrayList<>();
        for (Comment c : Http.page(list, r, 20)) {
            data.add(commentJson(c));
        }
        return Http.ok("data", data);
    }

    static JsonObject commentJson(Comment c) {
        return Http.obj("display_name", c.user.display_name, "avatar", c.user.avatar, "comment", c.text,
                "created_on", stamp(c.time), "ldap_id", c.user.ldap_id);
    }

    /** Seeds the comments listed in seed.json under name, and the generated ones. */
    void seedComments(JsonObject seed, String kind) {
        long now = System.currentTimeMillis();
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            String on = c.get("on").getAsString();
            if (!on.startsWith(kind + ":")) {
                continue;
            }
            int count = c.has("count") ? c.get("count").getAsInt() : 1;
            String[] who = c.get("users").getAsString().split(",");
            for (int i = 1; i <= count; i++) {
                String text = count == 1 ? c.get("text").getAsString() : c.get("text").getAsString() + " #" + i;
                comments(on).add(new Comment(users.get(who[i % who.length]), text, now - (count - i + 1) * 60_000L));
            }
        }
    }

    /**
     * Posts or tip-offs as the app lists them, in the asked order, paged: by "view", "like",
     * "comment" (most first) or latest (newest first, the default).
     */
    JsonObject ordered(List<JsonObject> items, Req r, String kind, String idField, int defaultLimit) {
        String order = r.param("order");
        Comparator<JsonObject> latest = Comparator.comparing((JsonObject o) -> o.get("created_on").getAsString());
        Comparator<JsonObject> by;
        if (order.equals("view")) {
            by = Comparator.comparingInt(o -> o.get("num_view").getAsInt());
        } else if (order.equals("like")) {
            by = Comparator.comparingInt(o -> o.get("likes").getAsInt() + likers(kind + ":" + o.get(idField).getAsString()).size());
        } else if (order.equals("comment")) {
            by = Comparator.comparingInt(o -> comments(kind + ":" + o.get(idField).getAsString()).size());
        } else {
            by = latest;
        }
        items.sort(by.thenComparing(latest).reversed());
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject item : Http.page(items, r, defaultLimit)) {
            data.add(withCounts(item, kind, idField, r.user));
        }
        return Http.ok("data", data);
    }

    /** A post or tip-off as the app reads it: counts and this user's like added. */
    JsonObject withCounts(JsonObject item, String kind, String idField, User viewer) {
        String key = kind + ":" + item.get(idField).getAsString();
        JsonObject o = item.deepCopy();
        o.addProperty("num_like", item.get("likes").getAsInt() + likers(key).size());
        o.addProperty("num_comment", comments(key).size());
        o.addProperty("isLiked", viewer != null && likers(key).contains(viewer.username));
        o.remove("likes");
        return o;
    }

    static String stamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
