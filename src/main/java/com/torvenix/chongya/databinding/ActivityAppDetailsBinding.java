/*
 * Abstract data-binding class for the app details screen. It holds final references to the
 * layout's views that have ids, including two progress buttons, two recycler views and a nested
 * binding for the included head. The generated Impl subclass fills these fields from the mapped
 * views. Callers use inflate to build a new view tree, or bind to wrap a root that is already
 * inflated.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_app_details layout: the action bar, the details head (an include), the two
 * game lists and the bottom download bar.
 */
public abstract class ActivityAppDetailsBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View actionBarBack;

    @NonNull
    public final com.torvenix.chongya.basecommons.weight.AppDetailProgressButton appDetailLocalityDown;

    @NonNull
    public final com.torvenix.chongya.basecommons.weight.AppDetailProgressButton appDetailModDown;

    /**
     * This field holds a binding, not a view: the head section comes from an include, so its own
     * views are reached through this object.
     */
    @NonNull
    public final com.torvenix.chongya.databinding.GameDetailsHeadInfoBinding appHeadInfo;

    @NonNull
    public final android.view.View downloadRedDot;

    @NonNull
    public final android.view.View ivDownload;

    @NonNull
    public final android.view.View ivMoreNewUpdate;

    @NonNull
    public final android.view.View ivMoreRecommend;

    @NonNull
    public final android.view.View ivRefreshNewUpdate;

    @NonNull
    public final android.view.View ivRefreshRecommend;

    @NonNull
    public final android.view.View ivShare;

    @NonNull
    public final android.view.View llBg;

    @NonNull
    public final android.view.View relativeLayout;

    @NonNull
    public final android.view.View rlInstallLocally;

    /**
     * Each of the two recycler views pairs with its own "more" and "refresh" views declared above.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvNewUpdate;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRecommend;

    @NonNull
    public final android.view.View tvInstallLocally;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Stores each view passed in by the subclass; _localFieldCount goes to ViewDataBinding and
     * sets how many observable fields it tracks.
     */
    protected ActivityAppDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View actionBarBack, com.torvenix.chongya.basecommons.weight.AppDetailProgressButton appDetailLocalityDown, com.torvenix.chongya.basecommons.weight.AppDetailProgressButton appDetailModDown, com.torvenix.chongya.databinding.GameDetailsHeadInfoBinding appHeadInfo, android.view.View downloadRedDot, android.view.View ivDownload, android.view.View ivMoreNewUpdate, android.view.View ivMoreRecommend, android.view.View ivRefreshNewUpdate, android.view.View ivRefreshRecommend, android.view.View ivShare, android.view.View llBg, android.view.View relativeLayout, android.view.View rlInstallLocally, androidx.recyclerview.widget.RecyclerView rvNewUpdate, androidx.recyclerview.widget.RecyclerView rvRecommend, android.view.View tvInstallLocally, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBack = actionBarBack;
        this.appDetailLocalityDown = appDetailLocalityDown;
        this.appDetailModDown = appDetailModDown;
        this.appHeadInfo = appHeadInfo;
        this.downloadRedDot = downloadRedDot;
        this.ivDownload = ivDownload;
        this.ivMoreNewUpdate = ivMoreNewUpdate;
        this.ivMoreRecommend = ivMoreRecommend;
        this.ivRefreshNewUpdate = ivRefreshNewUpdate;
        this.ivRefreshRecommend = ivRefreshRecommend;
        this.ivShare = ivShare;
        this.llBg = llBg;
        this.relativeLayout = relativeLayout;
        this.rlInstallLocally = rlInstallLocally;
        this.rvNewUpdate = rvNewUpdate;
        this.rvRecommend = rvRecommend;
        this.tvInstallLocally = tvInstallLocally;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityAppDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which can be null
        // when none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAppDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_app_details and returns the binding created for it;
        // with attachToRoot true, the view is also added to root.
        return ViewDataBinding.<ActivityAppDetailsBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_app_details, root, attachToRoot, component);
    }

    public static ActivityAppDetailsBinding bind(@NonNull View view) {
        // Wraps an existing view with the default component, just as the three-argument inflate
        // does.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of an inflated activity_app_details.
        return (ActivityAppDetailsBinding) bind(component, view, com.torvenix.chongya.R.layout.activity_app_details);
    }
}
