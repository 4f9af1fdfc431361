/*
 * Typed entry point for fragment_classify_player_archive bindings; it declares no view fields, so
 * callers reach child views through the root.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the fragment_classify_player_archive layout (player archive category page); it binds no views besides its root.
 */
public abstract class FragmentClassifyPlayerArchiveBinding extends ViewDataBinding {
    protected FragmentClassifyPlayerArchiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
