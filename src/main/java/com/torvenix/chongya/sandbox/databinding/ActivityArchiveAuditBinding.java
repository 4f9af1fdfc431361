/*
 * Abstract binding type for this layout. It holds nothing beyond what ViewDataBinding keeps, and
 * the Impl class supplies the binding steps.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_archive_audit layout (archive audit screen); it binds no views besides its root.
 */
public abstract class ActivityArchiveAuditBinding extends ViewDataBinding {
    protected ActivityArchiveAuditBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
