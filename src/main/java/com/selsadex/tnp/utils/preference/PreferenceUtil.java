/*
 * Provides one process-wide object that stores app settings and session data as named values
 * through a PreferenceHelper. Each pair of setter and getter writes and reads one fixed key, and
 * each getter supplies its own fallback for a key that has not been written yet. Composite models
 * such as the user, background and device info are saved as one key per field and rebuilt field by
 * field on read. The user's start-up value is shared state: setUserInfo and setStartUp both write
 * the same key.
 */
package com.selsadex.tnp.utils.preference;

import android.content.Context;

import com.selsadex.tnp.models.BackgroundModel;
import com.selsadex.tnp.models.DeviceInfoModel;
import com.selsadex.tnp.models.UserModel;

public class PreferenceUtil {

    /**
     * Created lazily by getInstance and kept for the rest of the process, so all callers share one
     * helper.
     */
    private static PreferenceUtil instance;
    private PreferenceHelper preference;

    /**
     * These strings are the stored keys themselves. Changing one means values already saved under
     * the old string are no longer read.
     */
    final static String USER_LDAP_ID = "USER_LDAP_ID";
    final static String USER_NAME = "USER_NAME";
    final static String USER_AVATAR = "USER_AVATAR";
    final static String USER_DISPLAY_NAME = "USER_DISPLAY_NAME";
    final static String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";
    final static String USER_SERVICE_FLAG = "USER_SERVICE_FLAG";
    final static String USER_ID = "USER_ID";
    final static String USER_SESSION_KEY = "USER_SESSION_KEY";
    final static String USER_POINTS = "USER_POINTS";
    final static String USER_RANK = "USER_RANK";
    final static String USER_START_UP = "USER_START_UP";
    final static String BACKGROUND_LOGIN = "BACKGROUND_LOGIN";
    final static String BACKGROUND_START = "BACKGROUND_START";
    final static String SETTING_LANGUAGE = "setting_language";
    /**
     * Returned by getLanguage when no language has been saved yet.
     */
    final static String SETTING_LANGUAGE_DEFAULT = "default";
    final static String SETTING_LANGUAGE_ZH = "zh";
    final static String IS_FIRST_RUN_APP = "is_first_run_app";
    final static String PREF_SETTING_TWITTER_USER_NAME = "PREF_SETTING_TWITTER_USER_NAME";
    static final String PREF_SETTING_TWITTER_TOKEN_KEY = "PREF_SETTING_TWITTER_TOKEN_KEY";
    static final String PREF_SETTING_TWITTER_TOKEN_SECRET = "PREF_SETTING_TWITTER_TOKEN_SECRET";
    final static String REGISTER_ID = "register_id";
    final static String SET_UP_PURCHASED = "set_up_purchased";
    final static String SKU = "sku";
    final static String CHOOSE_CATEGORY = "CHOOSE_CATEGORY";
    final static String MENU = "MENU";
    final static String ACCEPT_TERMS_OF_USE = "ACCEPT_TERMS_OF_USE";
    final static String SAVE_FONT_SIZE = "SAVE_FONT_SIZE";
    final static String USER_PURCHASE_IS_LOGIN = "purchaseIsLogin";
    final static String USER_PASSWORD = "USER_PASSWORD";
    final static String SUB_MENU = "SUB_MENU";

    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private PreferenceUtil(Context context) {
        preference = PreferenceHelper.getInstance(context);
    }

    /**
     * Only the first call's context is used to build the helper. Later calls return the existing
     * instance and ignore their argument.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }

        return instance;
    }

    public void clear() {
        preference.clear();
    }

    public void setFirstRunApp(boolean run) {
        preference.putBoolean(IS_FIRST_RUN_APP, run);
    }

    public boolean isFirstRunApp() {
        // Falls back to true, so a fresh install reads as a first run until setFirstRunApp(false)
        // is called.
        return preference.getBoolean(IS_FIRST_RUN_APP, true);
    }

    public void setPurchaseLogin(boolean login) {
        preference.putBoolean(USER_PURCHASE_IS_LOGIN, login);
    }

    public boolean getPurchaseLogin() {
        return preference.getBoolean(USER_PURCHASE_IS_LOGIN, false);
    }

    /**
     * Writes eleven fields, each under its own key. The start-up value goes to the same key as
     * setStartUp, so whichever of the two runs later wins.
     */
    public void setUserInfo(UserModel user) {
        preference.putString(USER_LDAP_ID, user.getLdap_id());
        preference.putString(USER_NAME, user.getUsername());
        preference.putString(USER_AVATAR, user.getAvatar());
        preference.putString(USER_DISPLAY_NAME, user.getDisplay_name());
        preference.putString(USER_ACCESS_TOKEN, user.getAccess_token());
        preference.putString(USER_SERVICE_FLAG, user.getService());
        preference.putString(USER_ID, user.getUserId());
        preference.putString(USER_SESSION_KEY, user.getSessionKey());
        preference.putString(USER_POINTS, user.getPoints());
        preference.putString(USER_RANK, user.getRank());
        preference.putString(USER_START_UP, user.getStart_up());
    }

