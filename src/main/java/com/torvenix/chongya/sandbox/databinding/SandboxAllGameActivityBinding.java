/*
 * Abstract parent of the Impl binding. Its constructor just passes component, root view and
 * observed-field count to ViewDataBinding, and it adds no helpers.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the sandbox_all_game_activity layout (all games screen); it binds no views besides its root.
 */
public abstract class SandboxAllGameActivityBinding extends ViewDataBinding {
    protected SandboxAllGameActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
