/*
 * Holds the two views of sandbox_listapps_activity as public final fields and provides the static
 * inflate and bind entry points for that layout. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with the layout id, and bind goes through ViewDataBinding.bind.
 * The Impl subclass constructor is what supplies appsRecyclerview and tvConfirm.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the sandbox_listapps_activity layout: the list of apps to add and the confirm button.
 */
public abstract class SandboxListappsActivityBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView appsRecyclerview;

    @NonNull
    public final android.widget.TextView tvConfirm;

    /**
     * The Impl passes the two views from mapped slots 1 and 2 in this order. The parameter order
     * here has to stay in step with it.
     */
    protected SandboxListappsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView appsRecyclerview,
            android.widget.TextView tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appsRecyclerview = appsRecyclerview;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Uses DataBindingUtil's default component and defers to the four-argument form.
     */
    @NonNull
    public static SandboxListappsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SandboxListappsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SandboxListappsActivityBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root's XML layout params are not applied until the caller adds
     * the view to a container.
     */
    @NonNull
    public static SandboxListappsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SandboxListappsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SandboxListappsActivityBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity, null, false, component);
    }

    /**
     * For a view already inflated from this layout; the result is cast to this type.
     */
    public static SandboxListappsActivityBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SandboxListappsActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (SandboxListappsActivityBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity);
    }
}
