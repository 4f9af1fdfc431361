/*
 * Exposes the cancel and confirm views of dialog_permission_apply and provides the usual inflate
 * and bind factories for that layout. Both fields are typed as plain View and filled once from the
 * subclass's slots 1 and 2. Every factory path passes
 * com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply to ViewDataBinding, with the
 * default component unless one is given.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the dialog_permission_apply layout: the storage permission request.
 */
public abstract class DialogPermissionApplyBinding extends ViewDataBinding {
    /**
     * Typed as plain View despite the tv prefix, so text methods need a cast.
     */
    @NonNull
    public final android.view.View tvCancel;

    @NonNull
    public final android.view.View tvConfirm;

    /**
     * The first view argument becomes tvCancel and the second becomes tvConfirm, matching slots 1
     * and 2 in the subclass.
     */
    protected DialogPermissionApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View tvCancel, android.view.View tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @NonNull
    public static DialogPermissionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPermissionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPermissionApplyBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply, root, attachToRoot, component);
    }

    /**
     * Passes a null parent and false, so no container layout parameters are applied at inflation.
     */
    @NonNull
    public static DialogPermissionApplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPermissionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogPermissionApplyBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply, null, false, component);
    }

    public static DialogPermissionApplyBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is typed Object, so a wrong type is only caught inside ViewDataBinding.
     */
    @Deprecated
    public static DialogPermissionApplyBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogPermissionApplyBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply);
    }
}
