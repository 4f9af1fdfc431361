/*
 * Gives callers typed access to the sandbox_home_fragment views, plus the static ways to get a
 * binding for that layout. The inflate overloads all fall through to
 * ViewDataBinding.inflateInternal with this layout id, while bind wraps a view inflated elsewhere.
 * In both cases the Impl subclass maps the views and passes them to the protected constructor.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the sandbox_home_fragment layout: the app grid, the recommended row, pull to refresh and the edit bar.
 */
public abstract class SandboxHomeFragmentBinding extends ViewDataBinding {
    /**
     * Like every view field below, it is set once in the constructor from the Impl's mapped views
     * and never reassigned. A holder may therefore keep the reference for as long as the binding
     * lives.
     */
    @NonNull
    public final android.widget.TextView addLocalHint;

    @NonNull
    public final android.widget.TextView allClear;

    @NonNull
    public final android.widget.TextView cancelInstall;

    @NonNull
    public final android.widget.TextView confirmInstall;

    @NonNull
    public final android.widget.TextView maigcAddDesktop;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout modRefreshLayout;

    @NonNull
    public final android.widget.TextView rcmMore;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rcmRecycler;

    @NonNull
    public final android.widget.LinearLayout uninstallLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView virtualRecyclerView;

    /**
     * Arguments are matched by position, not type. The five leading TextViews, or the two
     * RecyclerViews, could be swapped without a compile error and would wire the wrong views, so
     * this order must match the Impl's bindings[1] to bindings[10].
     */
    protected SandboxHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView addLocalHint,
            android.widget.TextView allClear,
            android.widget.TextView cancelInstall,
            android.widget.TextView confirmInstall,
            android.widget.TextView maigcAddDesktop,
            com.scwang.smartrefresh.layout.SmartRefreshLayout modRefreshLayout,
            android.widget.TextView rcmMore,
            androidx.recyclerview.widget.RecyclerView rcmRecycler,
            android.widget.LinearLayout uninstallLayout,
            androidx.recyclerview.widget.RecyclerView virtualRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addLocalHint = addLocalHint;
        this.allClear = allClear;
        this.cancelInstall = cancelInstall;
        this.confirmInstall = confirmInstall;
        this.maigcAddDesktop = maigcAddDesktop;
        this.modRefreshLayout = modRefreshLayout;
        this.rcmMore = rcmMore;
        this.rcmRecycler = rcmRecycler;
        this.uninstallLayout = uninstallLayout;
        this.virtualRecyclerView = virtualRecyclerView;
    }

    /**
     * Supplies DataBindingUtil's default component and defers to the four-argument overload.
     */
    @NonNull
    public static SandboxHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, the view comes back unattached, while a non-null root still
     * supplies its layout params.
     */
    @NonNull
    @Deprecated
    public static SandboxHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SandboxHomeFragmentBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root's XML layout params are ignored until the view is
     * added to one.
     */
    @NonNull
    public static SandboxHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SandboxHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SandboxHomeFragmentBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment, null, false, component);
    }

    /**
     * Binds an already inflated sandbox_home_fragment root, using the default component.
     */
    public static SandboxHomeFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SandboxHomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (SandboxHomeFragmentBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment);
    }
}
