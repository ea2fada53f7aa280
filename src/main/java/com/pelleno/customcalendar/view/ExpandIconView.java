// The fold/unfold arrow under the CustomCalendar widget: a chevron pointing down while the
// calendar shows one week (MORE) and up while it shows the whole month (LESS). The turn is driven
// by ExpandIconAnimatorListener, which sets fraction and calls back into this view.
package com.pelleno.customcalendar.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ExpandIconView extends View {
    public static final int MORE = 0;
    public static final int LESS = 1;

    private static final long ANIMATION_DURATION = 200;

    /**
     * 0 draws the down chevron (MORE), 1 the up chevron (LESS), 0.5 a flat line.
     */
    float fraction = 0f;
    /**
     * When true the chevron color follows fraction from colorMore to colorLess.
     */
    boolean animateColor = false;

    private int colorMore = 0xFF757575;
    private int colorLess = 0xFF757575;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(colorMore);
    }

    /**
     * Turns the chevron to MORE or LESS, over ANIMATION_DURATION milliseconds when animate is
     * true. Any other state is ignored.
     */
    public void setState(int state, boolean animate) {
        if (state != MORE && state != LESS) {
            return;
        }
        float target = state == MORE ? 0f : 1f;
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ExpandIconAnimatorListener(this));
            animator.start();
        } else {
            fraction = target;
            paint.setColor(state == MORE ? colorMore : colorLess);
            refresh();
        }
    }

    /**
     * Called by ExpandIconAnimatorListener at each step; nothing but the drawing follows the
     * fraction, and onDraw reads it.
     */
    void onFractionChanged() {
    }

    void updateColor(ArgbEvaluator argbEvaluator) {
        paint.setColor((Integer) argbEvaluator.evaluate(fraction, colorMore, colorLess));
    }

    void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * stroke;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * stroke;
        // The chevron is twice as wide as it is tall, and as large as the padding allows.
        float armWidth = Math.min(width, 2 * height) / 2f;
        float centerX = getPaddingLeft() + stroke + width / 2f;
        float centerY = getPaddingTop() + stroke + height / 2f;
        // The tip sits below the arms at fraction 0 and above them at fraction 1.
        float tipOffset = (1f - 2f * fraction) * armWidth / 2f;
        path.reset();
        path.moveTo(centerX - armWidth, centerY - tipOffset);
        path.lineTo(centerX, centerY + tipOffset);
        path.lineTo(centerX + armWidth, centerY - tipOffset);
        canvas.drawPath(path, paint);
    }
}
