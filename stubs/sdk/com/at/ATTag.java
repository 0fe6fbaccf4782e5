/*
 * Stand-in for com.at.ATTag of the AT Internet tagging SDK (analytics), which no registry
 * serves. It keeps where hits would go (log, log domain, site) and the offline mode; no hit
 * leaves the machine: a hit "sent" is written to the log, and in OfflineModeRequired it is
 * queued until sendNow.
 */
package com.at;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ATTag {

    public enum OfflineMode {
        OfflineModeRequired
    }

    private static ATTag instance;

    private static final List<String> queue = new ArrayList<String>();

    private final String log;

    private final String site;

    private String logDomain = "";

    private OfflineMode offlineMode;

    private ATTag(String log, String site) {
        this.log = log;
        this.site = site;
    }

    public static ATTag init(Context context, String log, String site) {
        instance = new ATTag(log, site);
        return instance;
    }

    public void setLogDomain(String logDomain) {
        this.logDomain = logDomain;
    }

    public void setOfflineMode(OfflineMode offlineMode) {
        this.offlineMode = offlineMode;
    }

    public static void sendNow() {
        for (String hit : queue) {
            Log.d("ATTag", "hit " + hit);
        }
        queue.clear();
    }

    static void send(String query) {
        String hit = instance == null ? query : instance.log + instance.logDomain + "/hit.xiti?s=" + instance.site + query;
        if (instance != null && instance.offlineMode == OfflineMode.OfflineModeRequired) {
            queue.add(hit);
        } else {
            Log.d("ATTag", "hit " + hit);
        }
    }
}
