/*
 * Gathers device facts for the server and for layout: a stable id, maker and model, OS name and
 * version, and screen density. It also builds a DeviceInfoModel of screen size, orientation and
 * size class, read from an Activity's display and configuration.
 */
package com.selsadex.tnp.utils.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.selsadex.tnp.models.DeviceInfoModel;

import java.util.UUID;

public class DeviceUtil {

    private static final String PREF_DEVICE = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The uuid the server knows this device by: ANDROID_ID, or else an id generated once and kept
     * in its own preferences file, which logging out does not clear.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only when ANDROID_ID is null or empty does the code fall back to the stored id.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_DEVICE_ID, null);
        // The first call without ANDROID_ID generates and saves an id; later calls read back the
        // same one, so it stays stable until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned to anyone.
            preferences.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Screen size in pixels, orientation, and whether the screen is large or bigger.
     */
    public static DeviceInfoModel getDeviceInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object it is given; its width and height follow the current
        // rotation of the display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Configuration configuration = activity.getResources().getConfiguration();

        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.setWidth(metrics.widthPixels);
        deviceInfoModel.setHeight(metrics.heightPixels);
        deviceInfoModel.setOrientation(configuration.orientation);
        // Masking screenLayout keeps only the size class; SMALL and NORMAL give false, while LARGE
        // and XLARGE pass the test and give true.
        deviceInfoModel.setTablet((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return deviceInfoModel;
    }
}
