/*
 * Wraps the app's HTTP calls on Volley: each endpoint method builds a URL, often carrying an
 * access_token query parameter, plus a map of text fields or files, and hands them to get, post,
 * put or delete. Those route to three builders: requestNoParams appends the fields to the URL's
 * query string, requestWithParams sends them as a form body, and requestFile builds a multipart
 * upload. Every builder logs the URL with its query cut off and sets a 30-second retry policy. It
 * adds the request to the shared MyVolley queue only after the listener's start() returns true,
 * and results come back through that listener's success and error callbacks. The static mResponse
 * field is shared state, written only by form-body requests while their responses are parsed.
 */
package com.selsadex.tnp.apis.http;

import android.annotation.SuppressLint;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selsadex.tnp.apis.http.volley.MultipartRequest;
import com.selsadex.tnp.utils.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state besides the static mResponse, so every call is a static method and
 * callers never need an instance.
 */
public class VolleyClient {

    /**
     * In milliseconds; each builder passes it as the initial timeout of a DefaultRetryPolicy, with
     * Volley's default retry count and backoff multiplier.
     */
    public static final int TIME_OUT = 30000;

    /**
     * API_GET_LANDMARK and API_JOIN_THE_GAME are built by appending a path to this base, for
     * example API_URL + "/getlandmarks"; none of the endpoint methods below use API_URL, since
     * they spell out full URLs on other hosts.
     */
    public static final String API_URL = "http://app.mapgame.example/api";
    public static final String API_GET_LANDMARK = API_URL + "/getlandmarks";
    public static final String API_JOIN_THE_GAME = API_URL + "/jointhegame";

    //user info
    public static final String PARAM_LDAP_ID = "ldap_id";
    public static final String PARAM_REGISTER_ID = "regId";
    // login
    public static final String PARAM_LOGIN_USERNAME = "username";
    public static final String PARAM_LOGIN_PASSWORD = "password";
    public static final String PARAM_LOGIN_UUID = "uuid";
    public static final String PARAM_LOGIN_DEVICE_NAME = "device_name";
    public static final String PARAM_LOGIN_OS_NAME = "os_name";
    public static final String PARAM_LOGIN_OS_VERSION = "os_version";
    public static final String PARAM_LOGIN_APP_NAME = "app_name";
    public static final String PARAM_LOGIN_APP_VERSION = "app_version";

    // register
    public static final String PARAM_USERNAME = "username";
    /**
     * PARAM_USERNAME and PARAM_PASSWORD hold the same strings as PARAM_LOGIN_USERNAME and
     * PARAM_LOGIN_PASSWORD, so register and login send these two values under identical field
     * names.
     */
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_PASSWORD_CHALLENGE = "password_challenge";
    public static final String PARAM_PASSWORD_RESPONSE = "password_response";
    public static final String PARAM_FIRST_NAME = "first_name";
    public static final String PARAM_LAST_NAME = "last_name";
    public static final String PARAM_DISPLAY_NAME = "display_name";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_PHONE_MOBILE = "phone_mobile";
    public static final String PARAM_FACEBOOK_ID = "facebook_id";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_AVATAR = "avatar";
    //news
    public static final String PARAM_NEWS_ID = "news_id";
    public static final String PARAM_COMMENTS_CONTENT = "comment";
    /**
     * Its wire name is "page", not a category name; callSaveChooseCategory sends it as a form
     * field.
     */
    public static final String PARAM_CHOOSE_CATEGORY = "page";
    public static final String PARAM_RATE = "rate";
    //rewards
    public static final String PARAM_REWARDS_ITEM_ID = "type_id";
    /**
     * callRedeem sends the session key as a form field under this name, while getListRewards puts
     * the same key in the query string instead.
     */
    public static final String PARAM_REWARDS_SESSION_KEY = "session_key";
    public static final String PARAM_ACCESS_CODE = "access_code";

    public static final String PARAM_GAME_ID = "game_id";
    public static final String PARAM_MY_TNP = "my_tnp";
    public static final String PARAM_COMMENT = "comment";

    //create my tnp
    public static final String PARAM_HEAD_LINE = "headline";
    public static final String PARAM_SUB_HEAD_LINE = "sub_headline";
    public static final String PARAM_IMAGE = "image";

