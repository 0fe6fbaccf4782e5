/*
 * Stand-in (stubs/server): "Your Stuff" (My TNP) of the news API: layers, posts per layer in the
 * asked order, details (which count a view), likes, comments, and new posts with a photo.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.Req;

import static stubserver.Http.fail;
import static stubserver.Http.obj;
import static stubserver.Http.ok;

public final class MyTnpApi {

    private final StubServer s;
    public final JsonArray layers;
    /** Posts by my_tnp_id; "likes" holds the seeded like count. */
    public final Map<String, JsonObject> posts = new LinkedHashMap<>();

    MyTnpApi(StubServer s, JsonObject seed) {
        this.s = s;
        layers = seed.getAsJsonArray("layers");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("mytnp")) {
            JsonObject p = e.getAsJsonObject();
            StubServer.User u = s.users.get(p.get("user").getAsString());
            add(p.get("layer_id").getAsString(), u, p.get("headline").getAsString(), p.get("sub_headline").getAsString(),
                    p.get("comment").getAsString(), "http://img.newsapp.example/mytnp/" + p.get("picture").getAsString() + ".png",
                    p.get("views").getAsInt(), p.get("likes").getAsInt(), now - (posts.size() + 1) * 3_600_000L);
        }
        s.seedComments(seed, "mytnp");

        s.route("GET", "api/layers", r -> ok("data", layers));
        s.route("GET", "api/mytnp", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts.values()) {
                if (p.get("layer_id").getAsString().equals(r.param("layer_id"))) {
                    found.add(p);
                }
            }
            return s.ordered(found, r, "mytnp", "my_tnp_id", 50);
        });
        s.itemRoutes("mytnp", posts, "my_tnp", "my_tnp_id", "post");
        s.route("POST", "api/mytnp/create", this::create);
    }

    private JsonObject add(String layer, StubServer.User u, String headline, String subHeadline, String comment,
                           String image, int views, int likes, long time) {
        String id = String.valueOf(posts.size() + 1);
        JsonObject p = obj("my_tnp_id", id, "layer_id", layer, "ldap_id", u.ldap_id, "display_name", u.display_name,
                "headline", headline, "sub_headline", subHeadline, "comment", comment, "image", image,
                "num_view", views, "likes", likes, "created_on", StubServer.stamp(time));
        posts.put(id, p);
        return p;
    }

    /** A new post with its photo, in the layer asked for, else the first layer. */
    private Object create(Req r) {
        if (r.user == null) {
            return fail("Please log in.");
        }
        for (String field : new String[]{"headline", "sub_headline", "comment"}) {
            if (r.param(field).isEmpty()) {
                return fail(field.replace('_', ' ') + " is required.");
            }
        }
        Http.Upload image = r.files.get("image");
        if (image == null || image.bytes.length == 0) {
            return fail("Please add a photo.");
        }
        String layer = r.param("layer_id").isEmpty()
                ? layers.get(0).getAsJsonObject().get("layer_id").getAsString() : r.param("layer_id");
        JsonObject p = add(layer, r.user, r.param("headline"), r.param("sub_headline"), r.param("comment"),
                s.store(image), 0, 0, System.currentTimeMillis());
        return ok("message", "Your post has been submitted.", "data", s.withCounts(p, "mytnp", "my_tnp_id", r.user));
    }
}
