/*
 * Declares the cloud-file screen's binding type; it keeps no views of its own and passes the
 * component, root and field count to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_my_cloud_file layout (my cloud files screen); it binds no views besides its root.
 */
public abstract class ActivityMyCloudFileBinding extends ViewDataBinding {
    protected ActivityMyCloudFileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
