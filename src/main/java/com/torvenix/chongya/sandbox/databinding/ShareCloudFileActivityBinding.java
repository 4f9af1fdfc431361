/*
 * Abstract base that the Impl binding extends. Its constructor only relays component, root view
 * and observed-field count to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the share_cloud_file_activity layout (share cloud file screen); it binds no views besides its root.
 */
public abstract class ShareCloudFileActivityBinding extends ViewDataBinding {
    protected ShareCloudFileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
