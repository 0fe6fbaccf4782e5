/*
 * Stand-in (stubs/server): accounts of the news API: register, log in (password or Facebook id),
 * auto-login, log out, devices, profile and avatar upload. Seeds the users and their points.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import stubserver.Http.Req;
import stubserver.StubServer.Session;
import stubserver.StubServer.User;

import static stubserver.Http.fail;
import static stubserver.Http.obj;
import static stubserver.Http.ok;

/**
 * The constructor loads the seed into the StubServer's shared state and then registers one handler
 * per route; the handlers then read and change that state. Users go into s.users keyed by
 * username, and earnings into s.earnings with a timestamp. Each user's devices map is keyed by
 * device uuid and sits alongside the s.sessions map, so logging in, logging out and deleting a
 * device each update both. Handlers take a Req whose session and user may be null, and every
 * handler that needs a user checks for null before using it.
 */
public final class AccountApi {

    private final StubServer s;

    /**
     * The seed must hold a "users" array and an "earnings" array. The users are loaded first
     * because each earning names its user by username and looks it up in s.users.
     */
    AccountApi(StubServer s, JsonObject seed) {
        this.s = s;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = Http.GSON.fromJson(e, User.class);
            s.users.put(u.username, u);
        }
        long now = System.currentTimeMillis();
        // "today" is stamped now and "month" one second after the monthly period starts, capped at
        // now so it is never in the future. Any other value goes 400 days back (400 × 86,400,000
        // ms), which is outside today and the current month.
        long month = StubServer.periodStart("monthly") + 1000;
        for (JsonElement e : seed.getAsJsonArray("earnings")) {
            JsonObject o = e.getAsJsonObject();
            String when = o.get("when").getAsString();
            long time = when.equals("today") ? now : when.equals("month") ? Math.min(month, now) : now - 400L * 86_400_000L;
            s.earnings.add(new StubServer.Earning(s.users.get(o.get("user").getAsString()), o.get("points").getAsInt(), time));
        }

