package com.daasuu.ahp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for AnimateHorizontalProgressBar (not served by any registry): a horizontal progress
 * bar that animates to a new value.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {
    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressWithAnim(int progress) {
        ObjectAnimator.ofInt(this, "progress", getProgress(), progress).setDuration(500).start();
    }
}
