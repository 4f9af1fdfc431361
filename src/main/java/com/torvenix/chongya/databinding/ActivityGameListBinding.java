/*
 * Abstract data-binding class for the game list layout. It holds the back view, the title text and
 * the recycler view as final fields that the generated Impl fills. inflate creates the view tree
 * from activity_game_list, and bind wraps a root that is already inflated; both use
 * DataBindingUtil's default component.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_game_list layout shared by the "more" and category lists.
 */
public abstract class ActivityGameListBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View actionBarBack;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The three views arrive already located by the subclass; _localFieldCount goes to
     * ViewDataBinding.
     */
    protected ActivityGameListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View actionBarBack, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBack = actionBarBack;
        this.tvTitle = tvTitle;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_game_list and returns its binding; with attachToRoot
        // true, the view is also added to root.
        return ViewDataBinding.<ActivityGameListBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_game_list, root, attachToRoot, component);
    }

    public static ActivityGameListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGameListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of an inflated activity_game_list.
        return (ActivityGameListBinding) bind(component, view, com.torvenix.chongya.R.layout.activity_game_list);
    }
}
