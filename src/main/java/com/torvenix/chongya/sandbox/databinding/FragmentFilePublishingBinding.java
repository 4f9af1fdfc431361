/*
 * Typed entry point for fragment_file_publishing bindings; no view fields are exposed, so callers
 * work through the root view.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the fragment_file_publishing layout (files being published page); it binds no views besides its root.
 */
public abstract class FragmentFilePublishingBinding extends ViewDataBinding {
    protected FragmentFilePublishingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
