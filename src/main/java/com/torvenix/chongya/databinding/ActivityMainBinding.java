/*
 * Declares typed, final references to the main screen's header buttons, badges, tab pager and tab
 * radio group. The subclass constructor fills them once from the views that mapBindings found. The
 * static inflate and bind overloads only supply the default DataBindingComponent and the
 * activity_main layout id to the ViewDataBinding helpers, so callers never pick the layout
 * themselves. Nothing here observes data; views change only when whoever holds the binding updates
 * them.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handles to the views of the activity_main layout: the header buttons and badges, the tab pager and the tab bar.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so without a cast the field offers only View methods such as
     * setVisibility.
     */
    @NonNull
    public final android.view.View downloadRedDot;
    @NonNull
    public final android.widget.TextView downloadToBeInstalledNum;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDownload;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSearch;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSetting;
    @NonNull
    public final android.view.View settingRedDot;
    /**
     * The pager that shows the tab pages. Its class comes from the app's basecommons.weight
     * package, not from AndroidX.
     */
    @NonNull
    public final com.torvenix.chongya.basecommons.weight.NoScrollViewPager tabContent;
    @NonNull
    public final android.widget.RadioGroup tabRg;
    /**
     * The three tab buttons are declared in alphabetical order here. That differs from their slot
     * order in the Impl, where tag_mod is 9, tag_box is 10 and tag_category is 11, so refer to
     * them by field name, not by position.
     */
    @NonNull
    public final android.widget.RadioButton tagBox;
    @NonNull
    public final android.widget.RadioButton tagCategory;
    @NonNull
    public final android.widget.RadioButton tagMod;

    /**
     * Parameters follow the field order, not the layout order, so the Impl must pass each view to
     * its named parameter. If two same-typed arguments were swapped, such as the two badge Views
     * or the three AppCompatImageViews, it would compile and wire the wrong views.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View downloadRedDot, android.widget.TextView downloadToBeInstalledNum, androidx.appcompat.widget.AppCompatImageView ivDownload, androidx.appcompat.widget.AppCompatImageView ivSearch, androidx.appcompat.widget.AppCompatImageView ivSetting, android.view.View settingRedDot, com.torvenix.chongya.basecommons.weight.NoScrollViewPager tabContent, android.widget.RadioGroup tabRg, android.widget.RadioButton tagBox, android.widget.RadioButton tagCategory, android.widget.RadioButton tagMod) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadRedDot = downloadRedDot;
        this.downloadToBeInstalledNum = downloadToBeInstalledNum;
        this.ivDownload = ivDownload;
        this.ivSearch = ivSearch;
        this.ivSetting = ivSetting;
        this.settingRedDot = settingRedDot;
        this.tabContent = tabContent;
        this.tabRg = tabRg;
        this.tagBox = tagBox;
        this.tagCategory = tagCategory;
        this.tagMod = tagMod;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding) bind(component, view, com.torvenix.chongya.R.layout.activity_main);
    }
}
