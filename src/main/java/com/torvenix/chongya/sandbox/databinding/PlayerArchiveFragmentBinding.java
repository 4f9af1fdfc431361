/*
 * Abstract base for the Impl binding. It declares no view fields, and its constructor only
 * forwards its arguments to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the player_archive_fragment layout (player archive page); it binds no views besides its root.
 */
public abstract class PlayerArchiveFragmentBinding extends ViewDataBinding {
    protected PlayerArchiveFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
