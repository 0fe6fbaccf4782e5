package com.selsadex.tnp.social.googleplus;

/**
 * The app activity (moment) types the Google+ client asks leave to write.
 */
public class MomentUtil {

    public static final String[] ACTIONS = {"http://schemas.google.com/AddActivity"};
}
