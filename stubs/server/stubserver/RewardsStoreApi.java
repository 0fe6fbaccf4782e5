/*
 * Stand-in (stubs/server): the rewards store on the fixed IP (bundle list, redeem). Redeeming
 * spends the points a user earned in the app; the result goes in the Location header of a 200
 * reply, "...?msg=<text>,(<code>)", which is where the app reads it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Http.Reply;
import stubserver.Http.Req;
import stubserver.StubServer.Session;

import static stubserver.Http.obj;
import static stubserver.Http.ok;

public final class RewardsStoreApi {

    private final StubServer s;
    /** Rewards by id (price and quantityAvailable as strings). */
    public final Map<String, JsonObject> rewards = new LinkedHashMap<>();

    RewardsStoreApi(StubServer s, JsonObject seed) {
        this.s = s;
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            rewards.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().deepCopy());
        }
        s.route("GET", "store/bundles/\\d+/store.json", r -> ok("data", rewards.values()));
        s.route("POST", "store/action/purchase_item", this::purchase);
    }

    private Object purchase(Req r) {
        Session session = null;
        for (Session each : s.sessions.values()) {
            if (each.sessionKey.equals(r.param("session_key"))) {
                session = each;
            }
        }
        JsonObject item = rewards.get(r.param("type_id"));
        String message;
        int code = 400;
        if (session == null) {
            message = "Please log in again";
            code = 401;
        } else if (item == null) {
            message = "Reward not found";
            code = 404;
        } else if (item.get("quantityAvailable").getAsInt() <= 0) {
            message = "This reward is fully redeemed";
            code = 410;
        } else if (s.balance(session.user.username) < item.get("price").getAsInt()) {
            message = "Not enough points";
        } else {
            item.addProperty("quantityAvailable", String.valueOf(item.get("quantityAvailable").getAsInt() - 1));
            session.user.spent += item.get("price").getAsInt();
            message = "Redeemed " + item.get("name").getAsString();
            code = 200;
        }
        JsonObject body = obj("status", code == 200, "message", message);
        return Reply.json(200, body).header("Location", "http://203.0.113.10:8080/api/result?msg=" + message + ",(" + code + ")");
    }
}
