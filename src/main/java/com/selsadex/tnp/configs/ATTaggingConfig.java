/*
 * Holds the fixed values for the app's analytics tagging. These are the parts of the collection
 * host, a site id and the application name. It also holds two parallel tables, numeric subsite
 * keys and readable page labels, which pair up by a shared name suffix such as HOME or SETTINGS.
 */
package com.selsadex.tnp.configs;

public class ATTaggingConfig {

    /**
     * Starts with a dot, so placing SUBDOMAIN or SUBDOMAIN_SECURE directly in front of it yields a
     * complete host name.
     */
    public static final String COLLECTION_DOMAIN = ".ati-host.net";
    public static final String SUBDOMAIN = "logw348";
    public static final String SUBDOMAIN_SECURE = "logws1348";
    public static final String SITEID = "YOUR_SITE_ID";

    // Application Name
    public static final String AT_TAG_APP_NAME = "TNP Android";

    // Subsite keys
    public static final String SUBSITE_HOME = "2";
    public static final String SUBSITE_MISCELLANEOUS = "3";
    public static final String SUBSITE_LOGIN = "4";
    public static final String SUBSITE_SUBSCRIPTION = "5";
    public static final String SUBSITE_INTERNAL_SEARCH = "6";
    public static final String SUBSITE_TIP_OFF_GALLERY = "7";
    public static final String SUBSITE_OUR_TOP_10 = "8";
    public static final String SUBSITE_FREE_STUFF = "9";
    public static final String SUBSITE_PRINT = "10";
    public static final String SUBSITE_MOBILE_EDITION = "11";
    public static final String SUBSITE_YOUR_STUFF = "12";
    public static final String SUBSITE_FUN_GAMES = "13";
    public static final String SUBSITE_SETTINGS = "14";
    /**
     * Key "1" is declared last, so the keys are not in numeric order; each key value appears once
     * across the fourteen subsite constants.
     */
    public static final String SUBSITE_FOOTBALL_KAKI = "1";

    /**
     * Page values
     */
    public static final String PAGE_HOME = "Home";
    public static final String PAGE_MISCELLANEOUS = "Miscellaneous";
    public static final String PAGE_LOGIN = "Login";
    public static final String PAGE_SUBSCRIPTION = "Subscription";
    public static final String PAGE_INTERNAL_SEARCH = "Search";
    public static final String PAGE_TIP_OFF_GALLERY = "Tip Off Gallery";
    public static final String PAGE_OUR_TOP_10 = "Our Top 10";
    public static final String PAGE_FREE_STUFF = "Free Stuff";
    /**
     * Some labels contain spaces, '&' or '+', which are reserved characters in URL query strings.
     */
    public static final String PAGE_PRINT = "Print +";
    public static final String PAGE_MOBILE_EDITION = "Mobile edition";
    public static final String PAGE_YOUR_STUFF = "Your Stuff";
    public static final String PAGE_FUN_GAMES = "Fun & Games";
    public static final String PAGE_SETTINGS = "Settings";
    public static final String PAGE_FOOTBALL_KAKI = "Football Kaki";
}
