/*
 * Loads a text asset whole into memory by copying its stream in 4096-byte chunks, then decoding
 * the collected bytes as UTF-8.
 */
package com.selsadex.tnp.utils.sdcard;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager {

    /**
     * The text of an asset file, read as UTF-8; "" if it can't be read.
     */
    public static String getDataFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream; each pass writes only the bytes actually
            // read, since the last chunk is usually short.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset and an empty one both give "", so callers cannot tell them apart.
            return "";
        }
    }
}
