/*
 * Typed binding for the bm_fragment_download_manager layout that exposes its RecyclerView. The
 * inflate overloads pass the layout id to inflateInternal. The bind overloads pass it to
 * ViewDataBinding.bind, which reaches DataBinderMapperImpl.getDataBinder and returns a
 * BmFragmentDownloadManagerBindingImpl when the root carries the matching tag.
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
 * Binding of the bm_fragment_download_manager layout: the download task list.
 */
public abstract class BmFragmentDownloadManagerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0.
     */
    protected BmFragmentDownloadManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static BmFragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers that have no component still reach
        // the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BmFragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BmFragmentDownloadManagerBinding>inflateInternal(inflater, com.torvenix.downloadframework.R.layout.bm_fragment_download_manager, root, attachToRoot, component);
    }

    @NonNull
    public static BmFragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BmFragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated view comes back unattached to
        // any container.
        return ViewDataBinding.<BmFragmentDownloadManagerBinding>inflateInternal(inflater, com.torvenix.downloadframework.R.layout.bm_fragment_download_manager, null, false, component);
    }

    public static BmFragmentDownloadManagerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BmFragmentDownloadManagerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper returns this layout's Impl, or throws when the tag is
        // wrong or missing.
        return (BmFragmentDownloadManagerBinding) bind(component, view, com.torvenix.downloadframework.R.layout.bm_fragment_download_manager);
    }
}
