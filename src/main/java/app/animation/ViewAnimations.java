/*
 * Plays entry animations on one view. animateItem picks a routine by numeric id, and each routine
 * puts the view in an offset or transparent start state, then animates it back to rest and full
 * opacity. The list position staggers the start delays so items arrive one after another, and
 * position -1 switches a routine to separate dismiss timings.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animations for list item views.
 */
public class ViewAnimations
{

    /**
     * Ids 1 to 4 choose vertical slide, fade, left slide and right slide; any other id does
     * nothing, not even the start state.
     */
    public static void animateItem(View view, int pos, int animatorId)
    {
        switch(animatorId)
        {
            case 1:
                slideInVertical(view, pos);
                break;
            case 2:
                fadeIn(view, pos);
                break;
            case 3:
                slideInFromLeft(view, pos);
                break;
            case 4:
                slideInFromRight(view, pos);
                break;
            default:
                break;
        }
    }

    /**
     * Slides the view up into place.
     *
     * @param i index of the view in a list
     */
    private static void slideInVertical(final View v, final int i) {
        final boolean dismiss = i == -1;
        // Example: position 2 gives a 100 ms slide after a 300 ms delay, while -1 gives a 300 ms
        // slide with no delay from farther down.
        final int duration = dismiss ? 100 * 3 : 100 * 1;
        final int delay = dismiss ? 0 : 100 * (i+1);

        // Setting the start state here keeps the view offset and invisible during the start delay
        // instead of showing at its final place.
        v.setTranslationY(dismiss ? 800 : 500);
        v.setAlpha(0);

        final AnimatorSet animationSnap = new AnimatorSet();

        ObjectAnimator a3 = ObjectAnimator.ofFloat(
                v,
                "translationY",
                dismiss ? 800 : 500,
                0
        );

        // A single target value makes alpha run from its current 0 to 1. With no delay of its own,
        // the fade starts with the set while the slide waits.
        ObjectAnimator a4 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                1
        );

        a3.setStartDelay(delay);
        a3.setDuration(duration);

        animationSnap.playTogether(a3, a4);

        animationSnap.start();
    }

    /**
     * Slides the view in from the left.
     *
     * @param i index of the view in a list
     */
    private static void slideInFromLeft(final View v, final int i) {
        final boolean dismiss = i == -1;
        // Example: position 0 waits 150 ms and position 3 waits 600 ms, each sliding for 150 ms;
        // -1 waits 150 ms and slides for 300 ms.
        final int duration = dismiss ? 150 * 2 : 150 * 1;
        final int delay = dismiss ? 150 : 150 * (i+1);

        v.setTranslationX(-400);
        v.setAlpha(0);

        final AnimatorSet animationSnap = new AnimatorSet();

        ObjectAnimator a3 = ObjectAnimator.ofFloat(
                v,
                "translationX",
                -400,
                0
        );

        ObjectAnimator a4 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                1
        );

        ObjectAnimator a5 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                0
        );

        a5.start();

        a3.setStartDelay(delay);
        a3.setDuration(duration);

        animationSnap.playTogether(a3, a4);

        animationSnap.start();
    }

    /**
     * Slides the view in from the right.
     *
     * @param i index of the view in a list
     */
    private static void slideInFromRight(final View v, final int i) {
        final boolean dismiss = i == -1;
        final int duration = dismiss ? 150 * 2 : 150 * 1;
        final int delay = dismiss ? 150 : 150 * (i+1);

        // getX() includes translationX, so the animator below reads it after this line: with left
        // 0 the view sits at 400 but the slide starts from 800.
        v.setTranslationX(v.getX() + 400);
        v.setAlpha(0);

        final AnimatorSet animationSnap = new AnimatorSet();

        ObjectAnimator a3 = ObjectAnimator.ofFloat(
                v,
                "translationX",
                v.getX() + 400,
                0
        );

        ObjectAnimator a4 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                1
        );

        ObjectAnimator a5 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                0
        );

        a5.start();

        a3.setStartDelay(delay);
        a3.setDuration(duration);

        animationSnap.playTogether(a3, a4);

        animationSnap.start();
    }

    /**
     * Fade in effects.
     *
     * @param i index of the view in a list
     */
    public static void fadeIn(final View v, final int i) {
        final boolean dismiss = i == -1;
        final int duration = 600;
        // Integer math: position 0 waits 200 ms, position 2 waits 600 ms, and -1 waits 300 ms;
        // every fade lasts 600 ms.
        final int delay = dismiss ? duration * 1 / 2 : duration * (i+1) / 3;

        v.setAlpha(0);

        final AnimatorSet animationSnap = new AnimatorSet();

        ObjectAnimator a4 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                0f, 0.5f, 1f
        );

        ObjectAnimator a5 = ObjectAnimator.ofFloat(
                v,
                "alpha",
                0f
        );

        a5.start();

        a4.setStartDelay(delay);
        a4.setDuration(duration);

        animationSnap.play(a4);

        animationSnap.start();
    }

}
