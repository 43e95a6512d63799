/*
 * Plays short view animations for showing, hiding, swapping and rotating views. Each show or hide
 * method first returns early if the view is already in the target state, so repeated calls do not
 * restart the animation. Otherwise it sets the final visibility at once and then starts a 280 ms
 * animation on the view. Translation values are fractions of the view's own width or height.
 */
package com.melveren.utillibrary;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimUtil {
    /**
     * Duration in milliseconds used by every animation here.
     */
    public static final int DEFAULT_ANIM_DURATION = 280;

    public static void hideViewWithTranslationByX(View view) {
        // Both GONE and INVISIBLE count as already hidden.
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) return;
        view.setVisibility(View.GONE);
        // Moves the view from its place to one full width to the left.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(DEFAULT_ANIM_DURATION);
        view.startAnimation(translateAnimation);
    }

    public static void hideViewWithTranslationByY(View view, boolean bottomToUp) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE)
            return;
        view.setVisibility(View.GONE);
        // With bottomToUp true the view moves down by its own height; with false it moves up by
        // its height.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, bottomToUp ? 1.0f : -1.0f);
        translateAnimation.setDuration(DEFAULT_ANIM_DURATION);
        view.startAnimation(translateAnimation);
    }

    public static void showViewWithTranslationByX(View view) {
        // Only VISIBLE counts as shown, so an INVISIBLE or GONE view is animated in.
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
        // Starts one full width to the right and slides into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(DEFAULT_ANIM_DURATION);
        view.startAnimation(translateAnimation);
    }

    public static void showViewWithTranslationByY(View view, boolean bottomToUp) {
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
        // With bottomToUp true the view starts one height above its place and moves down; with
        // false it starts one height below and moves up.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, bottomToUp ? -1.0f : 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(DEFAULT_ANIM_DURATION);
        view.startAnimation(translateAnimation);
    }

    public static void showViewWithAlpha(View view) {
        showViewWithAlpha(view, 1.0f);
    }

    public static void showViewWithAlpha(View view, float toAlpha) {
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
        // Always fades in from fully transparent, whatever alpha the view had.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, toAlpha);
        alphaAnimation.setDuration(DEFAULT_ANIM_DURATION);
        // Keeps the end alpha after the animation, so toAlpha 0.5 leaves the view half
        // transparent.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public static void hideViewWithAlpha(View view) {
        hideViewWithAlpha(view, (Animation.AnimationListener) null);
    }

    public static void hideViewWithAlpha(View view, Animation.AnimationListener listener) {
        hideViewWithAlpha(view, listener, 1.0f);
    }

    public static void hideViewWithAlpha(View view, float fromAlpha) {
        hideViewWithAlpha(view, null, fromAlpha);
    }

    public static void hideViewWithAlpha(View view, Animation.AnimationListener listener, float fromAlpha) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) return;
        view.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, 0.0f);
        alphaAnimation.setAnimationListener(listener);
        alphaAnimation.setDuration(DEFAULT_ANIM_DURATION);
        // The end alpha is not kept; the view is already GONE.
        alphaAnimation.setFillAfter(false);
        view.startAnimation(alphaAnimation);
    }

    public static void oldViewTransitionToTarget(View toHide, View toShow) {
        oldViewTransitionToTarget(toHide, toShow, true);
    }

    public static void oldViewTransitionToTarget(View toHide, View toShow, boolean leftToRight) {
        // Nothing happens unless toHide is currently visible and toShow is not.
        if (toHide.getVisibility() == View.GONE || toHide.getVisibility() == View.INVISIBLE) return;
        if (toShow.getVisibility() == View.VISIBLE) return;
        toShow.setVisibility(View.VISIBLE);
        toHide.setVisibility(View.GONE);
        // With leftToRight true the old view slides out to the left while the new one comes in
        // from the right; false mirrors both.
        TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, leftToRight ? -1.0f : 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        hideAnim.setDuration(DEFAULT_ANIM_DURATION);
        toHide.startAnimation(hideAnim);
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, leftToRight ? 1.0f : -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(DEFAULT_ANIM_DURATION);
        toShow.startAnimation(showAnim);
    }
    
    /**
     * Rotates about the view's centre; with no visibility guard, each call starts a new rotation.
     */
    public static void rotateView(View view, int fromDegrees, int toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(DEFAULT_ANIM_DURATION);
        // Keeps the end angle, so rotateView(v, 0, 180) leaves the view turned upside down.
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }
}
