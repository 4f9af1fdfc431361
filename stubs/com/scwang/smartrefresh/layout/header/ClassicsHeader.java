// Stand-in for SmartRefreshLayout 1.x (not served here): a text header with a spinner.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";

    private final ProgressBar progressView;
    private final TextView titleText;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        progressView = new ProgressBar(context);
        // Only a spinner and a title are built here. The library's ClassicsHeader also has a pull
        // arrow and a last-update time line, and it switches to a release-to-refresh text once
        // pulled far enough.
        titleText = new TextView(context);
        titleText.setText(REFRESH_HEADER_PULLING);
        addView(progressView);
        addView(titleText);
        setDrawableSize(20f);
        progressView.setVisibility(GONE);
    }

    public ClassicsHeader setDrawableSize(float dp) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        progressView.setLayoutParams(new LayoutParams(size, size));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        progressView.setVisibility(refreshing ? VISIBLE : GONE);
        titleText.setText(refreshing ? REFRESH_HEADER_REFRESHING : REFRESH_HEADER_PULLING);
    }
}