        s.route("POST", "api/users/login", this::login);
        s.route("POST", "api/users/login/facebook", this::loginFacebook);
        // A missing session means the token was unknown, so the caller is sent back to log in.
        // Otherwise r.user is read as the session's owner.
        s.route("POST", "api/users/auto_login", r -> r.session == null
                ? fail("Your session has expired. Please log in again.")
                : ok("service", r.user.service, "user", s.userJson(r.user, r.session)));
        s.route("POST", "api/users/logout", this::logout);
        s.route("POST", "api/users/register", this::register);
        s.route("GET", "api/users/device", r -> r.user == null
                ? fail("Please log in.") : ok("data", new ArrayList<>(r.user.devices.values())));
        s.route("POST", "api/users/delete_device", this::deleteDevice);
        // Group 1 is the path segment after detail/, so api/users/detail/L1003 looks up ldap id
        // "L1003". The user is rendered without a session.
        s.route("GET", "api/users/detail/([^/]+)", r -> {
            User u = s.userByLdap(r.group(1));
            return u == null ? fail("User not found.") : ok("user", s.userJson(u, null));
        });
        s.route("POST", "api/users/profile", this::profile);
        s.route("POST", "api/users/save_start_up", r -> {
            if (r.user == null) {
                return fail("Please log in.");
            }
            r.user.start_up = r.param("page");
            return ok();
        });
    }

    private Object login(Req r) {
        // Users are keyed by username and the password must match exactly. An unknown name and a
        // wrong password get the same reply.
        User u = s.users.get(r.param("username"));
        if (u == null || !u.password.equals(r.param("password"))) {
            return fail("Invalid username or password.");
        }
        return open(u, r);
    }

    private Object loginFacebook(Req r) {
        // The Facebook id arrives in the "username" parameter. The isEmpty check stops an empty id
        // from matching accounts whose facebook_id is also empty.
        String fbId = r.param("username");
        for (User u : s.users.values()) {
            if (!fbId.isEmpty() && fbId.equals(u.facebook_id)) {
                return open(u, r);
            }
        }
        return fail("There is no account associated with this Facebook ID.");
    }

    /** A new session, and the device recorded for the user. */
    private Object open(User u, Req r) {
        // Devices are keyed by uuid, so logging in again from the same uuid replaces that device's
        // record and its last_login.
        String uuid = r.param("uuid");
        Session session = s.login(u.username, uuid);
        u.devices.put(uuid, obj("uuid", uuid, "device_name", r.param("device_name"), "os_name", r.param("os_name"),
                "os_version", r.param("os_version"), "app_name", r.param("app_name"), "app_version", r.param("app_version"),
                "last_login", StubServer.stamp(System.currentTimeMillis())));
        return ok("message", "Login successful.", "user", s.userJson(u, session));
    }

    private Object logout(Req r) {
        if (r.session == null) {
            return fail("Invalid access token.");
        }
        // Only the caller's own session token is dropped, plus the device named by the uuid
        // parameter. The user's other sessions stay open.
        s.sessions.remove(r.session.token);
        r.user.devices.remove(r.param("uuid"));
        return ok("message", "You have logged out.");
    }

    private Object deleteDevice(Req r) {
        if (r.user == null) {
            return fail("Please log in.");
        }
        String uuid = r.param("uuid");
        if (r.user.devices.remove(uuid) == null) {
            return fail("Device not found.");
        }
        // Removing a device also ends every session of this user that was opened from that uuid,
        // the caller's included when it is the same one. Iterator.remove is used so entries can be
        // dropped while iterating the sessions map.
        for (Iterator<Session> it = s.sessions.values().iterator(); it.hasNext(); ) {
            Session other = it.next();
            if (other.user == r.user && other.uuid.equals(uuid)) {
                it.remove();
            }
        }
        return ok("message", "The device has been removed.");
    }

    /** The reply's message is a list of strings. */
    private Object register(Req r) {
        // The checks run in order and only the first problem is reported: Facebook id taken, then
        // a missing name or password, then the name taken. For example, an empty username with a
        // taken Facebook id gets the Facebook message.
        String username = r.param("username");
        String facebookId = r.param("facebook_id");
        String problem = null;
        for (User u : s.users.values()) {
            if (!facebookId.isEmpty() && facebookId.equals(u.facebook_id)) {
                problem = "There is already an account associated with this Facebook ID.";
            }
        }
        if (problem == null && (username.isEmpty() || r.param("password").isEmpty())) {
            problem = "User name and password are required.";
        } else if (problem == null && s.users.containsKey(username)) {
            problem = "This user name is already taken.";
        }
        if (problem != null) {
            return obj("status", false, "message", Collections.singletonList(problem));
        }
        User u = new User();
        // The new user's numbers come from the user count. With 3 users, the new one gets user_id
        // "4" and ldap_id "L1004".
        int n = s.users.size() + 1;
        u.username = username;
        u.password = r.param("password");
        u.ldap_id = "L" + (1000 + n);
        u.user_id = String.valueOf(n);
        u.display_name = r.param("display_name").isEmpty() ? username : r.param("display_name");
        u.email = r.param("email");
        u.facebook_id = facebookId;
        u.avatar = r.param("avatar");
        s.users.put(username, u);
        return ok("message", Collections.singletonList("Your account has been created."), "user", s.userJson(u, null));
    }

    private Object profile(Req r) {
        // An upload with zero bytes counts as no picture. The avatar then becomes whatever s.store
        // returns for the upload.
        Http.Upload avatar = r.files.get("avatar");
        if (r.user == null) {
            return fail("Please log in.");
        }
        if (avatar == null || avatar.bytes.length == 0) {
            return fail("Please choose a picture.");
        }
        r.user.avatar = s.store(avatar);
        return ok("message", "Your profile has been updated.", "user", s.userJson(r.user, null));
    }
}
