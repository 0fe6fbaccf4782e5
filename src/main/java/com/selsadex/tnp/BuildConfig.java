package com.selsadex.tnp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
