package com.selsadex.tnp.utils.memory;

import android.os.Environment;

public class MemoryUtil {

    /**
     * Returns true if external storage is mounted
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
