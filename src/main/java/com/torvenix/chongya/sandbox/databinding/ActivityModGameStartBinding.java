/*
 * Gives the game-start screen a typed handle on its single loading ImageView. The static inflate
 * and bind overloads all resolve to the activity_mod_game_start layout, using the default
 * component when none is passed. They return the concrete Impl through ViewDataBinding's lookup,
 * and the protected constructor only stores the view it is handed.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_mod_game_start layout: the loading image while a game starts.
 */
public abstract class ActivityModGameStartBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView loadingIv;

    protected ActivityModGameStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView loadingIv) {
        super(_bindingComponent, _root, _localFieldCount);
        // Held as a public final field, so the view reference is fixed for the lifetime of the
        // binding.
        this.loadingIv = loadingIv;
    }

    @NonNull
    public static ActivityModGameStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModGameStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the returned
        // binding's root stays detached.
        return ViewDataBinding.<ActivityModGameStartBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_game_start, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityModGameStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModGameStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityModGameStartBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_game_start, null, false, component);
    }

    public static ActivityModGameStartBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityModGameStartBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view inflated elsewhere, such as by setContentView, instead of inflating a
        // new one.
        return (ActivityModGameStartBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.activity_mod_game_start);
    }
}
