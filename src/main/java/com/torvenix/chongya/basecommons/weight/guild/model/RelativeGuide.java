/*
 * Inflates a guide layout and positions it beside a highlight rect inside a FrameLayout parent
 * using margins and gravity. It then calls onLayoutInflated so subclasses can bind views or wire
 * controls to the Controller.
 */
package com.torvenix.chongya.basecommons.weight.guild.model;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvenix.chongya.basecommons.weight.guild.core.Controller;

/**
 * 相对高亮区域摆放的引导布局
 */
public class RelativeGuide {
    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * 在高亮区域 rect 的 gravity 一侧放入引导布局
     */
    public final View getGuideLayout(ViewGroup parent, android.graphics.RectF rect, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only TOP, LEFT and RIGHT are handled specially; any other gravity, including BOTTOM,
        // places the layout below the rect.
        switch (gravity) {
            case Gravity.TOP:
                params.leftMargin = (int) rect.left;
                // Anchored to the parent's bottom: in a parent 1000 px tall, with the rect's top
                // at 400 and padding 10, the bottom margin is 610, which leaves 10 px between the
                // layout and the rect.
                params.bottomMargin = (int) (parent.getHeight() - rect.top + padding);
                params.gravity = Gravity.BOTTOM;
                break;
            case Gravity.LEFT:
                // Anchored to the end side, so the layout's right edge sits padding px to the left
                // of the rect.
                params.rightMargin = (int) (parent.getWidth() - rect.left + padding);
                params.topMargin = (int) rect.top;
                params.gravity = Gravity.END;
                break;
            case Gravity.RIGHT:
                params.leftMargin = (int) (rect.right + padding);
                params.topMargin = (int) rect.top;
                break;
            default:
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) (rect.bottom + padding);
                break;
        }
        view.setLayoutParams(params);
        onLayoutInflated(view, controller);
        return view;
    }

    /**
     * Empty by default; override it to bind the inflated view.
     */
    public void onLayoutInflated(View view, Controller controller) {
    }
}