    //four square
    public static final String PARAM_FOURSQUARE_LL = "ll";
    public static final String PARAM_FOURSQUARE_CLIENT_ID = "client_id";
    public static final String PARAM_FOURSQUARE_CLIENT_SECRET = "client_secret";
    public static final String PARAM_FOURSQUARE_VERSION = "v";
    /**
     * loadFourSquareVenues sends these two values as query parameters under the client_id and
     * client_secret names above.
     */
    public static final String KEY_FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    public static final String KEY_FOURSQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    public static final String PARAM_FOURSQUARE_URL = "https://api.foursquare.com/v2/venues/search";

    /*
     * create tip off
     */
    public static final String PARAM_NAME = "name";
    public static final String PARAM_CONTACT = "contact";
    /**
     * Base name for indexed multipart parts; the tip-off upload methods append "[i]" to it, giving
     * keys such as files[0] and files[1].
     */
    public static final String PARAM_FILES = "files";
    public static final String PARAM_TIPOFF_ID = "tip_off";

    /**
     * Written from parseNetworkResponse in requestWithParams, so it holds the raw response of the
     * most recently parsed form-body request, whichever one that was; GET, DELETE and multipart
     * requests never update it.
     */
    public static NetworkResponse mResponse;

    /**
     * The fields go into the query string, not a body; passing null leaves the URL exactly as
     * given, which is how the callers below that format their own query strings use it.
     */
    protected static void get(String url, Map<String, String> params, VolleyListener volley) {
        requestNoParams(Request.Method.GET, url, params, volley);
    }

    /**
     * The fields are sent as a form-encoded body through the StringRequest's getParams, while
     * anything already in the URL, such as the access token, stays in the query.
     */
    public static void post(String url, Map<String, String> params, VolleyListener volley) {
        requestWithParams(Request.Method.POST, url, params, volley);
    }

    /**
     * Overload that adds a file map, so the call goes out as a multipart upload instead of a plain
     * form body.
     */
    public static void post(String url, Map<String, String> params, Map<String, File> files, VolleyListener volley) {
        requestFile(Request.Method.POST, url, params, files, volley);
    }

    /**
     * Same form-body path as post, differing only in the HTTP method.
     */
    public static void put(String url, Map<String, String> params, VolleyListener volley) {
        requestWithParams(Request.Method.PUT, url, params, volley);
    }

    /**
     * Like get, a DELETE carries its fields in the query string rather than a body.
     */
    public static void delete(String url, Map<String, String> params, VolleyListener volley) {
        requestNoParams(Request.Method.DELETE, url, params, volley);
    }

