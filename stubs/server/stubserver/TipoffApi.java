/*
 * Stand-in (stubs/server): tip-offs of the news API: the list in the asked order, the user's own,
 * details (which count a view), likes, comments, and new tip-offs with their files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.Req;

import static stubserver.Http.fail;
import static stubserver.Http.obj;
import static stubserver.Http.ok;

public final class TipoffApi {

    private final StubServer s;
    /** Tip-offs by tip_off_id; "likes" holds the seeded like count. */
    public final Map<String, JsonObject> tipoffs = new LinkedHashMap<>();

    TipoffApi(StubServer s, JsonObject seed) {
        this.s = s;
        long now = System.currentTimeMillis();
        JsonObject g = seed.getAsJsonObject("generate");
        JsonArray topics = g.getAsJsonArray("topics");
        JsonArray seeded = seed.getAsJsonArray("tipoffs").deepCopy();
        for (int i = seeded.size() + 1; i <= g.get("tipoffs").getAsInt(); i++) {
            String topic = topics.get(i % topics.size()).getAsString();
            seeded.add(obj("user", i % 2 == 0 ? "bob" : "carol", "headline", "Spotted: " + topic,
                    "comment", "Reader tip-off " + i + " about " + topic.toLowerCase() + ".",
                    "files", Collections.singletonList("Image:tip" + i), "views", i * 3 % 17, "likes", i % 6));
        }
        for (JsonElement e : seeded) {
            JsonObject t = e.getAsJsonObject();
            StubServer.User u = s.users.get(t.get("user").getAsString());
            JsonArray files = new JsonArray();
            for (JsonElement f : t.getAsJsonArray("files")) {
                String[] typeName = f.getAsString().split(":");
                files.add(obj("type", typeName[0], "url", "http://img.newsapp.example/tipoffs/" + typeName[1]
                        + (typeName[0].equals("Image") ? ".png" : ".mp4")));
            }
            add(u, u.display_name, t.get("headline").getAsString(), t.get("comment").getAsString(), files,
                    t.get("views").getAsInt(), t.get("likes").getAsInt(), now - (tipoffs.size() + 1) * 3_600_000L);
        }
        s.seedComments(seed, "tipoff");

        s.route("GET", "api/tipoff", r -> list(r, null));
        s.route("GET", "api/tipoff/me", r -> r.user == null ? fail("Please log in.") : list(r, r.user.ldap_id));
        s.itemRoutes("tipoff", tipoffs, "tip_off", "tip_off_id", "tip-off");
        s.route("POST", "api/tipoff/create", this::create);
    }

    private JsonObject add(StubServer.User u, String name, String headline, String comment, JsonArray files,
                           int views, int likes, long time) {
        int id = tipoffs.size() + 1;
        JsonObject t = obj("tip_off_id", id, "ldap_id", u.ldap_id, "name", name, "headline", headline,
                "comment", comment, "files", files, "num_view", views, "likes", likes, "created_on", StubServer.stamp(time));
        tipoffs.put(String.valueOf(id), t);
        return t;
    }

    /** All tip-offs, or one user's, in the asked order, paged. */
    private Object list(Req r, String ldapId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tipoffs.values()) {
            if (ldapId == null || ldapId.equals(t.get("ldap_id").getAsString())) {
                found.add(t);
            }
        }
        return s.ordered(found, r, "tipoff", "tip_off_id", 20);
    }

    /** A new tip-off; its files are the parts files[0], files[1], ... */
    private Object create(Req r) {
        if (r.user == null) {
            return fail("Please log in.");
        }
        for (String field : new String[]{"name", "email", "contact", "headline", "comment"}) {
            if (r.param(field).isEmpty()) {
                return fail("Field " + field + " is empty!");
            }
        }
        JsonArray files = new JsonArray();
        for (Map.Entry<String, Http.Upload> f : r.files.entrySet()) {
            if (f.getKey().startsWith("files") && f.getValue().bytes.length > 0) {
                String type = f.getValue().type.startsWith("video") || f.getValue().filename.matches("(?i).*\\.(mp4|3gp|mov)")
                        ? "Video" : "Image";
                files.add(obj("type", type, "url", s.store(f.getValue())));
            }
        }
        JsonObject t = add(r.user, r.param("name"), r.param("headline"), r.param("comment"), files, 0, 0,
                System.currentTimeMillis());
        t.addProperty("email", r.param("email"));
        t.addProperty("contact", r.param("contact"));
        return ok("message", "Thank you for your tip-off.", "data", s.withCounts(t, "tipoff", "tip_off_id", r.user));
    }
}
