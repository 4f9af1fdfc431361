/*
 * Describes one highlighted view with its cut-out shape, corner radius, padding and optional guide
 * options, and computes where the view sits relative to another view.
 */
package com.torvenix.chongya.basecommons.weight.guild.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 引导页上的一个高亮区域（某个 View）
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /**
     * 高亮 View 相对于 target 的位置（含 padding）
     */
    public RectF getRectF(View target) {
        // Returns an empty rect at 0,0 when either view is null.
        RectF rectF = new RectF();
        if (view == null || target == null) {
            return rectF;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        // Both positions are window coordinates, so subtracting them gives the view's offset
        // inside target. With the view at 120,300, the target at 0,80 and a padding of 8, the
        // rect's top-left is 112,212, and a 50 by 20 view makes the rect 66 by 36.
        rectF.left = location[0] - targetLocation[0] - padding;
        rectF.top = location[1] - targetLocation[1] - padding;
        rectF.right = rectF.left + view.getWidth() + 2 * padding;
        rectF.bottom = rectF.top + view.getHeight() + 2 * padding;
        return rectF;
    }
}
