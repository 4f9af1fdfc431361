/*
 * Exposes the five views of fragment_dialog_updateinfo as typed fields and builds bindings for
 * that layout. inflate creates the view tree from the layout, and bind attaches to a tree that is
 * already inflated. Either way the returned binding has its fields filled. The overloads without a
 * component fall back to DataBindingUtil's default component.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handles to the views of the app update dialog: version, notes, progress bar and buttons.
 */
public abstract class FragmentDialogUpdateinfoBinding extends ViewDataBinding {
    /**
     * All five handles are final and non-null and are assigned once by the constructor; ivClose
     * has the type TextView.
     */
    @NonNull
    public final android.widget.TextView ivClose;
    @NonNull
    public final android.widget.ProgressBar pbProgressButtonProgressBar;
    @NonNull
    public final android.widget.TextView tvFragmentUpdateUpdate;
    @NonNull
    public final android.widget.TextView tvFragmentUpdateUpdateInfo;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The subclass hands in the views it mapped; _localFieldCount counts observed fields, and the
     * subclass gives zero.
     */
    protected FragmentDialogUpdateinfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ivClose, android.widget.ProgressBar pbProgressButtonProgressBar, android.widget.TextView tvFragmentUpdateUpdate, android.widget.TextView tvFragmentUpdateUpdateInfo, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.pbProgressButtonProgressBar = pbProgressButtonProgressBar;
        this.tvFragmentUpdateUpdate = tvFragmentUpdateUpdate;
        this.tvFragmentUpdateUpdateInfo = tvFragmentUpdateUpdateInfo;
        this.tvTitle = tvTitle;
    }

    /**
     * root provides the layout params of the new tree; attachToRoot true also adds the tree to
     * root, and false leaves it unattached.
     */
    @NonNull
    public static FragmentDialogUpdateinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit component; the others use DataBindingUtil's
     * default.
     */
    @NonNull
    @Deprecated
    public static FragmentDialogUpdateinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogUpdateinfoBinding>inflateInternal(inflater, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_updateinfo, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so no layout params are derived from one.
     */
    @NonNull
    public static FragmentDialogUpdateinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogUpdateinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogUpdateinfoBinding>inflateInternal(inflater, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_updateinfo, null, false, component);
    }

    /**
     * Binds a view that is already the inflated root of fragment_dialog_updateinfo; nothing is
     * inflated.
     */
    public static FragmentDialogUpdateinfoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDialogUpdateinfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDialogUpdateinfoBinding) bind(component, view, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_updateinfo);
    }
}
