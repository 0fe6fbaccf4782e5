package com.selsadex.tnp.utils.text;

import java.text.Normalizer;

public class ValidateUtil {

    /**
     * Drops the accents of the letters, e.g. "Hélène" gives "Helene".
     */
    public static String deAccent(String value) {
        String normalized = Normalizer.normalize(value, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
