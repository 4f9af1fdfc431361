/*
 * Gives typed access to the title bar and web view of the activity_native_webview layout, and
 * offers static factories that either inflate that layout or wrap a view already inflated from it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the layout id. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent(), so callers get
 * whichever concrete subclass the data binding library builds for this layout.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.basecommons.view.ActionBarView;

/**
 * Binding of the activity_native_webview layout: the title bar and the web view.
 */
public abstract class ActivityNativeWebviewBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and never reassigned, so it stays non-null for the life of the
     * binding.
     */
    @NonNull
    public final ActionBarView idActionBar;

    @NonNull
    public final WebView wvWebView;

    protected ActivityNativeWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ActionBarView idActionBar, WebView wvWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idActionBar = idActionBar;
        this.wvWebView = wvWebView;
    }

    /**
     * With attachToRoot true the inflated tree is added to root. With false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityNativeWebviewBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_native_webview, root, attachToRoot, component);
    }

    /**
     * Passes a null parent and false, so the root's layout parameters from the XML are dropped
     * until the caller adds the view to a container.
     */
    @NonNull
    public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityNativeWebviewBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_native_webview, null, false, component);
    }

    /**
     * Wraps an existing view instead of inflating a new tree. The view must have been inflated
     * from activity_native_webview for the cast in the two-argument overload to hold.
     */
    public static ActivityNativeWebviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNativeWebviewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityNativeWebviewBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.activity_native_webview);
    }
}
