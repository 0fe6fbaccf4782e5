/*
 * Builds the view animations used elsewhere: two alpha fades made in code, and two animations
 * loaded from XML resources.
 */
package com.selsadex.tnp.utils.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selsadex.tnp.R;

public class AnimationUtil {

    public static Animation showPointsFadeIn(Context context) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(500);
        return anim;
    }

    public static Animation showPointsFadeOut(Context context) {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(500);
        return anim;
    }

    public static Animation rewardsDetailsAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.rewards_details_anim);
    }

    public static Animation rewardsAnim(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rewards_anim);
        // Keeps the final frame's transformation once the animation ends, so the view does not
        // snap back to its start state.
        anim.setFillAfter(true);
        return anim;
    }
}
