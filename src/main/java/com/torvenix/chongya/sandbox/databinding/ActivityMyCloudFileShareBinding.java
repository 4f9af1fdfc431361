/*
 * Declares the shared cloud-file screen's binding type with no view fields; the constructor
 * forwards the component, root and local field count unchanged to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_my_cloud_file_share layout (my shared cloud files screen); it binds no views besides its root.
 */
public abstract class ActivityMyCloudFileShareBinding extends ViewDataBinding {
    protected ActivityMyCloudFileShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
