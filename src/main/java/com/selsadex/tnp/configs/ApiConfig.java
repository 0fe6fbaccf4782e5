/*
 * Builds the server endpoints as String constants, most as API_URL plus a path and a query.
 * Templates carry %s or %d slots that String.format fills by position, so the arguments must
 * follow the order in which the slots appear. Constants without slots are complete URLs. A few
 * endpoints are written out in full on other hosts, so they do not follow a change to API_URL.
 */
package com.selsadex.tnp.configs;

public class ApiConfig {

    /**
     * Ends with a slash, so each suffix appended to it begins without one. Every API_URL + literal
     * is a compile-time constant, so readers must be recompiled when this changes.
     */
    public static final String API_URL = "https://api.news-app.example/api/v5/";
    public static final String API_TIPOFF_LIKE = API_URL + "tipoff/like?access_token=%s";
    public static final String API_AUTO_LOGIN = API_URL + "users/auto_login?access_token=%s";
    public static final String API_REGISTER = "http://register.news-app.example/RegAuth2/signUp.html";
    /**
     * The redeem and rewards endpoints use a separate host and port written out in full, so they
     * ignore API_URL. The rewards endpoint is keyed by session_key rather than access_token.
     */
    public static final String API_REDEEM = "http://203.0.113.36:8080/api/action/purchase_item";
    public static final String API_LOGIN = API_URL + "users/login";
    public static final String API_LOGOUT = API_URL + "users/logout?access_token=%s";

    public static final String API_GET_REWARDS = "http://203.0.113.36:8080/api/bundles/2/store.json?session_key=%s";
    public static final String API_GET_MENUS = API_URL + "news/sub_categories";
    /**
     * The slots are, in order, offset, limit, paid and access_token. For example, formatting with
     * 0, 20, 1 and a token gives the query offset=0&limit=20&paid=1&access_token=<token>.
     */
    public static final String API_GET_NEWS = API_URL + "news/category/news?offset=%s&limit=%s&paid=%s&access_token=%s";
    /**
     * Takes the category name in the first slot, before offset, limit, paid and access_token;
     * API_GET_MULTIMEDIA_COLUMNS has the identical pattern.
     */
    public static final String API_GET_OTHERS_SPECIALS = API_URL + "news/category/%s?offset=%s&limit=%s&paid=%s&access_token=%s";
    public static final String API_GET_SPORTS = API_URL + "news/category/sports?offset=%s&limit=%s&paid=%s&access_token=%s";
    public static final String API_GET_MULTIMEDIA_COLUMNS = API_URL + "news/category/%s?offset=%s&limit=%s&paid=%s&access_token=%s";
    public static final String API_GET_ENTERTAINMENT = API_URL + "news/category/entertainment?offset=%s&limit=%s&paid=%s&access_token=%s";
    public static final String API_GET_NEWS_DETAILS = API_URL + "news/%s?access_token=%s";
    public static final String API_GET_NEWS_DETAILS_TOP10 = API_URL + "top/detail/%s?access_token=%s";
    public static final String API_GET_NEWS_ALL = API_URL + "news?offset=%s&limit=%s&keyword=%s&paid=%s&access_token=%s";
    public static final String API_TOP_10 = API_URL + "top?access_token=%s";
    public static final String API_GET_PROFILE = API_URL + "users/detail/%s";
    public static final String API_UPDATE_USER_PROFILE = API_URL + "users/profile?access_token=%s";
    public static final String API_GET_RECENT_ACTIVITY = API_URL + "news/activity?access_token=%s&limit=20&offset=%s";

    public static final String API_LIKE_ARTICLE = API_URL + "news/like?access_token=%s";
    public static final String API_LIKE_ARTICLE_TOP10 = API_URL + "top/like?access_token=%s";
    /**
     * The first slot is the article id in the path and the second is the offset; the limit is
     * fixed at 20.
     */
    public static final String API_COMMENTS_LIST = API_URL + "news/comment/%s?limit=20&offset=%s";
    public static final String API_COMMENTS_LIST_TOP10 = API_URL + "top/comment/%s?limit=20&offset=%s";


