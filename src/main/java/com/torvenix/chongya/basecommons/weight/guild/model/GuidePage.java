/*
 * Holds one guide page: the highlights to cut out of the mask and an optional layout resource
 * inflated over the whole overlay, with setters that return this for chaining.
 */
package com.torvenix.chongya.basecommons.weight.guild.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页引导：若干高亮区域与一个引导布局
 */
public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        HighlightOptions options = null;
        // Options are built only when a RelativeGuide is given, so a null guide leaves the
        // highlight with null options.
        if (relativeGuide != null) {
            options = new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();
        }
        return addHighLightWithOptions(view, shape, round, padding, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        // A null view is dropped without any error.
        if (view != null) {
            highLights.add(new HighLight(view, shape, round, padding, options));
        }
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public GuidePage setLayoutRes(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    /**
     * Zero means no page layout, and Controller then skips inflation.
     */
    public int getLayoutResId() {
        return layoutResId;
    }
}
