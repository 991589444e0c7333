package com.sellarel.android.driver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sellarel.android.driver.views.CircleStroke;

/**
 * Layout that lets the driver raise a panic with a gesture over its content, without taking the
 * touches from the views inside it. With CIRCLE_TOUCH a clockwise circle starts the panic and a
 * counter-clockwise circle finishes it; the listener hears STARTED and FINISHED.
 */
public class PanicLayout extends FrameLayout {

    private static final float MIN_RADIUS_DP = 40f;

    public enum ActivationType {
        CIRCLE_TOUCH
    }

    public enum PanicState {
        STARTED,
        FINISHED
    }

    public interface OnPanicListener {
        void onPanic(PanicState state);
    }

    private final CircleStroke stroke = new CircleStroke();
    private ActivationType activationType;
    private OnPanicListener onPanicListener;
    private boolean panicStarted;

    public PanicLayout(Context context) {
        this(context, null);
    }

    public PanicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivationType(ActivationType activationType) {
        this.activationType = activationType;
    }

    public void setOnPanicListener(OnPanicListener onPanicListener) {
        this.onPanicListener = onPanicListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (activationType == ActivationType.CIRCLE_TOUCH && stroke.track(ev)) {
            onStrokeEnd();
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void onStrokeEnd() {
        stroke.finish();
        if (!stroke.isCircle(MIN_RADIUS_DP * getResources().getDisplayMetrics().density)) return;
        if (stroke.isClockwise() && !panicStarted) {
            panicStarted = true;
            if (onPanicListener != null) onPanicListener.onPanic(PanicState.STARTED);
        } else if (!stroke.isClockwise() && panicStarted) {
            panicStarted = false;
            if (onPanicListener != null) onPanicListener.onPanic(PanicState.FINISHED);
        }
    }
}
