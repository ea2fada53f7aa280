// The signature pad of FirmarRegistroLaboralActivity: a View the user signs on with a finger.
// The strokes go into a bitmap with a white background, thinner where the finger moves fast
// (measured with TimedPoint); clearCanvas() wipes it and getSignatureBitmap() hands it over.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kyanogen.signatureview.model.TimedPoint;

public class SignatureView extends View {
    private static final int BACKGROUND_COLOR = Color.WHITE;
    private static final int PEN_COLOR = Color.BLACK;
    /**
     * How much of the new width is taken at each point; the rest is the previous width, so the
     * line does not jump from thick to thin.
     */
    private static final float WIDTH_SMOOTHING = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minWidth;
    private final float maxWidth;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private TimedPoint lastPoint;
    private float lastWidth;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        minWidth = 1.5f * density;
        maxWidth = 4f * density;
        paint.setColor(PEN_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Wipes the signature.
     */
    public void clearCanvas() {
        if (bitmap != null) {
            bitmap.eraseColor(BACKGROUND_COLOR);
        }
        lastPoint = null;
        invalidate();
    }

    /**
     * A copy of the drawing, the size of the view, on a white background (1x1 before the view has
     * a size).
     */
    public Bitmap getSignatureBitmap() {
        if (bitmap == null) {
            Bitmap blank = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            blank.eraseColor(BACKGROUND_COLOR);
            return blank;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * A new size starts a new bitmap, keeping what was drawn in its top left corner.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND_COLOR);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmapCanvas == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // A scrolling parent must not take the stroke for a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastPoint = new TimedPoint(event.getX(), event.getY(), event.getEventTime());
                lastWidth = (minWidth + maxWidth) / 2f;
                drawDot(lastPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event can carry several earlier points; each one is drawn in order.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(new TimedPoint(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i)));
                }
                lineTo(new TimedPoint(event.getX(), event.getY(), event.getEventTime()));
                break;
            case MotionEvent.ACTION_UP:
                lineTo(new TimedPoint(event.getX(), event.getY(), event.getEventTime()));
                lastPoint = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastPoint = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void drawDot(TimedPoint point) {
        paint.setStrokeWidth(lastWidth);
        bitmapCanvas.drawPoint(point.x, point.y, paint);
    }

    /**
     * Draws from the last point to this one. Faster moves give thinner lines: velocityFrom is in
     * pixels per millisecond, and at 3 or more the line is minWidth.
     */
    private void lineTo(TimedPoint point) {
        if (lastPoint == null) {
            return;
        }
        float velocity = point.velocityFrom(lastPoint);
        float width = lastWidth;
        if (!Float.isNaN(velocity) && !Float.isInfinite(velocity)) {
            float target = Math.max(minWidth, maxWidth - velocity * (maxWidth - minWidth) / 3f);
            width = lastWidth + (target - lastWidth) * WIDTH_SMOOTHING;
        }
        paint.setStrokeWidth(width);
        bitmapCanvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
        lastPoint = point;
        lastWidth = width;
    }
}
