package com.selsadex.tnp.utils.bitmap;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class WriteBitmap {

    /**
     * Writes the bitmap to the path: PNG for a ".png" name, JPEG at the given quality otherwise.
     */
    public static void writeBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }
}
