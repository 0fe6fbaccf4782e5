/*
 * Adapts Volley callbacks to a subclass's four hooks for one request. A caller first calls
 * start(), which checks connectivity and runs onStart(), then passes getSuccessListener() and
 * getErrorListener() to a Volley request. On a reply, the success listener shows any awarded
 * points on the hosting activity, then calls onFinish() and onSuccess(). On failure it calls
 * onFinish() and onError().
 */
package com.selsadex.tnp.apis.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.animation.AnimationUtil;
import com.selsadex.tnp.utils.hardware.NetworkUtil;

public abstract class VolleyListener {

    private Response.Listener<String> success;
    private Response.ErrorListener error;

    private Activity activity;
    private Context appContext;

    /**
     * If activity is null, getApplicationContext throws and the app-wide context from
     * AppApplication is used instead, so start() can still check the network and show a toast.
     */
    public VolleyListener(final Activity activity) {

        this.activity = activity;
        try {
            appContext = activity.getApplicationContext();
        } catch (Exception e) {
            appContext = AppApplication.get();
        }

        success = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Points are shown first. showPoints catches its own exceptions, so a malformed
                // reply or one without points still reaches onFinish() and onSuccess(), and
                // onFinish() runs before the result hook.
                showPoints(activity, response);
                onFinish();
                onSuccess(response);
            }
        };

        error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onFinish();
                onError(error);
            }
        };
    }

    public Response.Listener<String> getSuccessListener() {
        return success;
    }

    public Response.ErrorListener getErrorListener() {
        return error;
    }

    public abstract void onError(VolleyError error);

    public abstract void onSuccess(String response);

    public abstract void onStart();

    public abstract void onFinish();

    /**
     * Call this before call any volley rest
     *
     * @return true if there are network
     */
    public boolean start() {
        // Returns false without calling onStart() when there is no connection, so callers should
        // not send the request in that case.
        boolean isOK = true;
        if (!NetworkUtil.getInstance(appContext).isConnect()) {
            isOK = false;
            ToastUtil.show(appContext, "No Internet Connection");
        } else
            onStart();

        return isOK;
    }

    /**
     * Display rewards points
     *
     * @param activity
     * @param response
     */

    public void showPoints(final Activity activity, String response) {
        try {
            // Zero means the reply had no "point" key or awarded nothing, so nothing is shown. For
            // example {"point":"15"} gives 15 and the label reads "+ 15".
            int point = JSONConvert.getPoints(response);
            if (!(point == 0)) {

                // The cast expects a MainActivity. Any other activity, or a point value that is
                // not an integer, throws and is caught below, so the reply is still delivered to
                // the hooks.
                final MainActivity mainActivity = (MainActivity) activity;
                mainActivity.getmRewardPoints().setText("+ " + point);

                final Animation fadeIn = AnimationUtil
                        .showPointsFadeIn(activity);
                final Animation fadeOut = AnimationUtil
                        .showPointsFadeOut(activity);
                mainActivity.getmLayoutRewardPoints()
                        .startAnimation(fadeIn);
                mainActivity.getmLayoutRewardPoints()
                        .setVisibility(View.VISIBLE);

                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the fade-in ends, the label stays visible for 500 ms, then the
                        // fade-out starts and the layout is hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.getmLayoutRewardPoints()
                                        .startAnimation(fadeOut);
                                mainActivity.getmLayoutRewardPoints()
                                        .setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
