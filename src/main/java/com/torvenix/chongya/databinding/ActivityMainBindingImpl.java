/*
 * Builds the main screen's binding. mapBindings walks the inflated tree once and puts each view
 * listed in sViewsWithIds into the slot given there, with the root in slot 0. The private
 * constructor passes those slots on to the superclass fields. No variables or observers exist, so
 * the dirty flag is the only changing state; invalidateAll sets it and executeBindings clears it.
 */
package com.torvenix.chongya.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the activity_main layout. It declares no variables or observable fields, so executing bindings
 * only clears the dirty flag.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 11 with the root at 0, which is why mapBindings is asked for 12.
        // Adding an id means a new slot, a larger count and a matching argument in the
        // constructor.
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_search, 1);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_download, 2);
        sViewsWithIds.put(com.torvenix.chongya.R.id.download_to_be_installed_num, 3);
        sViewsWithIds.put(com.torvenix.chongya.R.id.download_red_dot, 4);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_setting, 5);
        sViewsWithIds.put(com.torvenix.chongya.R.id.setting_red_dot, 6);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tab_content, 7);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tab_rg, 8);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tag_mod, 9);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tag_box, 10);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tag_category, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's field order, not slot order. For example, tagBox takes
        // slot 10, tagCategory 11 and tagMod 9, so each cast must match the id stored at that slot
        // above.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (android.view.View) bindings[6]
                , (com.torvenix.chongya.basecommons.weight.NoScrollViewPager) bindings[7]
                , (android.widget.RadioGroup) bindings[8]
                , (android.widget.RadioButton) bindings[10]
                , (android.widget.RadioButton) bindings[11]
                , (android.widget.RadioButton) bindings[9]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag that inflation left on the root. setRootTag then links the root
        // to this binding.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
