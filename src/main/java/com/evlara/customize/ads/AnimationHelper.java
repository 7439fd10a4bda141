package com.evlara.customize.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * The interstitial's show and hide animations: simple fades, or advanced fades with a zoom.
 * Each starts at once and is returned so that a caller can hear its end.
 */
public class AnimationHelper {
    public static AnimatorSet showSimple(Context context, View view, long duration) {
        return play(duration, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }

    public static AnimatorSet showAdvanced(Context context, View view, long duration) {
        return play(duration, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
    }

    public static AnimatorSet hideSimple(Context context, View view, long duration) {
        return play(duration, ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }

    public static AnimatorSet hideAdvanced(Context context, View view, long duration) {
        return play(duration, ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f), ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f));
    }

    private static AnimatorSet play(long duration, Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return set;
    }
}
