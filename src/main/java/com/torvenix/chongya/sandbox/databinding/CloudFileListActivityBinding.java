/*
 * Typed entry point for cloud_file_list_activity bindings; it exposes no view fields, so only the
 * root is bound.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the cloud_file_list_activity layout (cloud file list screen); it binds no views besides its root.
 */
public abstract class CloudFileListActivityBinding extends ViewDataBinding {
    protected CloudFileListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
