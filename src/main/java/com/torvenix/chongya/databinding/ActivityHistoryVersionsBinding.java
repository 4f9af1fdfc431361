/*
 * Abstract data-binding class for the history versions screen, holding the back view and the
 * recycler view as final fields set by its generated subclass. inflate builds a new tree from
 * activity_history_versions, and bind wraps a root that is already inflated. The shorter forms
 * pass DataBindingUtil's default component to the deprecated forms.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_history_versions layout: the back button and the version list.
 */
public abstract class ActivityHistoryVersionsBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View actionBarBack;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Both views arrive already located by the subclass; _localFieldCount tells ViewDataBinding
     * how many observables to track.
     */
    protected ActivityHistoryVersionsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View actionBarBack, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBack = actionBarBack;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityHistoryVersionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHistoryVersionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_history_versions and returns its binding; with
        // attachToRoot true, the view is also added to root.
        return ViewDataBinding.<ActivityHistoryVersionsBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_history_versions, root, attachToRoot, component);
    }

    public static ActivityHistoryVersionsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHistoryVersionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of an inflated activity_history_versions.
        return (ActivityHistoryVersionsBinding) bind(component, view, com.torvenix.chongya.R.layout.activity_history_versions);
    }
}
