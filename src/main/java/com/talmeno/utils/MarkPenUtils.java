package com.talmeno.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outline of a pressure-sensitive marker stroke.
 */
public class MarkPenUtils {
    /** Points stored as fractions of the board, placed on the board's rect on screen. */
    public static List<PointF> getRealList(List<PointF> relative, RectF board) {
        List<PointF> real = new ArrayList<>();
        for (PointF p : relative) {
            real.add(new PointF(board.left + board.width() * p.x, board.top + board.height() * p.y));
        }
        return real;
    }

    /**
     * The stroke's outline: one side along the points and the other side back. At each point the
     * half-width is width times that point's pressure (a missing pressure counts as 0.5), taken
     * across the stroke's direction there. A single point gives that point.
     */
    public static List<PointF> getStroke(List<PointF> points, List<Double> pressure, int width) {
        List<PointF> outline = new ArrayList<>();
        int n = points.size();
        if (n < 2) {
            outline.addAll(points);
            return outline;
        }
        PointF[] right = new PointF[n];
        for (int i = 0; i < n; i++) {
            PointF a = points.get(Math.max(0, i - 1));
            PointF b = points.get(Math.min(n - 1, i + 1));
            float dx = b.x - a.x, dy = b.y - a.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            float nx = len == 0 ? 0 : -dy / len, ny = len == 0 ? 0 : dx / len;
            double p = i < pressure.size() ? pressure.get(i) : 0.5;
            float r = (float) (width * p);
            PointF c = points.get(i);
            outline.add(new PointF(c.x + nx * r, c.y + ny * r));
            right[i] = new PointF(c.x - nx * r, c.y - ny * r);
        }
        for (int i = n - 1; i >= 0; i--) {
            outline.add(right[i]);
        }
        return outline;
    }
}
