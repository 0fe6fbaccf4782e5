/*
 * Declares the ad unit paths and two custom banner sizes for the app's advertising. Most unit
 * paths have the form /NETWORK_CODE/TNPapp_Android/<section>/<slot>. The section names a content
 * area such as FreeStuff_News or Top10, and the slot names the placement: Listing_inpage,
 * Article_inpage, BottomRotator1 to 3, TopRotator1 and 2, or Interstitial. A few single-screen
 * units (leaderboard, splash, games, rewards, contest) sit outside that grid. The class has no
 * methods and only supplies values.
 */
package com.selsadex.tnp.configs;

import com.google.android.gms.ads.AdSize;

/**
 * Holds only static constants. The two AdSize fields are built once during class initialization.
 * The String fields are compile-time constants that javac copies into every class that reads them,
 * so changing a path means recompiling those readers.
 */
public class AdmobConfig {

    /**
     * Custom size 158 wide by 282 high; AdSize takes width then height, in density-independent
     * pixels.
     */
    public static final AdSize ADSIZE_158x282 = new AdSize(158, 282);

    /**
     * Same 282 height as ADSIZE_158x282 but 320 wide, so the two sizes differ only in width.
     */
    public static final AdSize ADSIZE_320x282 = new AdSize(320, 282);

    /**
     * The Leaderboard, Games, Rewards and Contest units each end in /inpage directly under their
     * own section, with no listing or article level.
     */
    public static final String LEADERBOARD_ID = "/NETWORK_CODE/TNPapp_Android/Leaderboard/inpage";

    /**
     * The splash unit has a single segment after the app prefix, unlike every other unit here,
     * which has a section and then a slot.
     */
    public static final String SPLASH_ID = "/NETWORK_CODE/TNPapp_Android/Splash_start";

    public static final String GAMES_ID = "/NETWORK_CODE/TNPapp_Android/Games/inpage";

    /**
     * The Rewards unit sits under its own Rewards section, not under any FreeStuff or Mobile
     * section.
     */
    public static final String REWARDS_ID = "/NETWORK_CODE/TNPapp_Android/Rewards/inpage";

    public static final String CONTEST_ID = "/NETWORK_CODE/TNPapp_Android/Contest/inpage";

    /**
     * Listing units follow, one per section and eleven in total. They cover the five FreeStuff
     * sections, the three Mobile sections, Top10, TipOff and YourStuff.
     */
    public static final String FREE_STUFF_NEWS_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Listing_inpage";

    public static final String FREE_STUFF_OTHERS_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/Listing_inpage";

    public static final String FREE_STUFF_SPORTS_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/Listing_inpage";

    public static final String FREE_STUFF_MULTIMEDIA_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/Listing_inpage";

    public static final String FREE_STUFF_ENTERTAINMENT_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/Listing_inpage";

    /**
     * Mobile sections exist only for News, Sports and Entertainment; no unit here uses
     * Mobile_Others or Mobile_Multimedia.
     */
    public static final String MOBILE_NEWS_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/Listing_inpage";

    public static final String MOBILE_SPORTS_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/Listing_inpage";

    /**
     * Top10 is declared between Mobile_Sports and Mobile_Entertainment, and the same order repeats
     * in every later group.
     */
    public static final String TOP10_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/Top10/Listing_inpage";

    public static final String MOBILE_ENTERTAINMENT_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/Listing_inpage";

    /**
     * TipOff and YourStuff have only a Listing and an Article unit, with no rotator or
     * interstitial units.
     */
    public static final String TIP_OFF_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/TipOff/Listing_inpage";

    public static final String YOUR_STUFF_LISTING_ID = "/NETWORK_CODE/TNPapp_Android/YourStuff/Listing_inpage";

    /**
     * Article units mirror the listing units section for section, with only the slot changed; for
     * example, FreeStuff_News/Listing_inpage becomes FreeStuff_News/Article_inpage.
     */
    public static final String FREE_STUFF_NEWS_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Article_inpage";

    public static final String FREE_STUFF_OTHERS_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/Article_inpage";

    public static final String FREE_STUFF_SPORTS_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/Article_inpage";

    public static final String FREE_STUFF_MULTIMEDIA_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/Article_inpage";

    public static final String FREE_STUFF_ENTERTAINMENT_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/Article_inpage";

    /**
     * Mobile article units, like the Mobile listing units, cover only News, Sports and
     * Entertainment.
     */
    public static final String MOBILE_NEWS_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/Article_inpage";

    public static final String MOBILE_SPORTS_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/Article_inpage";

    public static final String TOP10_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/Top10/Article_inpage";

    public static final String MOBILE_ENTERTAINMENT_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/Article_inpage";

    public static final String TIP_OFF_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/TipOff/Article_inpage";

    /**
     * This is the last article unit, giving 11 article constants to match the 11 listing
     * constants.
     */
    public static final String YOUR_STUFF_ARTICLE_ID = "/NETWORK_CODE/TNPapp_Android/YourStuff/Article_inpage";

