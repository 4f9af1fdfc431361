/*
 * Declares the typed view handle for the game-details header layout and the static ways to obtain
 * it. The handle holds one public final reference per named view, set once by a constructor that
 * subclasses call with the views in a fixed positional order. Some inflate and bind overloads take
 * an explicit binding component and are deprecated. The others fetch DataBindingUtil's default
 * component and delegate to those. Each path names R.layout.game_details_head_info, so the result
 * always matches that layout.
 */
package com.torvenix.chongya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class GameDetailsHeadInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View appIntroductionBg;
    @NonNull
    public final com.torvenix.chongya.basecommons.view.HorizontalMenuView horizontalView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCategory;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFeedback;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivGameIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivModInfo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMoreHistoryVersion;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivPackageName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivPrompt;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSize;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivTag;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivVersion;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linearHistoryVersion;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linearReminder;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llCategory;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llGameInformation;
    @NonNull
    public final android.widget.LinearLayout llGameVideoAndImg;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llModInfo;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llTag;
    @NonNull
    public final android.widget.RelativeLayout rlCategory;
    @NonNull
    public final android.widget.RelativeLayout rlModInfo;
    @NonNull
    public final android.widget.RelativeLayout rlTag;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvHistoryVersion;
    @NonNull
    public final com.torvenix.chongya.basecommons.view.CustomHorizontalScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAppName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAppPackageName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAppSize;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAppVersion;
    @NonNull
    public final com.torvenix.chongya.basecommons.weight.ExpandableTextView tvGameDescriptionContent;
    @NonNull
    public final com.torvenix.chongya.basecommons.weight.ExpandableTextView tvGameReminder;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvPrompt;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUpdateTime;

    /**
     * Parameters are matched by position, not by name. The subclass that builds the array of views
     * must pass them in exactly this order, ending with tvUpdateTime. Many adjacent parameters
     * share a type, so swapping two of them still compiles but silently points fields at the wrong
     * views.
     */
    public GameDetailsHeadInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View appIntroductionBg
        , com.torvenix.chongya.basecommons.view.HorizontalMenuView horizontalView
        , androidx.appcompat.widget.AppCompatImageView ivCategory
        , androidx.appcompat.widget.AppCompatImageView ivFeedback
        , androidx.appcompat.widget.AppCompatImageView ivGameIcon
        , androidx.appcompat.widget.AppCompatImageView ivModInfo
        , androidx.appcompat.widget.AppCompatImageView ivMoreHistoryVersion
        , androidx.appcompat.widget.AppCompatImageView ivPackageName
        , androidx.appcompat.widget.AppCompatImageView ivPrompt
        , androidx.appcompat.widget.AppCompatImageView ivSize
        , androidx.appcompat.widget.AppCompatImageView ivTag
        , androidx.appcompat.widget.AppCompatImageView ivVersion
        , androidx.appcompat.widget.LinearLayoutCompat linearHistoryVersion
        , androidx.appcompat.widget.LinearLayoutCompat linearReminder
        , androidx.appcompat.widget.LinearLayoutCompat llCategory
        , androidx.appcompat.widget.LinearLayoutCompat llGameInformation
        , android.widget.LinearLayout llGameVideoAndImg
        , androidx.appcompat.widget.LinearLayoutCompat llModInfo
        , androidx.appcompat.widget.LinearLayoutCompat llTag
        , android.widget.RelativeLayout rlCategory
        , android.widget.RelativeLayout rlModInfo
        , android.widget.RelativeLayout rlTag
        , androidx.recyclerview.widget.RecyclerView rvHistoryVersion
        , com.torvenix.chongya.basecommons.view.CustomHorizontalScrollView scrollView
        , androidx.appcompat.widget.AppCompatTextView tvAppName
        , androidx.appcompat.widget.AppCompatTextView tvAppPackageName
        , androidx.appcompat.widget.AppCompatTextView tvAppSize
        , androidx.appcompat.widget.AppCompatTextView tvAppVersion
        , com.torvenix.chongya.basecommons.weight.ExpandableTextView tvGameDescriptionContent
        , com.torvenix.chongya.basecommons.weight.ExpandableTextView tvGameReminder
        , androidx.appcompat.widget.AppCompatTextView tvPrompt
        , androidx.appcompat.widget.AppCompatTextView tvUpdateTime
    ) {
        // Hands the component, root and observed-field count to ViewDataBinding before any view
        // field is set. Java requires this call to come first anyway.
        super(_bindingComponent, _root, _localFieldCount);
        this.appIntroductionBg = appIntroductionBg;
        this.horizontalView = horizontalView;
        this.ivCategory = ivCategory;
        this.ivFeedback = ivFeedback;
        this.ivGameIcon = ivGameIcon;
        this.ivModInfo = ivModInfo;
        this.ivMoreHistoryVersion = ivMoreHistoryVersion;
        this.ivPackageName = ivPackageName;
        this.ivPrompt = ivPrompt;
        this.ivSize = ivSize;
        this.ivTag = ivTag;
        this.ivVersion = ivVersion;
        this.linearHistoryVersion = linearHistoryVersion;
        this.linearReminder = linearReminder;
        this.llCategory = llCategory;
        this.llGameInformation = llGameInformation;
        this.llGameVideoAndImg = llGameVideoAndImg;
        this.llModInfo = llModInfo;
        this.llTag = llTag;
        this.rlCategory = rlCategory;
        this.rlModInfo = rlModInfo;
        this.rlTag = rlTag;
        this.rvHistoryVersion = rvHistoryVersion;
        this.scrollView = scrollView;
        this.tvAppName = tvAppName;
        this.tvAppPackageName = tvAppPackageName;
        this.tvAppSize = tvAppSize;
        this.tvAppVersion = tvAppVersion;
        this.tvGameDescriptionContent = tvGameDescriptionContent;
        this.tvGameReminder = tvGameReminder;
        this.tvPrompt = tvPrompt;
        this.tvUpdateTime = tvUpdateTime;
    }

    @Deprecated
    @NonNull
    public static GameDetailsHeadInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout under root, attaching it only when attachToRoot is true. The
        // supplied component is used instead of the default one. The other three-argument inflate
        // reaches this method with the default component filled in.
        return ViewDataBinding.<GameDetailsHeadInfoBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.game_details_head_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GameDetailsHeadInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload with the default component. That overload
        // inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GameDetailsHeadInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false for attaching, so the inflated view is returned detached.
        return ViewDataBinding.<GameDetailsHeadInfoBinding>inflateInternal(inflater, com.torvenix.chongya.R.layout.game_details_head_info, null, false, bindingComponent);
    }

    @Deprecated
    public static GameDetailsHeadInfoBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Binds an already-inflated view instead of inflating a new one. The library's result is
        // cast to this type. Unlike the inflate methods, neither bind overload carries @NonNull on
        // its return.
        return (GameDetailsHeadInfoBinding) ViewDataBinding.bind(bindingComponent, root, com.torvenix.chongya.R.layout.game_details_head_info);
    }

    @NonNull
    public static GameDetailsHeadInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Only fills in the default component and defers all inflation to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static GameDetailsHeadInfoBinding bind(@NonNull View root) {
        // Same as the overload above, with DataBindingUtil's default component supplied.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
