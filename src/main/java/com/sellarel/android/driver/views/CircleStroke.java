package com.sellarel.android.driver.views;

import android.graphics.Point;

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
    private float cvRadius;
    private float meanRadius;
    private float sweptDegrees;
    private boolean fullQuadrant;

    public void start(float x, float y) {
        points.clear();
        add(x, y);
    }

    public void add(float x, float y) {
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