    /**
     * Always builds a new model. Any field whose key was never written is set to an empty string.
     */
    public UserModel getUserInfo() {
        UserModel user = new UserModel();
        user.setLdap_id(preference.getString(USER_LDAP_ID, ""));
        user.setUsername(preference.getString(USER_NAME, ""));
        user.setAvatar(preference.getString(USER_AVATAR, ""));
        user.setDisplay_name(preference.getString(USER_DISPLAY_NAME, ""));
        user.setAccess_token(preference.getString(USER_ACCESS_TOKEN, ""));
        user.setService(preference.getString(USER_SERVICE_FLAG, ""));
        user.setUserId(preference.getString(USER_ID, ""));
        user.setSessionKey(preference.getString(USER_SESSION_KEY, ""));
        user.setPoints(preference.getString(USER_POINTS, ""));
        user.setRank(preference.getString(USER_RANK, ""));
        user.setStart_up(preference.getString(USER_START_UP, ""));

        return user;
    }

    /**
     * The background value is stored under BACKGROUND_LOGIN and the landing value under
     * BACKGROUND_START. The getter must read them back in this same pairing.
     */
    public void setBackgroundModel(BackgroundModel background) {
        preference.putString(BACKGROUND_LOGIN, background.getBackground());
        preference.putString(BACKGROUND_START, background.getLanding());
    }

    public BackgroundModel getBackgroundModel() {
        BackgroundModel background = new BackgroundModel();
        background.setBackground(preference.getString(BACKGROUND_LOGIN, ""));
        background.setLanding(preference.getString(BACKGROUND_START, ""));
        return background;
    }

    /**
     * Shares USER_START_UP with setUserInfo, so this value is also what getUserInfo later reports.
     */
    public void setStartUp(String start) {
        preference.putString(USER_START_UP, start);
    }

    public String getStartUp() {
        return preference.getString(USER_START_UP, "");
    }

    public void setLanguage(String language) {
        preference.putString(SETTING_LANGUAGE, language);
    }

    public String getLanguage() {
        return preference.getString(SETTING_LANGUAGE, SETTING_LANGUAGE_DEFAULT);
    }

    public void setFontSize(int fontSize) {
        preference.putInt(SAVE_FONT_SIZE, fontSize);
    }

    public int getFontSize() {
        // Returns 5 when no font size has been saved.
        return preference.getInt(SAVE_FONT_SIZE, 5);
    }

    public String getUserTwitterTokenKey() {
        return preference.getString(PREF_SETTING_TWITTER_TOKEN_KEY, "");
    }

    public String getUserTwitterTokenSecret() {
        return preference.getString(PREF_SETTING_TWITTER_TOKEN_SECRET, "");
    }

    public void setRegisterId(String id) {
        preference.putString(REGISTER_ID, id);
    }

    public String getRegisterId() {
        return preference.getString(REGISTER_ID, "");
    }

    /**
     * These keys are inline literals rather than constants, so getDeviceInfoModel must use exactly
     * the same four strings.
     */
    public void setDeviceInfo(DeviceInfoModel deviceInfoModel) {
        preference.putInt("device_width", deviceInfoModel.getWidth());
        preference.putInt("device_height", deviceInfoModel.getHeight());
        preference.putInt("device_orientation", deviceInfoModel.getOrientation());
        preference.putBoolean("device_is_tablet", deviceInfoModel.isTablet());
    }

    /**
     * Before setDeviceInfo has run, width, height and orientation read as 0 and the tablet flag
     * reads as false.
     */
    public DeviceInfoModel getDeviceInfoModel() {
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.setWidth(preference.getInt("device_width", 0));
        deviceInfoModel.setHeight(preference.getInt("device_height", 0));
        deviceInfoModel.setOrientation(preference.getInt("device_orientation", 0));
        deviceInfoModel.setTablet(preference.getBoolean("device_is_tablet", false));

        return deviceInfoModel;
    }
    
    public void setupPurchased(boolean isPurchased) {
        preference.putBoolean(SET_UP_PURCHASED, isPurchased);
    }
    
    public boolean isSetupPurchased() {
        // Defaults to false until setupPurchased(true) has been stored.
        return preference.getBoolean(SET_UP_PURCHASED, false);
    }
    
    public void setSku(String sku) {
        preference.putString(SKU, sku);
    }
    
    public String getSku() {
        return preference.getString(SKU, "");
    }
    
    /**
     * Any exception from the helper is printed and swallowed, so the caller cannot tell whether
     * the write failed.
     */
    public void setUserPassword(String password) {
        try {
            preference.putString(USER_PASSWORD, password);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getUserPassword() {
        return preference.getString(USER_PASSWORD, "");
    }
    
    public boolean getAcceptTermsOfUse() {
        // Reads false until setAcceptTermsOfUse(true) has been stored.
        return preference.getBoolean(ACCEPT_TERMS_OF_USE, false);
    }
    
    /**
     * Like setUserPassword, this only prints a failure and returns normally.
     */
    public void setAcceptTermsOfUse(boolean isAccepted) {
        try {
            preference.putBoolean(ACCEPT_TERMS_OF_USE, isAccepted);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The sub-menu and menu values use separate keys, and each reads back empty when unset.
     */
    public void setSubMenu(String value) {
        preference.putString(SUB_MENU, value);
    }
    
    public String getSubMenu() {
        return preference.getString(SUB_MENU, "");
    }
    
    public void setMenu(String value) {
        preference.putString(MENU, value);
    }
    
    public String getMenu() {
        return preference.getString(MENU, "");
    }
}
