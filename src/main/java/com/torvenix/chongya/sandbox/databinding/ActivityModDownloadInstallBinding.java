/*
 * Exposes the ten id-bearing views of the download-and-install screen as public final fields, so
 * callers reach them without findViewById. Every static factory funnels into inflateInternal, or
 * into the ViewDataBinding bind, for the one layout resource. When no component is given,
 * DataBindingUtil's default component is filled in. The concrete Impl class picks the views out of
 * the inflated tree and hands them to the protected constructor in a fixed order.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_mod_download_install layout: the download-install-start screen.
 */
public abstract class ActivityModDownloadInstallBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View statusBarFix;

    @NonNull
    public final android.widget.ImageView ivAppIcon;

    @NonNull
    public final android.widget.TextView tvAppName;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView tvProgress;

    @NonNull
    public final android.widget.TextView gameDownload;

    @NonNull
    public final android.widget.TextView tvBgLoad;

    @NonNull
    public final android.widget.ViewFlipper vfHeadlines;

    @NonNull
    public final android.view.View gameHint;

    @NonNull
    public final android.view.View gameloadHintClear;

    /**
     * Parameter order must match the order in which the Impl passes bindings slots 1 to 10;
     * swapping two views of the same type would still compile and attach the wrong widget to a
     * field.
     */
    protected ActivityModDownloadInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View statusBarFix, android.widget.ImageView ivAppIcon, android.widget.TextView tvAppName, android.widget.ProgressBar progressBar, android.widget.TextView tvProgress, android.widget.TextView gameDownload, android.widget.TextView tvBgLoad, android.widget.ViewFlipper vfHeadlines, android.view.View gameHint, android.view.View gameloadHintClear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBarFix = statusBarFix;
        this.ivAppIcon = ivAppIcon;
        this.tvAppName = tvAppName;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.gameDownload = gameDownload;
        this.tvBgLoad = tvBgLoad;
        this.vfHeadlines = vfHeadlines;
        this.gameHint = gameHint;
        this.gameloadHintClear = gameloadHintClear;
    }

    @NonNull
    public static ActivityModDownloadInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModDownloadInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout under root, attaching it only when attachToRoot is true; the generic
        // cast relies on this layout id mapping to this binding type.
        return ViewDataBinding.<ActivityModDownloadInstallBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_download_install, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityModDownloadInstallBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, the same as the two-argument form below.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModDownloadInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so no container layout params apply
        // and the caller must add the returned root view itself.
        return ViewDataBinding.<ActivityModDownloadInstallBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_download_install, null, false, component);
    }

    public static ActivityModDownloadInstallBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityModDownloadInstallBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding pick the matching concrete binding for the view; the
        // result is cast to this base type.
        return (ActivityModDownloadInstallBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.activity_mod_download_install);
    }
}
