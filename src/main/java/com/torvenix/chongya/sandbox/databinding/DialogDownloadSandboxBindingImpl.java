/*
 * Turns an inflated dialog_download_sandbox tree into the typed fields of its parent class. The
 * static id map assigns each of the six ids a slot from 1 to 6, and mapBindings fills a seven-slot
 * array with the root LinearLayout at slot 0. The private constructor casts slot by slot into the
 * superclass constructor and then marks the binding dirty. The flag methods only set, read or
 * clear mDirtyFlags under the instance lock.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * dialog_download_sandbox has no binding expressions: the views are found by id.
 */
public class DialogDownloadSandboxBindingImpl extends DialogDownloadSandboxBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Example: tv_content maps to 1 and tv_cancel maps to 6, so the highest slot is 6 and the
        // array needs length 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_content, 1);
        sViewsWithIds.put(com.torvenix.chongya.R.id.iv_fragment_update_rl, 2);
        sViewsWithIds.put(com.torvenix.chongya.R.id.pb_progress_button_progress_bar, 3);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_fragment_update_update, 4);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_install, 5);
        sViewsWithIds.put(com.torvenix.chongya.R.id.tv_cancel, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogDownloadSandboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the root plus six mapped ids. If it were smaller than the highest slot plus
        // one, the array would have no room for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogDownloadSandboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout at that id, or construction fails with
        // a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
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
            // Returns the comparison directly. A non-zero value means invalidateAll has run since
            // the last executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id and stores nothing, so a caller checking the result learns
        // that this layout takes no variables.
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
