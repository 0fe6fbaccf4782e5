/*
 * Stand-in (stubs/server): Fun & Games of the news API: the game list (status false while there is
 * none), and the leaderboard ranked from the points users earned today, this month or in all.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.User;

import static stubserver.Http.fail;
import static stubserver.Http.obj;
import static stubserver.Http.ok;

public final class GamesApi {

    public final JsonArray games;

    GamesApi(StubServer s, JsonObject seed) {
        games = seed.getAsJsonArray("games");
        s.route("GET", "api/game", r -> games.size() == 0 ? fail("No games at the moment") : ok("data", games));
        s.route("GET", "api/game/newleaderboard", r -> {
            long since = StubServer.periodStart(r.param("filter"));
            List<User> ranked = s.ranking(since);
            List<JsonObject> data = new ArrayList<>();
            for (User u : ranked) {
                data.add(obj("ldap_id", u.ldap_id, "display_name", u.display_name, "avatar", u.avatar,
                        "point", String.valueOf(s.earned(u, since)), "rank", String.valueOf(data.size() + 1)));
            }
            JsonObject out = ok("data", data);
            User me = s.userById(r.param("user_id"));
            if (me != null) {
                int rank = ranked.indexOf(me) + 1;
                out.add("user", obj("ldap_id", me.ldap_id, "display_name", me.display_name, "avatar", me.avatar,
                        "points", String.valueOf(s.earned(me, since)), "rank", rank == 0 ? "-" : String.valueOf(rank)));
            }
            return out;
        });
    }
}
