/*
 * expand measures the panel's natural height and grows it from zero; collapse shrinks it from its
 * current height and then hides it. Both drive the layout height through the shared height helper
 * and reset it to WRAP_CONTENT at the end, so later content changes size the panel normally.
 */
package com.elsatra.esiea.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and shuts a panel by animating its height over the given milliseconds.
 */
public class ExpandAndCollapseViewUtil {

    public static void expand(final ViewGroup v, int duration) {
        // Measures at the parent's exact width with unbounded height, so wrapping content reports
        // its full height; the parent must already be laid out.
        int width = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        v.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Set to zero before becoming visible so the panel does not flash at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = height(v, 0, v.getMeasuredHeight(), duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animator.start();
    }

    public static void collapse(final ViewGroup v, int duration) {
        ValueAnimator animator = height(v, v.getHeight(), 0, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden before restoring WRAP_CONTENT, so the panel does not reappear at full
                // height.
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.start();
    }

    private static ValueAnimator height(final ViewGroup v, int from, int to, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        return animator;
    }
}
