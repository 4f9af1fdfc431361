/*
 * Overlays a sequence of guide pages on an Activity's content view, one page at a time, and
 * records in SharedPreferences, per label, that the guide has been shown, so each label runs only
 * once. show checks its preconditions and then posts the overlay creation to the content view;
 * showNextPage advances on each tap of the overlay, and remove detaches it. Each page is built
 * from a MaskView that darkens the screen and clears the highlight shapes, an optional full-page
 * layout, and per-highlight layouts placed by RelativeGuide.
 */
package com.torvenix.chongya.basecommons.weight.guild.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvenix.chongya.basecommons.weight.guild.model.GuidePage;
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight;

import java.util.ArrayList;
import java.util.List;

import newbie.guide.GuideUtils;

/**
 * 在 Activity 的内容区上盖一层引导；同一 label 只显示一次（GuideUtils.resetLabel 可重置）
 */
public class Controller {
    private final Activity activity;
    private final String label;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private FrameLayout guideLayout;
    private int current;

    /**
     * Copies the page list, so pages added to the builder afterwards are not shown; a null
     * activity leaves sp null, and show returns before it reads sp.
     */
    Controller(GuideBuilder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.guidePages = new ArrayList<>(builder.guidePages);
        this.sp = activity == null ? null : activity.getSharedPreferences(GuideUtils.TAG, Context.MODE_PRIVATE);
    }

    public void show() {
        if (activity == null || guidePages.isEmpty() || TextUtils.isEmpty(label)) {
            return;
        }
        // A stored count of one or more means this label has already been shown.
        if (sp.getInt(label, 0) >= 1) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Posting defers the work until after the content view's pending layout pass, so highlight
        // positions are measured; the overlay is built only if none exists yet and the activity is
        // not finishing.
        content.post(() -> {
            if (guideLayout != null || activity.isFinishing()) {
                return;
            }
            guideLayout = new FrameLayout(activity);
            guideLayout.setClickable(true);
            guideLayout.setOnClickListener(v -> showNextPage());
            content.addView(guideLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The count is written when the overlay is added, not when the user finishes, so a
            // guide left midway is not shown again.
            sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
            current = 0;
            showPage(content);
        });
    }

    /**
     * 显示下一页，没有则移除引导
     */
    public void showNextPage() {
        if (guideLayout == null) {
            return;
        }
        // With three pages, taps move current from 0 to 1 to 2, and the third tap reaches 3 and
        // removes the overlay.
        current++;
        if (current >= guidePages.size()) {
            remove();
        } else {
            showPage((ViewGroup) guideLayout.getParent());
        }
    }

    public void remove() {
        // May be called at any time; with no overlay it only clears the field, and a later
        // showNextPage then does nothing.
        if (guideLayout != null && guideLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout = null;
    }

    private void showPage(ViewGroup content) {
        // The order sets the stacking: the mask is added first, then the page layout, then each
        // relative guide on top.
        guideLayout.removeAllViews();
        GuidePage page = guidePages.get(current);
        guideLayout.addView(new MaskView(activity, page, content),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(activity).inflate(page.getLayoutResId(), guideLayout, true);
        }
        for (HighLight highLight : page.getHighLights()) {
            // Highlights without a RelativeGuide are only cut out of the mask and get no layout of
            // their own.
            if (highLight.getOptions() != null && highLight.getOptions().relativeGuide != null) {
                RectF rect = highLight.getRectF(content);
                guideLayout.addView(highLight.getOptions().relativeGuide.getGuideLayout(guideLayout, rect, this));
            }
        }
    }

    /**
     * 半透明遮罩，高亮区域挖空
     */
    @SuppressLint("ViewConstructor")
    private static class MaskView extends View {
        private final GuidePage page;
        private final View target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, GuidePage page, View target) {
            super(context);
            this.page = page;
            this.target = target;
            // CLEAR erases mask pixels inside each shape so the content beneath shows through;
            // drawing happens on a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.parseColor("#B2000000"));
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(target);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // A circle uses half the larger side as its radius, so a 100 by 40 rect
                        // gets a radius of 50, which reaches past its shorter sides.
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2, paint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, paint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), paint);
                        break;
                    default:
                        canvas.drawRect(rect, paint);
                        break;
                }
            }
        }
    }
}
