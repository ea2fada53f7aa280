package com.pelleno.customcalendar.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

class ExpandIconAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandIconView view;
    private final ArgbEvaluator argbEvaluator;

    ExpandIconAnimatorListener(ExpandIconView view) {
        this.view = view;
        argbEvaluator = new ArgbEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Assumes a float animator; any other value type throws ClassCastException here.
        view.fraction = (float) valueAnimator.getAnimatedValue();
        // The fraction is stored first and refresh runs last, so the redraw draws the chevron at
        // the new fraction.
        view.onFractionChanged();
        if (view.animateColor) {
            view.updateColor(argbEvaluator);
        }
        view.refresh();
    }
}
