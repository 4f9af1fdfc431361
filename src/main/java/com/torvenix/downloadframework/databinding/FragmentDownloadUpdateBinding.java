/*
 * Typed binding for the fragment_download_update layout that exposes its RecyclerView as listView.
 * The inflate overloads pass the layout id to inflateInternal. The bind overloads pass it to
 * ViewDataBinding.bind, which reaches DataBinderMapperImpl.getDataBinder and returns a
 * FragmentDownloadUpdateBindingImpl when the root carries the matching tag.
 */
package com.torvenix.downloadframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the fragment_download_update layout: the update list; the empty view is looked up by id.
 */
public abstract class FragmentDownloadUpdateBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView listView;

    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0.
     */
    protected FragmentDownloadUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
    }

    @NonNull
    public static FragmentDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDownloadUpdateBinding>inflateInternal(inflater, com.torvenix.downloadframework.R.layout.fragment_download_update, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated view comes back unattached to
        // any container.
        return ViewDataBinding.<FragmentDownloadUpdateBinding>inflateInternal(inflater, com.torvenix.downloadframework.R.layout.fragment_download_update, null, false, component);
    }

    public static FragmentDownloadUpdateBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDownloadUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper returns this layout's Impl, or throws when the tag is
        // wrong or missing.
        return (FragmentDownloadUpdateBinding) bind(component, view, com.torvenix.downloadframework.R.layout.fragment_download_update);
    }
}
