/*
 * Abstract parent of the Impl binding, with no inflate or bind helpers. The constructor just hands
 * component, root and field count to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the item_archive_details layout (archive details list item); it binds no views besides its root.
 */
public abstract class ItemArchiveDetailsBinding extends ViewDataBinding {
    protected ItemArchiveDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
