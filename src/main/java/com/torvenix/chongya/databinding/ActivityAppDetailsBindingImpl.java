/*
 * Concrete binding for activity_app_details. Its static tables tell mapBindings which of 20 slots
 * each view with an id, and the included head, fills. The constructor casts those slots into the
 * parent's fields, registers the head as a contained binding and marks everything dirty. Every
 * invalidation, pending check, lifecycle owner and bind pass is forwarded to the head binding,
 * because this layout has no variables of its own.
 */
package com.torvenix.chongya.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the activity_app_details layout. It declares no variables; executing bindings runs the included
 * details head's bindings.
 */
public class ActivityAppDetailsBindingImpl extends ActivityAppDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the LinearLayout that contains the include, and the included
        // game_details_head_info root is mapped to slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1,
            new String[] {"game_details_head_info"},
            new int[] {5},
            new int[] {com.torvenix.chongya.R.layout.game_details_head_info});
        // Slots 2–4 and 6–19 are views found by id; slots 0 and 1 are the root and the include's
        // container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torvenix.chongya.R.id.action_bar_back, 2);
        sViewsWithIds.put(com.torvenix.chongya.R.id.app_detail_locality_down, 3);
        sViewsWithIds.put(com.torvenix.chongya.R.id.app_detail_mod_down, 4);
        sViewsWithIds.put(com.torvenix.chongya.R.id.download_red_dot, 6);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_download, 7);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_more_new_update, 8);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_more_recommend, 9);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_refresh_new_update, 10);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_refresh_recommend, 11);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_share, 12);
        sViewsWithIds.put(com.torvenix.chongya.R.id.ll_bg, 13);
        sViewsWithIds.put(com.torvenix.chongya.R.id.relative_layout, 14);
        sViewsWithIds.put(com.torvenix.chongya.R.id.rl_install_locally, 15);
        sViewsWithIds.put(com.torvenix.chongya.R.id.rv_new_update, 16);
        sViewsWithIds.put(com.torvenix.chongya.R.id.rv_recommend, 17);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_install_locally, 18);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_title, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityAppDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, covering indices 0 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ActivityAppDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, but onFieldChange ignores every change, so nothing observed
        // triggers a rebind.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (com.torvenix.chongya.basecommons.weight.AppDetailProgressButton) bindings[3]
            , (com.torvenix.chongya.basecommons.weight.AppDetailProgressButton) bindings[4]
            , (com.torvenix.chongya.databinding.GameDetailsHeadInfoBinding) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // Registering the head makes ViewDataBinding treat it as a child binding of this one.
        setContainedBinding(this.appHeadInfo);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers the layout placed on these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag set here; any non-zero value makes hasPendingBindings true
            // until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        appHeadInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no flags of its own set, pending work is whatever the head still has.
        return appHeadInfo.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, so a setVariable call never reports the variable as unknown.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appHeadInfo.setLifecycleOwner(lifecycleOwner);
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
        // Clears the flags and then runs the head's bindings, which is the only work this layout
        // has.
        executeBindingsOn(appHeadInfo);
    }

    /**
     * Starts as all ones so the binding counts as pending until the constructor's invalidateAll
     * sets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
