/*
 * Typed entry point for archive_details_activity bindings; it holds no view fields, so the
 * subclass supplies only the root and the dirty-flag handling.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the archive_details_activity layout (archive details screen); it binds no views besides its root.
 */
public abstract class ArchiveDetailsActivityBinding extends ViewDataBinding {
    protected ArchiveDetailsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