    // Drops the query string so that access tokens and session keys stay out of the log.
    private static String withoutQuery(String url) {
        // A null URL passes through as null, so the log line shows "null" instead of throwing.
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    protected static void requestFile(int typeRequest, String url,
                                      Map<String, String> params, Map<String, File> files, VolleyListener volley) {
        // MultipartRequest takes the error listener before the success listener, the reverse of
        // StringRequest's order, so the two must not be swapped when editing this call;
        // typeRequest is not passed to it.
        MultipartRequest request = new MultipartRequest(
                url, volley.getErrorListener(), volley.getSuccessListener(),
                files, params);
        Log.d("request = " + withoutQuery(url));

        // The same policy is set in all three builders; changing TIME_OUT changes every request's
        // first-attempt timeout at once.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // start() is called before queueing; when it returns false, the request is built but never
        // added to the queue, so no callback fires for it.
        boolean isNetwork = volley.start();
        if (isNetwork) {
            MyVolley.getRequestQueue().add(request);
        }
    }

    protected static void requestWithParams(int typeRequest, String url,
                                            final Map<String, String> params, VolleyListener volley) {
        // An anonymous subclass that overrides two hooks: getParams supplies the form body, and
        // parseNetworkResponse captures the raw response.
        StringRequest request = new StringRequest(typeRequest, url,
                volley.getSuccessListener(), volley.getErrorListener()) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley form-encodes the returned map into the request body for POST and PUT; the
                // map is read when the body is built, not copied here.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                // Runs on Volley's worker thread before the success listener is called, so the
                // stored response belongs to whichever request parsed last.
                mResponse = response;
                return super.parseNetworkResponse(response);
            }
        };
        Log.d("request = " + withoutQuery(url));

        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        boolean isNetwork = volley.start();
        if (isNetwork) {
            MyVolley.getRequestQueue().add(request);
        }
    }

    protected static void requestNoParams(int typeRequest, String url,
                                          Map<String, String> params, VolleyListener volley) {
        String fullUrl = url;
        // With null params the URL is used unchanged; a non-null map, even an empty one, goes
        // through buildParams.
        if (params != null) {
            fullUrl = buildParams(url, params);
        }
        StringRequest request = new StringRequest(typeRequest, fullUrl,
                volley.getSuccessListener(), volley.getErrorListener());
        // The built query, which for loadFourSquareVenues includes the client credentials, is cut
        // off by withoutQuery before logging.
        Log.d("request = " + withoutQuery(fullUrl));

        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        boolean isNetwork = volley.start();
        if (isNetwork) {
            MyVolley.getRequestQueue().add(request);
        }
    }

    /**
     * Returns the URL unchanged for null or empty params; otherwise it appends '?' unless the URL
     * already ends with one, then adds key=value pairs in HashMap iteration order, so the order
     * can differ from insertion order.
     */
    protected static String buildParams(String url,
                                        Map<String, String> params) {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            if (!url.endsWith("?")) {
                fullUrl = fullUrl + "?";
            }
            Set<String> keys = params.keySet();
            StringBuffer request = new StringBuffer();
            int len = keys.size();
            int i = 0;
            // Values are appended as they are, with no percent-encoding, so spaces or '&' in a
            // value change the query.
            for (String key : keys) {
                Object value = params.get(key);
                String separator = "";
                // The counter puts '&' after every pair except the last; for example, {ll=1,2} on
                // url "u" yields "u?ll=1,2", and two entries yield "u?a=1&b=2" with no trailing
                // '&'.
                if (i != len - 1) {
                    separator = "&";
                }
                request.append(key).append("=").append(value).append(separator);
                i++;
            }
            fullUrl = fullUrl + request.toString();
            return fullUrl;
        }
        return fullUrl;
    }

    /* register
     * params
     */
    public static void signUp(String username, String password,
                              String passwordChallenge, String passwordResponse,
                              String firstname, String lastname, String displayname, String email,
                              String phoneMobile, String facebookId, String uuid, String avatar,
                              VolleyListener registerHandler) {
        // Twelve fields go in the form body; HashMap accepts null values, so a missing argument is
        // still put in the map under its key.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_USERNAME, username);
        params.put(PARAM_PASSWORD, password);
        params.put(PARAM_PASSWORD_CHALLENGE, passwordChallenge);
        params.put(PARAM_PASSWORD_RESPONSE, passwordResponse);
        params.put(PARAM_FIRST_NAME, firstname);
        params.put(PARAM_LAST_NAME, lastname);
        params.put(PARAM_DISPLAY_NAME, displayname);
        params.put(PARAM_EMAIL, email);
        params.put(PARAM_PHONE_MOBILE, phoneMobile);
        params.put(PARAM_FACEBOOK_ID, facebookId);
        params.put(PARAM_UUID, uuid);
        params.put(PARAM_AVATAR, avatar);
        post("https://api.newsapp.example/api/v5/users/register", params, registerHandler);
    }

    //news
    public static void callLikeArticle(String news_id, String access_token, int childPosition,
                                       VolleyListener responseHandler) {
        // The token travels in the query string, and the news id goes in the form body.
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_NEWS_ID, news_id);
        String url = "https://api.newsapp.example/api/v5/news/like";
        url = String.format("%s?access_token=%s", url, access_token);
        // When childPosition is exactly 10, the "top" endpoint replaces the "news" one; with a
        // token T, the URL becomes ".../top/like?access_token=T" instead of
        // ".../news/like?access_token=T".
        if (childPosition == 10) {
            url = "https://api.newsapp.example/api/v5/top/like";
            url = String.format("%s?access_token=%s", url, access_token);

        }
        post(url, params, responseHandler);
    }

    public static void callShareArticle(String news_id, String access_token,
                                        VolleyListener responseHandler) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_NEWS_ID, news_id);
        String url = "https://api.newsapp.example/api/v5/news/share";
        url = String.format("%s?access_token=%s", url, access_token);
        post(url, params, responseHandler);
    }

    public static void callCreateComment(String news_id, String comment,
                                         String access_token, int childPosition, VolleyListener responseHandler) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_NEWS_ID, news_id);
        params.put(PARAM_COMMENTS_CONTENT, comment);
        String url = "https://api.newsapp.example/api/v5/news/comment";
        url = String.format("%s?access_token=%s", url, access_token);
        // Same switch as callLikeArticle: childPosition 10 selects the "top" comment endpoint, and
        // any other value selects the "news" one.
        if (childPosition == 10) {
            url = "https://api.newsapp.example/api/v5/top/comment";
            url = String.format("%s?access_token=%s", url, access_token);
        }
        post(url, params, responseHandler);
    }

    public static void getListComments(String newsId, int offset, int childPosition,
                                       VolleyListener responseHandler) {
        String url = "http://api.newsapp.example/api/v5/news/comment/%s";
        // The pattern is joined first, then formatted: the first %s takes newsId into the path and
        // the second takes the offset. For example, newsId "42" and offset 20 give
        // ".../news/comment/42?limit=20&offset=20", with the page size fixed at 20.
        url = String.format(url + "?limit=20&offset=%s", newsId, String.valueOf(offset));
        if (childPosition == 10) {
            url = "http://api.newsapp.example/api/v5/top/comment/%s";
            url = String.format(url + "?limit=20&offset=%s", newsId, String.valueOf(offset));
        }
        get(url, null, responseHandler);
    }

    public static void getNewsDetails(String newsId, String access_token,
                                      int childPosition, VolleyListener responseHandler) {
        String url;
        // The two branches differ in path shape as well as prefix: "top" uses /top/detail/{id},
        // and the other uses /news/{id}.
        if (childPosition == 10) {
            url = "https://api.newsapp.example/api/v5/top/detail/%s?access_token=%s";
            url = String.format(url, newsId, access_token);
        } else {
            url = "https://api.newsapp.example/api/v5/news/%s?access_token=%s";
            url = String.format(url, newsId, access_token);
        }
        get(url, null, responseHandler);
    }

    /**
     * The caller supplies the complete URL, query included, and it is sent unchanged.
     */
    public static void getListNews(String url, VolleyListener responseHandler) {
        get(url, null, responseHandler);
    }

    public static void getBackground(VolleyListener responseHandler) {
        get("http://api.newsapp.example/api/v5/system/background_url", null, responseHandler);
    }

    //leaderboard
    public static void getLeaderboard(String userId, String filter,
                                      VolleyListener responseHandler) {
        // Both values go into the query unencoded, through String.format.
        String url = String.format("http://api.newsapp.example/api/v5/game/newleaderboard?user_id=%s&filter=%s",
                userId, filter);
        get(url, null, responseHandler);
    }

    //profile
    public static void getProfileDetails(String ldapId, VolleyListener responseHandler) {
        String url = "http://api.newsapp.example/api/v5/users/detail/%s";
        url = String.format(url, ldapId);
        get(url, null, responseHandler);
    }

    //advertising
    public static void getAdsListNews(VolleyListener responseHandler) {
        // This literal already contains percent escapes, so it is passed straight to get; using it
        // as a String.format pattern would make the formatter read "%20" as a format specifier.
        String url = "http://api.newsapp.example/api/v5/advertising?page=List%20News";
        get(url, null, responseHandler);
    }

    public static void getAdsNewsDetails(VolleyListener responseHandler) {
        String url = "http://api.newsapp.example/api/v5/advertising?page=News%20Detail";
        get(url, null, responseHandler);
    }

    //game - rewards
    public static void getListGames(VolleyListener responseHandler) {
        String url = "http://api.newsapp.example/api/v5/game";
        get(url, null, responseHandler);
    }

    public static void getListRewards(String session_key, VolleyListener responseHandler) {
        // Rewards use a separate host and port, and the session key rather than the access token
        // authenticates the call.
        String url = "http://203.0.113.10:8080/api/bundles/2/store.json";
        url = String.format("%s?session_key=%s", url, session_key);
        get(url, null, responseHandler);
    }

    public static void callRedeem(String session_key, String item_id,
                                  VolleyListener responseHandler) {
        // Both values go in the form body, and the URL carries no query.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_REWARDS_SESSION_KEY, session_key);
        params.put(PARAM_REWARDS_ITEM_ID, item_id);
        post("http://203.0.113.10:8080/api/action/purchase_item", params, responseHandler);
    }

    //devices

    public static void getListDevices(String access_token, VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/users/device";
        url = String.format("%s?access_token=%s", url, access_token);
        get(url, null, responseHandler);
    }

    public static void callDeleteDevice(String access_token, String uuid,
                                        VolleyListener responseHandler) {
        // The device uuid goes in the body and the access token in the query, the same split used
        // by logout and auto-login.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_UUID, uuid);
        String url = "https://api.newsapp.example/api/v5/users/delete_device";
        url = String.format("%s?access_token=%s", url, access_token);
        post(url, params, responseHandler);
    }

    //recent activity
    public static void getListRecentActivity(String access_token, int offset,
                                             VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/news/activity";
        // Pages by a fixed limit of 20; the offset is converted to text first, so "%s" prints it
        // as plain decimal.
        url = String.format("%s?access_token=%s&limit=20&offset=%s", url, access_token, String.valueOf(offset));
        get(url, null, responseHandler);
    }

    //get config
    public static void getConfigArticle(VolleyListener responseHandler) {
        get("http://api.newsapp.example/api/v5/system/news_free", null, responseHandler);
    }

    //login
    public static void callLogin(String username, String password, String uuid,
                                 String device_name, String os_name, String os_version,
                                 String app_name, String app_version, VolleyListener responseHandler) {
        // Eight form fields describe the account and device; all go in the body, and nothing is
        // added to the URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_LOGIN_USERNAME, username);
        params.put(PARAM_LOGIN_PASSWORD, password);
        params.put(PARAM_LOGIN_UUID, uuid);
        params.put(PARAM_LOGIN_DEVICE_NAME, device_name);
        params.put(PARAM_LOGIN_OS_NAME, os_name);
        params.put(PARAM_LOGIN_OS_VERSION, os_version);
        params.put(PARAM_LOGIN_APP_NAME, app_name);
        params.put(PARAM_LOGIN_APP_VERSION, app_version);
        post("https://api.newsapp.example/api/v5/users/login", params, responseHandler);
    }

    //logout
    public static void callLogout(String access_token, String uuid,
                                  VolleyListener responseHandler) {
        // Sends the device uuid in the body alongside the token in the query, so the server can
        // tell which device is logging out.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_UUID, uuid);
        String url = "https://api.newsapp.example/api/v5/users/logout";
        url = String.format("%s?access_token=%s", url, access_token);
        post(url, params, responseHandler);
    }

    //auto-login
    public static void callAutoLogin(String access_token, String uuid,
                                     VolleyListener responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_UUID, uuid);
        String url = "https://api.newsapp.example/api/v5/users/auto_login";
        url = String.format("%s?access_token=%s", url, access_token);
        post(url, params, responseHandler);
    }

    //login facebook
    public static void callLoginFacebook(String username, String uuid, String device_name,
                                         String os_name, String os_version, String app_name,
                                         String app_version, VolleyListener responseHandler) {
        // Same fields as callLogin, minus the password, posted to the /login/facebook path.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_LOGIN_USERNAME, username);
        params.put(PARAM_LOGIN_UUID, uuid);
        params.put(PARAM_LOGIN_DEVICE_NAME, device_name);
        params.put(PARAM_LOGIN_OS_NAME, os_name);
        params.put(PARAM_LOGIN_OS_VERSION, os_version);
        params.put(PARAM_LOGIN_APP_NAME, app_name);
        params.put(PARAM_LOGIN_APP_VERSION, app_version);
        post("https://api.newsapp.example/api/v5/users/login/facebook", params, responseHandler);
    }

    //choose category when first launch
    public static void callSaveChooseCategory(String access_token, String page,
                                              VolleyListener responseHandler) {

        // The chosen page value is sent under the "page" field name from PARAM_CHOOSE_CATEGORY.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_CHOOSE_CATEGORY, page);
        String url = "https://api.newsapp.example/api/v5/users/save_start_up";
        url = String.format("%s?access_token=%s", url, access_token);
        post(url, params, responseHandler);
    }

    //MyTNP
    public static void getMyTNPBanner(VolleyListener responseHandler) {
        get("http://api.newsapp.example/api/v5/layers", null, responseHandler);
    }

    /**
     * Like getListNews, the caller owns the whole URL.
     */
    public static void getMyTNP(String url, VolleyListener responseHandler) {
        get(url, null, responseHandler);
    }

    public static void getMyTNPDetail(String id, String accessToken,
                                      VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/mytnp/detail/%s?access_token=%s";
        url = String.format(url, id, accessToken);
        // The URL is logged with its query, and so the token, cut off.
        Log.d("my_tnp_detail_url: " + withoutQuery(url));
        get(url, null, responseHandler);
    }

    public static void likeMyTNP(String accessToken, String myTnp, VolleyListener responseHandler) {
        // The "my_tnp" field names the item, and the token rides in the query.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MY_TNP, myTnp);
        String url = "https://api.newsapp.example/api/v5/mytnp/like";
        url = String.format("%s?access_token=%s", url, accessToken);
        post(url, params, responseHandler);
    }

    public static void createCommentMyTNP(String accessToken, String myTnp,
                                          String comment, VolleyListener responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_MY_TNP, myTnp);
        params.put(PARAM_COMMENT, comment);
        String url = "https://api.newsapp.example/api/v5/mytnp/comment";
        url = String.format("%s?access_token=%s", url, accessToken);
        post(url, params, responseHandler);
    }

    /**
     * The annotation silences the lint warning about String.format using the default locale; only
     * the my_tnp id and the offset, converted to text, reach the query.
     */
    @SuppressLint("DefaultLocale")
    public static void getListCommentMyTNP(String accessToken, String myTnp, int offset,
                                           VolleyListener responseHandler) {
        String url = "http://api.newsapp.example/api/v5/mytnp/comment";
        url = String.format("%s?my_tnp=%s&limit=20&offset=%s", url, myTnp, String.valueOf(offset));
        get(url, null, responseHandler);
    }

    //TipOff
    public static void tipoffGetList(int offset, int limit, int sort, String token,
                                     VolleyListener responseHandler) {
        String url = "";
        // A sort of 4 switches to the /tipoff/me path, which has no order parameter. Otherwise 1
        // maps to "view", 2 to "like" and 3 to "comment", and any other value leaves order empty.
        // For example, offset 0, limit 10 and sort 2 give
        // "...tipoff?offset=0&limit=10&order=like&access_token=T".
        if (sort != 4) {
            String orderBy = "";
            if (sort == 1) {
                orderBy = "view";
            } else if (sort == 3) {
                orderBy = "comment";
            } else if (sort == 2) {
                orderBy = "like";
            }
            url = "https://api.newsapp.example/api/v5/tipoff?offset=%s&limit=%s&order=%s&access_token=%s";
            url = String.format(url, offset, limit, orderBy, token);
        } else {
            url = "https://api.newsapp.example/api/v5/tipoff/me?offset=%s&limit=%s&access_token=%s";
            url = String.format(url, offset, limit, token);
        }
        get(url, null, responseHandler);
    }

    //tipOffDetail
    @SuppressLint("DefaultLocale")
    public static void tipoffGetDetail(int tipoff_id, String token, VolleyListener responseHandler) {
        // %d formats the int id with the default locale, which is what the DefaultLocale
        // suppression covers.
        String url = "https://api.newsapp.example/api/v5/tipoff/detail/%d?access_token=%s";
        url = String.format(url, tipoff_id, token);
        get(url, null, responseHandler);
    }

    //tip off comments
    @SuppressLint("DefaultLocale")
    public static void tipoffGetListComment(int tipoff_id, int offset, VolleyListener responseHandler) {
        // Mixes %d for the id and %s for the offset; both ints print as decimal, and the page size
        // is fixed at 20.
        String url = "http://api.newsapp.example/api/v5/tipoff/comment?tip_off=%d&limit=20&offset=%s";
        url = String.format(url, tipoff_id, offset);
        get(url, null, responseHandler);
    }

    //tipOffCreate
    public static void tipoffCreate(String token, String params_name,
                                    String params_email, String params_contact,
                                    String params_headline, String params_comment,
                                    List<String> arrFile, VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/tipoff/create?access_token=%s";
        url = String.format(url, token);

        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_NAME, params_name);
        params.put(PARAM_EMAIL, params_email);
        params.put(PARAM_CONTACT, params_contact);
        params.put(PARAM_HEAD_LINE, params_headline);
        params.put(PARAM_COMMENT, params_comment);
        Map<String, File> files = new HashMap<String, File>();
        // arrFile must be non-null, because size() is called on it; each path string becomes a
        // File under keys files[0], files[1] and so on, and nothing here checks that the path
        // exists.
        for (int i = 0; i < arrFile.size(); i++) {
            String key = PARAM_FILES + "[" + i + "]";
            files.put(key, new File(arrFile.get(i)));
        }
        post(url, params, files, responseHandler);
    }

    //Like tip off
    public static void tipoffLike(int tipoff_id, String token, VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/tipoff/like?access_token=%s";
        url = String.format(url, token);

        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string turns the int into its decimal text, for example 7
        // becomes "7".
        params.put(PARAM_TIPOFF_ID, "" + tipoff_id);
        post(url, params, responseHandler);
    }

    //Comment on tip off
    public static void tipoffComment(int tipoff_id, String cmt, String token,
                                     VolleyListener responseHandler) {
        String url = "https://api.newsapp.example/api/v5/tipoff/comment?access_token=%s";
        url = String.format(url, token);

        // The tip-off id and the comment text both go in the form body, and the token goes in the
        // query.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_TIPOFF_ID, "" + tipoff_id);
        params.put(PARAM_COMMENT, cmt);
        post(url, params, responseHandler);
    }

    //Create MyTNP
    public static void createMyTNP(String accessToken, String headLine, String subHeadLine,
                                   String comment, File image, VolleyListener responseHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_HEAD_LINE, headLine);
        params.put(PARAM_SUB_HEAD_LINE, subHeadLine);
        params.put(PARAM_COMMENT, comment);

        // A single part keyed "image" carries the picture, and the three text fields go alongside
        // it in the same multipart request.
        Map<String, File> files = new HashMap<String, File>();
        files.put(PARAM_IMAGE, image);

        String url = "https://api.newsapp.example/api/v5/mytnp/create";
        url = String.format("%s?access_token=%s", url, accessToken);
        Log.d("create_my_tnp: " + withoutQuery(url));
        post(url, params, files, responseHandler);
    }

    public static void loadFourSquareVenues(String ll, VolleyListener responseHandler) {

        // The version value is today's date as an eight-digit year-month-day string, in the
        // device's default time zone and locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
        Date now = new Date();
        String strDate = sdfDate.format(now);

        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_FOURSQUARE_LL, ll);
        params.put(PARAM_FOURSQUARE_CLIENT_ID, KEY_FOURSQUARE_CLIENT_ID);
        params.put(PARAM_FOURSQUARE_CLIENT_SECRET, KEY_FOURSQUARE_CLIENT_SECRET);
        params.put(PARAM_FOURSQUARE_VERSION, strDate);

        // Formatting with "%s" returns the URL unchanged; the coordinates, client credentials and
        // version reach the query through get, requestNoParams and buildParams.
        String url = PARAM_FOURSQUARE_URL;
        url = String.format("%s", url);
        get(url, params, responseHandler);
    }

    public static void createTipoff(String accessToken, String name, String email,
                                    String contact, String headline, String comment,
                                    List<String> arrFile, VolleyListener responseHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_NAME, name);
        params.put(PARAM_EMAIL, email);
        params.put(PARAM_CONTACT, contact);
        params.put(PARAM_HEAD_LINE, headline);
        params.put(PARAM_COMMENT, comment);

        Map<String, File> files = new HashMap<String, File>();
        // arrFile.size() on a null list also throws inside this try, so in that case the request
        // is still posted, with an empty file map.
        try {
            for (int i = 0; i < arrFile.size(); i++) {

                files.put(PARAM_FILES + "[" + i + "]", new File(arrFile.get(i)));
            }
        } catch (Exception e) {
            // files collected so far are still sent
        }

        String url = "https://api.newsapp.example/api/v5/tipoff/create";
        url = String.format("%s?access_token=%s", url, accessToken);
        Log.d("create_Tip_off: " + withoutQuery(url));
        post(url, params, files, responseHandler);
    }

    public static void updateAvatarProfile(String accessToken, File image,
                                           VolleyListener responseHandler) {

        // Only the avatar file is sent; the text-field map is null, so the multipart request
        // carries no form fields.
        Map<String, File> files = new HashMap<String, File>();
        files.put(PARAM_AVATAR, image);

        String url = "https://api.newsapp.example/api/v5/users/profile";
        url = String.format("%s?access_token=%s", url, accessToken);
        Log.d("update_user_info: " + withoutQuery(url));
        post(url, null, files, responseHandler);
    }

    public static void getMenu(VolleyListener responseHandler) {

        // The map is empty, so requestNoParams still calls buildParams, which returns the URL
        // unchanged because of its isEmpty check.
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://api.newsapp.example/api/v5/news/sub_categories";
        get(url, params, responseHandler);
    }
}
