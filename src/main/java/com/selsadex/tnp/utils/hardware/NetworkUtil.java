package com.selsadex.tnp.utils.hardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkUtil instance;
    private Context mContext;

    /**
     * The one instance, reading the connectivity of the application of the given context.
     */
    public static NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isConnect() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
