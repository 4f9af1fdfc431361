/*
 * Holds typed, final references to the search screen's views: the history area with its tag flow
 * and its delete and more controls, the game row, and the scroll containers. The subclass
 * constructor supplies every view once. The static inflate and bind overloads add the default
 * DataBindingComponent and the fragment_search_key layout id before calling the ViewDataBinding
 * helpers. No data is bound, so callers fill and show these views themselves.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handles to the views of the fragment_search_key layout: the search history and the row of games.
 */
public abstract class FragmentSearchKeyBinding extends ViewDataBinding {
    /**
     * FlowLayout from the com.nex3z library, which wraps children onto new lines. Its children
     * come from callers, since nothing is bound.
     */
    @NonNull
    public final com.nex3z.flowlayout.FlowLayout flowHistory;
    /**
     * Typed as an AppCompatTextView; viewDelete is the only AppCompatImageButton here.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView ibHistoryMore;
    @NonNull
    public final android.widget.LinearLayout linearAppInfo;
    @NonNull
    public final androidx.core.widget.NestedScrollView nestedView;
    /**
     * Typed as a HorizontalScrollView, while nestedView is the NestedScrollView. Scroll calls go
     * to whichever field has the fitting type.
     */
    @NonNull
    public final android.widget.HorizontalScrollView nsvSlideGameContainer;
    @NonNull
    public final android.widget.RelativeLayout rlSearchHistory;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHistory;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton viewDelete;

    /**
     * Parameters take the views in field order, and the Impl passes each one from its mapBindings
     * slot. Same-typed pairs such as ibHistoryMore and tvHistory would still compile if swapped.
     */
    protected FragmentSearchKeyBinding(Object _bindingComponent, View _root, int _localFieldCount, com.nex3z.flowlayout.FlowLayout flowHistory, androidx.appcompat.widget.AppCompatTextView ibHistoryMore, android.widget.LinearLayout linearAppInfo, androidx.core.widget.NestedScrollView nestedView, android.widget.HorizontalScrollView nsvSlideGameContainer, android.widget.RelativeLayout rlSearchHistory, androidx.appcompat.widget.AppCompatTextView tvHistory, androidx.appcompat.widget.AppCompatImageButton viewDelete) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flowHistory = flowHistory;
        this.ibHistoryMore = ibHistoryMore;
        this.linearAppInfo = linearAppInfo;
        this.nestedView = nestedView;
        this.nsvSlideGameContainer = nsvSlideGameContainer;
        this.rlSearchHistory = rlSearchHistory;
        this.tvHistory = tvHistory;
        this.viewDelete = viewDelete;
    }

    @NonNull
    public static FragmentSearchKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSearchKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params, and attachToRoot true also adds the inflated view to it.
        return ViewDataBinding.<FragmentSearchKeyBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.fragment_search_key, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSearchKeyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSearchKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent, so layout params from a container are not applied here.
        return ViewDataBinding.<FragmentSearchKeyBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.fragment_search_key, null, false, component);
    }

    public static FragmentSearchKeyBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchKeyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSearchKeyBinding) bind(component, view, com.torvenix.chongya.R.layout.fragment_search_key);
    }
}
