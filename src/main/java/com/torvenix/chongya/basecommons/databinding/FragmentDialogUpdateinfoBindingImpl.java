/*
 * mapBindings walks the inflated tree once, storing the root in slot 0 and every id listed in
 * sViewsWithIds in its slot; the constructor gives those slots to the base and schedules a first
 * rebind.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the fragment_dialog_updateinfo layout. It declares no variables or observable fields, so executing bindings
 * only clears the dirty flag.
 */
public class FragmentDialogUpdateinfoBindingImpl extends FragmentDialogUpdateinfoBinding {

    /**
     * There are no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot per view id: R.id.tv_title maps to 1, and bindings[1] becomes tvTitle in the base
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torvenix.chongya.basecommons.R.id.tv_title, 1);
        sViewsWithIds.put(com.torvenix.chongya.basecommons.R.id.tv_fragment_update_updateInfo, 2);
        sViewsWithIds.put(com.torvenix.chongya.basecommons.R.id.pb_progressButton_progressBar, 3);
        sViewsWithIds.put(com.torvenix.chongya.basecommons.R.id.tv_fragment_update_update, 4);
        sViewsWithIds.put(com.torvenix.chongya.basecommons.R.id.iv_close, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDialogUpdateinfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentDialogUpdateinfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root; setRootTag then puts this binding on the root so
        // it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags already holds all ones from its initializer when this body runs;
        // invalidateAll lowers it to 0x1 and requests a rebind.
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
            // Bindings stay pending from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, any variable is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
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