    /**
     * Bottom rotator units come in sets of three per section, numbered 1 to 3. They cover the nine
     * sections other than TipOff and YourStuff, giving 27 constants.
     */
    public static final String FREE_STUFF_NEWS_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/BottomRotator1";

    public static final String FREE_STUFF_NEWS_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/BottomRotator2";

    public static final String FREE_STUFF_NEWS_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/BottomRotator3";

    public static final String FREE_STUFF_OTHERS_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/BottomRotator1";

    public static final String FREE_STUFF_OTHERS_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/BottomRotator2";

    public static final String FREE_STUFF_OTHERS_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/BottomRotator3";

    public static final String FREE_STUFF_SPORTS_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/BottomRotator1";

    public static final String FREE_STUFF_SPORTS_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/BottomRotator2";

    public static final String FREE_STUFF_SPORTS_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/BottomRotator3";

    public static final String FREE_STUFF_MULTIMEDIA_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/BottomRotator1";

    public static final String FREE_STUFF_MULTIMEDIA_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/BottomRotator2";

    public static final String FREE_STUFF_MULTIMEDIA_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/BottomRotator3";

    public static final String FREE_STUFF_ENTERTAINMENT_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/BottomRotator1";

    public static final String FREE_STUFF_ENTERTAINMENT_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/BottomRotator2";

    public static final String FREE_STUFF_ENTERTAINMENT_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/BottomRotator3";

    /**
     * Mobile bottom rotators repeat the FreeStuff pattern; only the section segment changes.
     */
    public static final String MOBILE_NEWS_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/BottomRotator1";

    public static final String MOBILE_NEWS_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/BottomRotator2";

    public static final String MOBILE_NEWS_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/BottomRotator3";

    public static final String MOBILE_SPORTS_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/BottomRotator1";

    public static final String MOBILE_SPORTS_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/BottomRotator2";

    public static final String MOBILE_SPORTS_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/BottomRotator3";

    /**
     * Top10 rotators use the bare Top10 section name, without a FreeStuff_ or Mobile_ prefix.
     */
    public static final String TOP10_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Top10/BottomRotator1";

    public static final String TOP10_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Top10/BottomRotator2";

    public static final String TOP10_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/Top10/BottomRotator3";

    public static final String MOBILE_ENTERTAINMENT_BOTTOMROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/BottomRotator1";

    public static final String MOBILE_ENTERTAINMENT_BOTTOMROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/BottomRotator2";

    public static final String MOBILE_ENTERTAINMENT_BOTTOMROTATOR3_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/BottomRotator3";

    /**
     * Top rotator units are numbered only 1 and 2 per section, over the same nine sections, giving
     * 18 constants; no TopRotator3 exists.
     */
    public static final String FREE_STUFF_NEWS_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/TopRotator1";

    public static final String FREE_STUFF_NEWS_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/TopRotator2";

    public static final String FREE_STUFF_OTHERS_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/TopRotator1";

    public static final String FREE_STUFF_OTHERS_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/TopRotator2";

    public static final String FREE_STUFF_SPORTS_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/TopRotator1";

    public static final String FREE_STUFF_SPORTS_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/TopRotator2";

    public static final String FREE_STUFF_MULTIMEDIA_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/TopRotator1";

    public static final String FREE_STUFF_MULTIMEDIA_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/TopRotator2";

    public static final String FREE_STUFF_ENTERTAINMENT_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/TopRotator1";

    public static final String FREE_STUFF_ENTERTAINMENT_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/TopRotator2";

    public static final String MOBILE_NEWS_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/TopRotator1";

    public static final String MOBILE_NEWS_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/TopRotator2";

    public static final String MOBILE_SPORTS_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/TopRotator1";

    public static final String MOBILE_SPORTS_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/TopRotator2";

    /**
     * Both Top10 top rotators share the Top10 section segment with the Top10 listing, article,
     * bottom rotator and interstitial units.
     */
    public static final String TOP10_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Top10/TopRotator1";

    public static final String TOP10_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Top10/TopRotator2";

    public static final String MOBILE_ENTERTAINMENT_TOPROTATOR1_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/TopRotator1";

    public static final String MOBILE_ENTERTAINMENT_TOPROTATOR2_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/TopRotator2";

    /**
     * There is one interstitial unit per section for the same nine sections; the slot segment is
     * plain Interstitial, with no number.
     */
    public static final String FREE_STUFF_NEWS_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Interstitial";

    public static final String FREE_STUFF_OTHERS_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/Interstitial";

    public static final String FREE_STUFF_SPORTS_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/Interstitial";

    public static final String FREE_STUFF_MULTIMEDIA_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/Interstitial";

    public static final String FREE_STUFF_ENTERTAINMENT_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/Interstitial";

    public static final String MOBILE_NEWS_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_News/Interstitial";

    public static final String MOBILE_SPORTS_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Sports/Interstitial";

    public static final String TOP10_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/Top10/Interstitial";

    /**
     * This is the ninth interstitial unit; Mobile_Entertainment closes each per-section group in
     * this class.
     */
    public static final String MOBILE_ENTERTAINMENT_INTERSTITIAL_ID = "/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/Interstitial";

}
