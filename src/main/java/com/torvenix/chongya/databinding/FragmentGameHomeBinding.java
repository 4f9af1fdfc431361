/*
 * Typed binding for the game home fragment's layout, holding the refresh container and its list.
 * The subclass fills both fields once from mapBindings. The inflate and bind overloads only add
 * the default DataBindingComponent and the fragment_game_home layout id before calling the
 * ViewDataBinding helpers.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the fragment_game_home layout: the feed list inside its refresh layout.
 */
public abstract class FragmentGameHomeBinding extends ViewDataBinding {
    /**
     * Final and set once. Any listeners are attached by whoever holds the binding, because the
     * layout has no binding expressions.
     */
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    protected FragmentGameHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recycler = recycler;
    }

    @NonNull
    public static FragmentGameHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGameHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given and attachToRoot is false, root only supplies layout params. When
        // attachToRoot is true, the view is also added to root.
        return ViewDataBinding.<FragmentGameHomeBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.fragment_game_home, root, attachToRoot, component);
    }

    public static FragmentGameHomeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGameHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentGameHomeBinding) bind(component, view, com.torvenix.chongya.R.layout.fragment_game_home);
    }
}
