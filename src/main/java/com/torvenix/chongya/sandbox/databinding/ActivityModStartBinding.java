/*
 * Gives the mod start page typed access to sixteen views: the action bar controls, the game's
 * icon, name and version, the feature text, four CompoundButton switches and the Start controls.
 * Callers build it through an inflate overload or attach it to an existing view with bind. All
 * paths name the activity_mod_start layout and fall back to DataBindingUtil's default component.
 * The concrete class finds the views and passes them, in declaration order, to the protected
 * constructor, which only assigns the final fields.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activity_mod_start layout: the mod start page: the game, its switches and Start.
 */
public abstract class ActivityModStartBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View actionBarBack;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.ImageView ivShare;

    /**
     * Typed only as View, so without a cast just plain View operations such as listeners and
     * visibility are available.
     */
    @NonNull
    public final android.view.View ivFeedback;

    @NonNull
    public final android.widget.ImageView gameIcon;

    @NonNull
    public final android.widget.TextView gameName;

    @NonNull
    public final android.widget.TextView gameVersion;

    @NonNull
    public final android.widget.TextView tvModFeatures;

    @NonNull
    public final android.widget.TextView modFeaturesContentTv;

    /**
     * The four switches are typed CompoundButton, so callers can read isChecked or set an
     * OnCheckedChangeListener without knowing the widget's concrete subclass.
     */
    @NonNull
    public final android.widget.CompoundButton speedHackSwitch;

    @NonNull
    public final android.widget.CompoundButton googleServiceSwitch;

    @NonNull
    public final android.widget.CompoundButton disableNetworkSwitch;

    @NonNull
    public final android.widget.CompoundButton noAdsModeSwitch;

    @NonNull
    public final android.widget.TextView installLocallyTv;

    /**
     * llStartGame and startGameTv are plain Views as well; anything beyond View methods needs a
     * cast.
     */
    @NonNull
    public final android.view.View llStartGame;

    @NonNull
    public final android.view.View startGameTv;

    /**
     * Sixteen views arrive positionally, and the Impl must pass them in exactly this order;
     * several neighbours share a type, so a swap would still compile.
     */
    protected ActivityModStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View actionBarBack, android.widget.TextView tvTitle, android.widget.ImageView ivShare, android.view.View ivFeedback, android.widget.ImageView gameIcon, android.widget.TextView gameName, android.widget.TextView gameVersion, android.widget.TextView tvModFeatures, android.widget.TextView modFeaturesContentTv, android.widget.CompoundButton speedHackSwitch, android.widget.CompoundButton googleServiceSwitch, android.widget.CompoundButton disableNetworkSwitch, android.widget.CompoundButton noAdsModeSwitch, android.widget.TextView installLocallyTv, android.view.View llStartGame, android.view.View startGameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBack = actionBarBack;
        this.tvTitle = tvTitle;
        this.ivShare = ivShare;
        this.ivFeedback = ivFeedback;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.gameVersion = gameVersion;
        this.tvModFeatures = tvModFeatures;
        this.modFeaturesContentTv = modFeaturesContentTv;
        this.speedHackSwitch = speedHackSwitch;
        this.googleServiceSwitch = googleServiceSwitch;
        this.disableNetworkSwitch = disableNetworkSwitch;
        this.noAdsModeSwitch = noAdsModeSwitch;
        this.installLocallyTv = installLocallyTv;
        this.llStartGame = llStartGame;
        this.startGameTv = startGameTv;
    }

    @NonNull
    public static ActivityModStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form takes a caller-supplied one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityModStartBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_start, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityModStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityModStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root to a
        // window or container.
        return ViewDataBinding.<ActivityModStartBinding>inflateInternal(inflater, com.torvenix.chongya.sandbox.R.layout.activity_mod_start, null, false, component);
    }

    public static ActivityModStartBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityModStartBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding class to construct for the view; the
        // result is cast to this base type.
        return (ActivityModStartBinding) bind(component, view, com.torvenix.chongya.sandbox.R.layout.activity_mod_start);
    }
}
