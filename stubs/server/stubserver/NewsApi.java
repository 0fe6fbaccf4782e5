/*
 * Stand-in (stubs/server): the news part of the news API: sections, top 10, all news and search,
 * article details, likes, comments, shares, recent activity, the menu's sub-categories, and the
 * system settings (backgrounds, free-reading config, ad slots). Articles are seeded from
 * seed.json: the notable ones as written there, the rest generated per section.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Http.Req;
import stubserver.StubServer.Comment;

import static stubserver.Http.fail;
import static stubserver.Http.obj;
import static stubserver.Http.ok;

public final class NewsApi {

    private static final String IMAGES = "http://img.newsapp.example/news/";

    private final StubServer s;
    /** Articles by news_id; "likes" holds the seeded like count, "section" the category key. */
    public final Map<String, JsonObject> articles = new LinkedHashMap<>();
    /** news_ids of Our Top 10, in order. */
    public final List<String> top = new ArrayList<>();

    NewsApi(StubServer s, JsonObject seed) {
        this.s = s;
        long now = System.currentTimeMillis();
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("launchdate", StubServer.stamp(now - (++n) * 60_000L));
            JsonArray images = new JsonArray();
            for (JsonElement picture : a.getAsJsonArray("pictures")) {
                images.add(image(picture.getAsString(), a.get("title").getAsString()));
            }
            a.remove("pictures");
            a.add("images", images);
            add(a);
        }
        generate(seed.getAsJsonObject("generate"), seed.getAsJsonArray("sections"), now);
        for (JsonElement e : seed.getAsJsonArray("top")) {
            top.add(e.getAsString());
        }
        s.seedComments(seed, "news");
        JsonObject menu = seed.getAsJsonObject("menu");
        JsonObject ads = seed.getAsJsonObject("advertising");

        s.route("GET", "api/news/sub_categories", r -> menu);
        s.route("GET", "api/system/background_url", r -> ok("background", StubServer.API + "system/background",
                "landing", StubServer.API + "system/landing"));
        s.route("GET", "api/system/(background|landing)", r -> s.image(r.path));
        s.route("GET", "api/system/news_free", r -> ok("news_free", s.paidConfig));
        s.route("GET", "api/advertising", r -> ok("data", ads.has(r.param("page")) ? ads.get(r.param("page")) : new JsonArray()));

        s.route("GET", "api/news/category/([^/]+)", r -> list(r, a -> r.group(1).equals(a.get("section").getAsString())
                || (a.has("sub_category") && r.group(1).equals(a.get("sub_category").getAsString()))));
        s.route("GET", "api/news", r -> {
            String k = r.param("keyword").toLowerCase();
            return list(r, a -> a.get("title").getAsString().toLowerCase().contains(k)
                    || a.get("content").getAsString().toLowerCase().contains(k));
        });
        s.route("GET", "api/top", r -> {
            List<JsonObject> data = new ArrayList<>();
            for (String id : top) {
                data.add(render(articles.get(id), r));
            }
            return ok("data", data);
        });
        s.route("GET", "api/(news|top/detail)/(\\d+)", r -> {
            JsonObject a = articles.get(r.group(2));
            return a == null ? fail("Article not found.") : ok("data", render(a, r));
        });
        s.route("POST", "api/(news|top)/like", r -> r.user != null && s.likers("news:" + r.param("news_id")).contains(r.user.username)
                ? fail("You have already liked this article.")
                : s.like(r, "news:" + r.param("news_id"), articles.get(r.param("news_id")), "article"));
        s.route("GET", "api/(news|top)/comment/(\\d+)", r -> articles.containsKey(r.group(2))
                ? s.commentPage("news:" + r.group(2), r) : fail("Article not found."));
        s.route("POST", "api/(news|top)/comment",
                r -> s.comment(r, "news:" + r.param("news_id"), articles.containsKey(r.param("news_id")), "article"));
        s.route("POST", "api/news/share", r -> {
            JsonObject a = articles.get(r.param("news_id"));
            if (a == null) {
                return fail("Article not found.");
            }
            a.addProperty("shares", a.has("shares") ? a.get("shares").getAsInt() + 1 : 1);
            return ok();
        });
        s.route("GET", "api/news/activity", this::activity);
    }

    private void generate(JsonObject g, JsonArray sections, long now) {
        JsonArray topics = g.getAsJsonArray("topics");
        JsonArray lines = g.getAsJsonArray("sentences");
        JsonArray authors = g.getAsJsonArray("authors");
        for (int sec = 1; sec <= sections.size(); sec++) {
            JsonObject def = sections.get(sec - 1).getAsJsonObject();
            String label = def.get("label").getAsString();
            int paidEvery = def.get("paid_every").getAsInt();
            JsonArray sub = def.getAsJsonArray("sub");
            for (int i = 1; i <= def.get("count").getAsInt(); i++) {
                String id = String.valueOf(sec * 100 + i);
                String topic = topics.get((i + sec) % topics.size()).getAsString();
                String p1 = "<p>" + topic + ". " + line(lines, i) + " " + line(lines, i + 1) + "</p>";
                boolean paid = paidEvery > 0 && i % paidEvery == 0;
                JsonObject a = obj("news_id", id, "section", def.get("key").getAsString(), "category", label,
                        "is_paid", paid ? "1" : "0", "is_hot", i <= 2 ? "1" : "0", "title", label + " " + i + ": " + topic,
                        "launchdate", StubServer.stamp(now - i * 3_600_000L - sec * 60_000L), "likes", i % 9,
                        "authors", Collections.singletonList(obj("name", authors.get(i % authors.size()).getAsString())),
                        "news_abstract", line(lines, i), "content", p1,
                        "full_content", p1 + "<p>" + line(lines, i + 2) + " " + line(lines, i + 3) + "</p><p>"
                                + line(lines, i + 4) + "</p>");
                if (sub != null) {
                    a.addProperty("sub_category", sub.get(i % sub.size()).getAsString());
                }
                if (paid) {
                    a.addProperty("web_headline", label + " exclusive: " + topic);
                    a.addProperty("web_summary", "<p>" + line(lines, i) + " Read the full story in the mobile edition.</p>");
                }
                JsonArray images = new JsonArray();
                if (i % 5 != 0) {
                    images.add(image(id, topic));
                }
                a.add("images", images);
                add(a);
            }
        }
    }

    private static String line(JsonArray lines, int i) {
        return lines.get(i % lines.size()).getAsString();
    }

    private static JsonObject image(String name, String caption) {
        String url = IMAGES + name + ".png";
        return obj("url", url, "mobile_rotator_url", url, "mobile_landing_portrait_url", url, "mobile_article_url", url,
                "caption", caption, "credit", "TNP photo");
    }

    private void add(JsonObject a) {
        String id = a.get("news_id").getAsString();
        a.addProperty("link", "http://www.publisher.example/news/" + id);
        articles.put(id, a);
    }

    /** The article as the app reads it: counts as integer strings, this user's like. */
    private JsonObject render(JsonObject a, Req r) {
        JsonObject o = s.withCounts(a, "news", "news_id", r.user);
        o.addProperty("num_like", o.get("num_like").getAsString());
        o.addProperty("num_comment", o.get("num_comment").getAsString());
        return o;
    }

    /** Newest first, paged; paid=true (mobile edition) includes the paid articles. */
    private Object list(Req r, Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (match.test(a) && (r.param("paid").equals("true") || !a.get("is_paid").getAsString().equals("1"))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((JsonObject a) -> a.get("launchdate").getAsString()).reversed());
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject a : Http.page(found, r, 20)) {
            data.add(render(a, r));
        }
        return ok("data", data);
    }

    /** Recent comments on articles, newest first. */
    private Object activity(Req r) {
        List<Object[]> all = new ArrayList<>();
        for (Map.Entry<String, List<Comment>> e : s.comments.entrySet()) {
            if (e.getKey().startsWith("news:")) {
                for (Comment c : e.getValue()) {
                    all.add(new Object[]{articles.get(e.getKey().substring(5)), c});
                }
            }
        }
        all.sort(Comparator.comparingLong((Object[] x) -> ((Comment) x[1]).time).reversed());
        List<JsonObject> data = new ArrayList<>();
        for (Object[] x : Http.page(all, r, 20)) {
            JsonObject a = (JsonObject) x[0];
            JsonObject o = StubServer.commentJson((Comment) x[1]);
            o.addProperty("content", o.get("comment").getAsString());
            o.add("title", a.get("title"));
            o.add("news_id", a.get("news_id"));
            o.add("is_paid", a.get("is_paid"));
            o.add("category", a.get("category"));
            data.add(o);
        }
        return ok("data", data);
    }
}