    public static final String API_COMMENTS_CREATE = API_URL + "news/comment?access_token=%s";
    public static final String API_COMMENTS_CREATE_TOP10 = API_URL + "top/comment?access_token=%s";
    public static final String API_SHARE_ARTICLE = API_URL + "news/share?access_token=%s";
    public static final String API_GET_GAMES = API_URL + "game";
    public static final String API_GET_LEADERBOARD = API_URL + "game/newleaderboard?user_id=%s&filter=%s";

    public static final String API_SIGN_UP = API_URL + "users/register";
    public static final String API_SAVE_CHOOSE_CATEGORY = API_URL + "users/save_start_up?access_token=%s";
    public static final String API_GET_DEVICES = API_URL + "users/device?access_token=%s";
    public static final String API_DELETE_DEVICES = API_URL + "users/delete_device?access_token=%s";
    // advertising
    public static final String ADS_LIST_NEWS = API_URL + "advertising?page=List%20News";
    public static final String ADS_NEWS_DETAILS = API_URL + "advertising?page=News%20Detail";

    // My TNP
    public static final String API_CREATE_MY_TNP = API_URL + "mytnp/create?access_token=%s";
    /**
     * The slots are layer_id, access_token, offset and order. The _DEFAULT variant below drops
     * only the trailing order parameter, and both fix limit at 50.
     */
    public static final String API_GET_LIST_MY_TNP = API_URL + "mytnp?layer_id=%s&access_token=%s&limit=50&offset=%s&order=%s";
    public static final String API_GET_LIST_MY_TNP_DEFAULT = API_URL + "mytnp?layer_id=%s&access_token=%s&limit=50&offset=%s";
    public static final String API_GET_MY_TNP_BANNER = API_URL + "layers";
    public static final String API_GET_DETAIL_MY_TNP = API_URL + "mytnp/detail/%s?access_token=%s";
    public static final String API_CREATE_COMMENT_MY_TNP = API_URL + "mytnp/comment?access_token=%s";
    public static final String API_LIKE_MY_TNP = API_URL + "mytnp/like?access_token=%s";
    public static final String API_LIST_COMMENT_MY_TNP = API_URL + "mytnp/comment?my_tnp=%s&limit=20&offset=%s";


    /**
     * Shares the news/sub_categories path with API_GET_MENUS but is a full literal with its own
     * host and path prefix.
     */
    public static final String API_GET_MENU = "http://dev.news-app.example/app/api/v4/news/sub_categories";

    public static final String BACKGROUND_IMAGE = API_URL + "system/background";
    public static final String API_GET_CONFIG_ARTICLE = API_URL + "system/news_free";
    public static final String API_GET_BACKGROUND = API_URL + "system/background_url";

    public static final String API_LOGIN_FACEBOOK = API_URL + "users/login/facebook";

    //Tip Off
    public static final String API_TIPOFF_LIST = API_URL + "tipoff?offset=%s&limit=%s&order=%s&access_token=%s";
    public static final String API_TIPOFF_MY_LIST = API_URL + "tipoff/me?offset=%s&limit=%s&access_token=%s";
    /**
     * Uses %d for the tip-off id, so that argument must be an integer type; the comment-list
     * template below does the same.
     */
    public static final String API_TIPOFF_DETAIL = API_URL + "tipoff/detail/%d?access_token=%s";
    public static final String API_TIPOFF_GET_COMMENT = API_URL + "tipoff/comment?tip_off=%d&limit=20&offset=%s";
    public static final String API_TIPOFF_COMMENT = API_URL + "tipoff/comment?access_token=%s";
    public static final String API_TIPOFF_CREATE = API_URL + "tipoff/create?access_token=%s";


    // Splash screen
    public static final String START_SCREEN_BACKGROUND = API_URL + "system/landing";
}
