/*
 * Declares the earn screen's binding type, which holds nothing of its own and only hands the
 * component, root view and field count up to ViewDataBinding.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_earn layout (earn screen); it binds no views besides its root.
 */
public abstract class ActivityEarnBinding extends ViewDataBinding {
    protected ActivityEarnBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
