package com.selsadex.tnp.configs;

import android.os.Environment;

public class Key {

    // A file on external storage; %s is the file name without extension.
    public static final String FILE_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/%s.jpg";
}
