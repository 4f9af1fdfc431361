/*
 * Abstract base that the Impl binding extends. Its constructor only forwards the component, root
 * view and observed-field count to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the installdownload_activity layout (install-download screen); it binds no views besides its root.
 */
public abstract class InstalldownloadActivityBinding extends ViewDataBinding {
    protected InstalldownloadActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
