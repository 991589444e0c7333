package com.sellarel.android.driver.views;

import android.graphics.Point;
import android.view.MotionEvent;

import com.sellarel.android.driver.utils.Common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One finger stroke and how close it comes to a circle: the spread of its radius around its
 * centre (coefficient of variation), the angle it sweeps round that centre and the quadrants it
 * passes through. Used by DriverPanicLayout and PanicLayout.
 */
public final class CircleStroke {

    private static final float MAX_CV_RADIUS = 0.35f;
    private static final float MIN_SWEEP_DEGREES = 300f;
    private static final int MIN_POINTS = 8;

    private final List<Point> points = new ArrayList<>();
    private boolean tracking;
    private float cvRadius;
    private float meanRadius;
    private float sweptDegrees;
    private boolean fullQuadrant;

    /**
     * Follows one touch event of the layout; true when the finger is lifted at the end of a
     * stroke (a second finger or a cancel drops the stroke).
     */
    public boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                points.clear();
                add(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    for (int h = 0; h < ev.getHistorySize(); h++) {
                        add(ev.getHistoricalX(h), ev.getHistoricalY(h));
                    }
                    add(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    add(ev.getX(), ev.getY());
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean isTracking() {
        return tracking;
    }

    private void add(float x, float y) {
        points.add(new Point((int) x, (int) y));
    }

    public List<Point> getPoints() {
        return points;
    }

    /** Measures the stroke; call once the finger is lifted. */
    public void finish() {
        int n = points.size();
        float cx = 0, cy = 0;
        for (Point p : points) {
            cx += p.x;
            cy += p.y;
        }
        cx /= n;
        cy /= n;

        float sum = 0, sumSq = 0;
        Set<Integer> quadrants = new HashSet<>();
        for (Point p : points) {
            float d = (float) Math.hypot(p.x - cx, p.y - cy);
            sum += d;
            sumSq += d * d;
            quadrants.add((p.x >= cx ? 0 : 1) + (p.y >= cy ? 0 : 2));
        }
        meanRadius = sum / n;
        float variance = Math.max(0f, sumSq / n - meanRadius * meanRadius);
        cvRadius = meanRadius > 0 ? (float) Math.sqrt(variance) / meanRadius : 0f;
        fullQuadrant = quadrants.size() == 4;

        // Screen y grows downwards, so a positive sum is a clockwise stroke on screen.
        sweptDegrees = 0;
        for (int i = 1; i < n; i++) {
            double a0 = Math.atan2(points.get(i - 1).y - cy, points.get(i - 1).x - cx);
            double a1 = Math.atan2(points.get(i).y - cy, points.get(i).x - cx);
            double delta = a1 - a0;
            if (delta > Math.PI) delta -= 2 * Math.PI;
            if (delta < -Math.PI) delta += 2 * Math.PI;
            sweptDegrees += (float) Math.toDegrees(delta);
        }
    }

    public float getCvRadius() {
        return cvRadius;
    }

    /** True when the stroke goes (nearly) all the way round its centre. */
    public boolean isInDegree() {
        return Math.abs(sweptDegrees) >= MIN_SWEEP_DEGREES;
    }

    public boolean isFullQuadrant() {
        return fullQuadrant;
    }

    public boolean isClockwise() {
        return sweptDegrees > 0;
    }

    public boolean isCircle(float minRadiusPx) {
        return points.size() >= MIN_POINTS
                && !Common.Companion.checkIfIsStraightLine(points)
                && cvRadius <= MAX_CV_RADIUS
                && meanRadius >= minRadiusPx
                && isInDegree()
                && fullQuadrant;
    }
}
