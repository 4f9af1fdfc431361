/*
 * Abstract base for the Impl subclass. Its one constructor passes the component, root view and
 * observed-field count straight to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the player_archive_activity layout (player archive screen); it binds no views besides its root.
 */
public abstract class PlayerArchiveActivityBinding extends ViewDataBinding {
    protected PlayerArchiveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
