/*
 * Exposes the four controls of dialog_mod_uninstall: the add-to-desktop text, cancel, confirm
 * uninstall and the close icon. The constructor takes them in exactly the order the subclass pulls
 * them from slots 1 through 4. The static factories inflate the layout or wrap an existing view.
 * Every path reaches ViewDataBinding with
 * com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall, and the default component is used
 * unless the caller supplies one.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the dialog_mod_uninstall layout: uninstall, add to desktop, cancel and close.
 */
public abstract class DialogModUninstallBinding extends ViewDataBinding {
    /**
     * The appShoruct name is spelled exactly as the app_shoruct id it mirrors, so renaming one
     * without the other breaks the slot mapping.
     */
    @NonNull
    public final android.widget.TextView appShoruct;

    @NonNull
    public final android.widget.TextView cancel;

    @NonNull
    public final android.widget.TextView confirmUninstall;

    @NonNull
    public final android.widget.ImageView dialogClose;

    /**
     * Argument order must stay in step with slots 1 to 4 in the subclass, or each field receives
     * the wrong view.
     */
    protected DialogModUninstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView appShoruct,
            android.widget.TextView cancel,
            android.widget.TextView confirmUninstall,
            android.widget.ImageView dialogClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appShoruct = appShoruct;
        this.cancel = cancel;
        this.confirmUninstall = confirmUninstall;
        this.dialogClose = dialogClose;
    }

    /**
     * With attachToRoot false, root still supplies layout parameters for the dialog's top view.
     */
    @NonNull
    public static DialogModUninstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogModUninstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogModUninstallBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall, root, attachToRoot, component);
    }

    @NonNull
    public static DialogModUninstallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogModUninstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogModUninstallBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall, null, false, component);
    }

    /**
     * Uses the default component. The view must have been inflated from dialog_mod_uninstall for
     * the returned binding to match.
     */
    public static DialogModUninstallBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogModUninstallBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogModUninstallBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall);
    }
}
