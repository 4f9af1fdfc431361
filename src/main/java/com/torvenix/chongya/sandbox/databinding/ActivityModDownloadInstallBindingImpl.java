/*
 * Builds the download-and-install binding by walking the inflated LinearLayout once and sorting
 * its views into an eleven-slot array: slot 0 for the root and slots 1 to 10 for the id-mapped
 * children. The private constructor casts each slot to the view type the abstract class expects,
 * then tags the root and marks the binding dirty. With no variables or observable fields, a rebind
 * only clears the flag.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * activity_mod_download_install has no binding expressions: the views are found by id.
 */
public class ActivityModDownloadInstallBindingImpl extends ActivityModDownloadInstallBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its array slot; mapBindings puts a view found with that id at that
        // index, so the numbers here must match the bindings indices read in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torvenix.chongya.R.id.status_bar_fix, 1);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_app_icon, 2);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_app_name, 3);
        sViewsWithIds.put(com.torvenix.chongya.R.id.progress_bar, 4);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_progress, 5);
        sViewsWithIds.put(com.torvenix.chongya.R.id.game_download, 6);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_bg_load, 7);
        sViewsWithIds.put(com.torvenix.chongya.R.id.vf_headlines, 8);
        sViewsWithIds.put(com.torvenix.chongya.R.id.game_hint, 9);
        sViewsWithIds.put(com.torvenix.chongya.R.id.gameload_hint_clear, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityModDownloadInstallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 must be one more than the highest slot in sViewsWithIds, which is 10, so every mapped
        // view has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityModDownloadInstallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ViewFlipper) bindings[8]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[10]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognise the root; setRootTag then
        // stores this binding on the root in its place.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id: the layout declares no variables, so callers learn that
        // nothing was set.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
