package com.sellarel.android.driver.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Root of the main screen. It watches every stroke drawn over the screen (the views below still
 * get the touches) and tells its listener whether the stroke was a circle: a clockwise circle is
 * reported through onIsCircle, a counter-clockwise one cancels the panic, anything else
 * (a tap, a swipe) is reported through onIsNotCircle. With fancy panic the stroke is traced on
 * screen while it is drawn.
 */
public class DriverPanicLayout extends FrameLayout {

    private static final float MIN_RADIUS_DP = 40f;

    public interface OnCircleEventListener {
        void onIsCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant);

        void onIsNotCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant);

        void cancelDriverPanic();
    }

    private final CircleStroke stroke = new CircleStroke();
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleEventListener listener;
    private boolean fancyPanic;

    public DriverPanicLayout(Context context) {
        this(context, null);
    }

    public DriverPanicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tracePaint.setColor(Color.RED);
        tracePaint.setStrokeWidth(6f * getResources().getDisplayMetrics().density);
        tracePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setListener(boolean fancyPanic, OnCircleEventListener listener) {
        this.fancyPanic = fancyPanic;
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stroke.track(ev)) {
            report();
        }
        if (fancyPanic) invalidate();
        super.dispatchTouchEvent(ev);
        // The stroke is followed to its end even where no child takes the touch.
        return true;
    }

    private void report() {
        if (listener == null) return;
        stroke.finish();
        if (stroke.isCircle(MIN_RADIUS_DP * getResources().getDisplayMetrics().density)) {
            if (stroke.isClockwise()) {
                listener.onIsCircle(stroke.getCvRadius(), stroke.isInDegree(), stroke.isFullQuadrant());
            } else {
                listener.cancelDriverPanic();
            }
        } else {
            listener.onIsNotCircle(stroke.getCvRadius(), stroke.isInDegree(), stroke.isFullQuadrant());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (fancyPanic && stroke.isTracking()) {
            List<Point> points = stroke.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = points.get(i - 1), b = points.get(i);
                canvas.drawLine(a.x, a.y, b.x, b.y, tracePaint);
            }
        }
    }
}
