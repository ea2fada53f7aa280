// Round chart of the statistics screens (EstadisticasInstrumentoFragment): draws a value as the
// share of a ring, starting at the top and going clockwise, with the share in percent written in
// the middle.
package com.ralvitro.qeapp.recursos;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class CircleDisplay extends View {
    private static final long ANIMATION_DURATION = 1000;
    private static final int RING_BACKGROUND_COLOR = 0xFFE0E0E0;
    /**
     * Share of the radius taken by the ring.
     */
    private static final float RING_WIDTH = 0.25f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value = 0f;
    private float total = 100f;
    /**
     * Part of the value drawn, from 0 to 1; it grows while showValue animates.
     */
    private float phase = 1f;
    private ValueAnimator animator;

    public CircleDisplay(Context context) {
        this(context, null);
    }

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_BACKGROUND_COLOR);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(0xFF3F51B5);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Color of the filled part of the ring.
     */
    public void setColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    /**
     * The ring takes no touch input; its callers turn touch off all the same.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Shows value out of total. A value that is not a number (a division by zero) shows as 0, and
     * values out of 0..total are clamped; a total of 0 or less counts as 100. Animated, the ring
     * fills up from 0 in a second.
     */
    public void showValue(float value, float total, boolean animated) {
        this.total = total > 0 ? total : 100f;
        this.value = Float.isNaN(value) ? 0f : Math.max(0f, Math.min(value, this.total));
        if (animator != null) {
            animator.cancel();
        }
        if (animated) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            });
            phase = 0f;
            animator.start();
        } else {
            phase = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        float ringWidth = radius * RING_WIDTH;
        // The stroke is centred on the oval, so the oval is half a ring inside the radius.
        float ovalRadius = radius - ringWidth / 2f;
        oval.set(centerX - ovalRadius, centerY - ovalRadius, centerX + ovalRadius, centerY + ovalRadius);
        ringPaint.setStrokeWidth(ringWidth);
        valuePaint.setStrokeWidth(ringWidth);
        canvas.drawArc(oval, 0f, 360f, false, ringPaint);
        canvas.drawArc(oval, -90f, 360f * value / total * phase, false, valuePaint);

        textPaint.setTextSize(radius * 0.4f);
        String text = String.format(Locale.getDefault(), "%.1f %%", 100f * value / total * phase);
        // Moves the baseline so the text is centred vertically.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, textPaint);
    }
}
