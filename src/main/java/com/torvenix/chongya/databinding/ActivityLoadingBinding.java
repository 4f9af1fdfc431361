/*
 * Gives the loading screen's layout a typed binding that has only static factories. Each inflate
 * and bind overload fills in the default DataBindingComponent and ends in inflateInternal or the
 * base bind with R.layout.activity_loading. There are no view fields, so callers get only the root
 * and the binding lifecycle.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_loading layout. The splash reaches no view through it.
 */
public abstract class ActivityLoadingBinding extends ViewDataBinding {

    protected ActivityLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given and attachToRoot is false, root only supplies layout params and the
        // view is not added. When attachToRoot is true, the inflated view is also added to root.
        return ViewDataBinding.<ActivityLoadingBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_loading, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent here, so the root's layout attributes are not resolved against a
        // container until the view is added somewhere.
        return ViewDataBinding.<ActivityLoadingBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_loading, null, false, component);
    }

    public static ActivityLoadingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoadingBinding) bind(component, view, com.torvenix.chongya.R.layout.activity_loading);
    }
}
