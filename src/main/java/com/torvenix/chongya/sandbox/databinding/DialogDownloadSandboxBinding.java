/*
 * Exposes the six views of the dialog_download_sandbox layout as public final fields and provides
 * the same inflate and bind factories as the other layout bindings. The fields are filled once by
 * the constructor, in the order the subclass casts them out of its binding array. The inflate
 * variants differ only in whether a parent is given and which component is used, and all of them
 * resolve the layout through com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the dialog_download_sandbox layout: the prompt to install the 32-bit sandbox.
 */
public abstract class DialogDownloadSandboxBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvContent;

    /**
     * Typed as plain View, so a caller needs a cast before using any subtype-specific method.
     */
    @NonNull
    public final android.view.View ivFragmentUpdateRl;

    @NonNull
    public final android.widget.ProgressBar pbProgressButtonProgressBar;

    @NonNull
    public final android.widget.TextView tvFragmentUpdateUpdate;

    @NonNull
    public final android.widget.TextView tvInstall;

    @NonNull
    public final android.widget.TextView tvCancel;

    /**
     * The parameter order must match the slots the subclass passes: content 1, update area 2,
     * progress bar 3, update text 4, install 5, cancel 6.
     */
    protected DialogDownloadSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView tvContent, android.view.View ivFragmentUpdateRl, android.widget.ProgressBar pbProgressButtonProgressBar, android.widget.TextView tvFragmentUpdateUpdate, android.widget.TextView tvInstall, android.widget.TextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.ivFragmentUpdateRl = ivFragmentUpdateRl;
        this.pbProgressButtonProgressBar = pbProgressButtonProgressBar;
        this.tvFragmentUpdateUpdate = tvFragmentUpdateUpdate;
        this.tvInstall = tvInstall;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static DialogDownloadSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is typed Object. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent() here.
     */
    @NonNull
    @Deprecated
    public static DialogDownloadSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogDownloadSandboxBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox, root, attachToRoot, component);
    }

    @NonNull
    public static DialogDownloadSandboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDownloadSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogDownloadSandboxBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox, null, false, component);
    }

    /**
     * Wraps an already inflated dialog_download_sandbox view with the default component instead of
     * inflating a new tree.
     */
    public static DialogDownloadSandboxBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogDownloadSandboxBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogDownloadSandboxBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox);
    }
}
