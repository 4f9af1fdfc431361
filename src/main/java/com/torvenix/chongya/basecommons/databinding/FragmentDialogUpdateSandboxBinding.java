/*
 * Exposes the five views of fragment_dialog_update_sandbox as typed fields and builds bindings for
 * that layout. inflate creates the view tree from the layout, and bind attaches to a tree that is
 * already inflated. Both return a binding whose fields are already filled. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handles to the views of the 32-bit sandbox update dialog: version, notes, progress bar and buttons.
 */
public abstract class FragmentDialogUpdateSandboxBinding extends ViewDataBinding {
    /**
     * Each handle is final and non-null and is set once by the constructor; ivClose is typed as a
     * TextView.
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
     * The subclass passes in the views it mapped; _localFieldCount is the number of observed
     * fields, and the subclass passes zero.
     */
    protected FragmentDialogUpdateSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ivClose, android.widget.ProgressBar pbProgressButtonProgressBar, android.widget.TextView tvFragmentUpdateUpdate, android.widget.TextView tvFragmentUpdateUpdateInfo, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.pbProgressButtonProgressBar = pbProgressButtonProgressBar;
        this.tvFragmentUpdateUpdate = tvFragmentUpdateUpdate;
        this.tvFragmentUpdateUpdateInfo = tvFragmentUpdateUpdateInfo;
        this.tvTitle = tvTitle;
    }

    /**
     * root supplies the layout params of the new tree; with attachToRoot true the tree is also
     * added to root, and with false it is not.
     */
    @NonNull
    public static FragmentDialogUpdateSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated form that takes a component explicitly; the other overloads pass
     * DataBindingUtil's default one.
     */
    @NonNull
    @Deprecated
    public static FragmentDialogUpdateSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogUpdateSandboxBinding>inflateInternal(inflater, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_update_sandbox, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent.
     */
    @NonNull
    public static FragmentDialogUpdateSandboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogUpdateSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogUpdateSandboxBinding>inflateInternal(inflater, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_update_sandbox, null, false, component);
    }

    /**
     * Binds a view that is already the inflated root of fragment_dialog_update_sandbox, without
     * inflating anything.
     */
    public static FragmentDialogUpdateSandboxBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDialogUpdateSandboxBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDialogUpdateSandboxBinding) bind(component, view, com.torvenix.chongya.basecommons.R.layout.fragment_dialog_update_sandbox);
    }
}
