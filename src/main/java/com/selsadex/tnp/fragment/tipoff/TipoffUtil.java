package com.selsadex.tnp.fragment.tipoff;

import com.android.volley.VolleyError;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;

import java.util.List;

/**
 * Sends a new tip-off, with its files as a multipart upload, and reports the request to a
 * {@link Listenner}: onStart, then onFinish, then onSuccess with the reply or onFail.
 */
public class TipoffUtil {

    private static TipoffUtil sInstant;

    public static TipoffUtil getInstance() {
        if (sInstant == null) {
            sInstant = new TipoffUtil();
        }
        return sInstant;
    }

    public void createTipOff(String token, String name, String email, String contact, String headline,
            String comment, List<String> paths, final Listenner listenner) {
        VolleyClient.createTipoff(token, name, email, contact, headline, comment, paths, new VolleyListener(null) {

            @Override
            public void onSuccess(String response) {
                listenner.onSuccess(response);
            }

            @Override
            public void onStart() {
                listenner.onStart();
            }

            @Override
            public void onFinish() {
                listenner.onFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // A reply with an error status still carries the server's body, and its message.
                listenner.onFail(error.networkResponse != null && error.networkResponse.data != null
                        ? new String(error.networkResponse.data) : String.valueOf(error.getMessage()));
            }
        });
    }

    public interface Listenner {
        void onSuccess(String response);

        void onStart();

        void onFinish();

        void onFail(String error);
    }
}
