/*
 * Produces the mod start binding by collecting sixteen id-mapped views plus the root LinearLayout
 * into a seventeen-slot array in one mapBindings pass. The private constructor casts each slot to
 * the parameter type of the abstract constructor and stores slot 0 as mboundView0. It then tags
 * the root and requests a first rebind. No variables or observable fields exist, so the dirty flag
 * is the only state and executeBindings just clears it.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * activity_mod_start has no binding expressions: the views are found by id.
 */
public class ActivityModStartBindingImpl extends ActivityModStartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers follow the constructor's parameter order: slot 10 is speedHackSwitch, 13 is
        // noAdsModeSwitch and 16 is startGameTv. Adding a view means a new slot here, a larger
        // array size and a matching cast below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torvenix.chongya.R.id.action_bar_back, 1);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_title, 2);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_share, 3);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_feedback, 4);
        sViewsWithIds.put(com.torvenix.chongya.R.id.game_icon, 5);
        sViewsWithIds.put(com.torvenix.chongya.R.id.game_name, 6);
        sViewsWithIds.put(com.torvenix.chongya.R.id.game_version, 7);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_mod_features, 8);
        sViewsWithIds.put(com.torvenix.chongya.R.id.mod_features_content_tv, 9);
        sViewsWithIds.put(com.torvenix.chongya.R.id.speed_hack_switch, 10);
        sViewsWithIds.put(com.torvenix.chongya.R.id.google_service_switch, 11);
        sViewsWithIds.put(com.torvenix.chongya.R.id.disable_network_switch, 12);
        sViewsWithIds.put(com.torvenix.chongya.R.id.no_ads_mode_switch, 13);
        sViewsWithIds.put(com.torvenix.chongya.R.id.install_locally_tv, 14);
        sViewsWithIds.put(com.torvenix.chongya.R.id.ll_start_game, 15);
        sViewsWithIds.put(com.torvenix.chongya.R.id.start_game_tv, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityModStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 equals the highest slot, 16, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityModStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.CompoundButton) bindings[10]
                , (android.widget.CompoundButton) bindings[11]
                , (android.widget.CompoundButton) bindings[12]
                , (android.widget.CompoundButton) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[16]
        );
        // Slot 0 holds the root, which no sViewsWithIds entry uses.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under, so a
            // check from another thread sees a consistent value.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start value is replaced by 1 in the constructor's invalidateAll, because field
     * initializers run once super returns and before the rest of the constructor body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
