/*
 * The contact-us binding's public type. It holds the action bar and ivQq as final fields and the
 * FeedbackVM in mViewModel. Its static inflate and bind helpers all resolve to the
 * activity_contact_us layout. The overloads without a component pass DataBindingUtil's default
 * component on to the deprecated overloads, which do the work. setViewModel is left to the Impl
 * class.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.basecommons.view.ActionBarView;
import com.torvenix.chongya.sandbox.vm.FeedbackVM;

/**
 * Binding of the activity_contact_us layout: the feedback form bound to its FeedbackVM.
 */
public abstract class ActivityContactUsBinding extends ViewDataBinding {
    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final ImageView ivQq;

    @Bindable
    protected FeedbackVM mViewModel;

    protected ActivityContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ActionBarView actionBar, ImageView ivQq) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.ivQq = ivQq;
    }

    /**
     * Implementations store the model, mark it dirty and ask for a rebind.
     */
    public abstract void setViewModel(@Nullable FeedbackVM viewModel);

    @Nullable
    public FeedbackVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_contact_us, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is not attached anywhere.
        return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_contact_us, null, false, component);
    }

    /**
     * Binds a view of this layout that is already inflated, instead of inflating a new one.
     */
    public static ActivityContactUsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityContactUsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityContactUsBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.activity_contact_us);
    }
}
