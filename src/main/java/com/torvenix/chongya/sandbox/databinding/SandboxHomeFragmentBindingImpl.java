/*
 * Turns the sandbox_home_fragment view tree into the ten typed fields of its base class. A static
 * id table tells mapBindings which array slot each view goes into. The constructor casts slots 1
 * to 10 into the super constructor in field order and keeps slot 0, the LinearLayout root, for
 * itself. It then tags the root and schedules the one rebind, whose executeBindings only resets
 * the flag.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvenix.chongya.R;

/**
 * Binds the sandbox_home_fragment layout. It declares no variables or observable fields, so executing bindings
 * only clears the dirty flag.
 */
public class SandboxHomeFragmentBindingImpl extends SandboxHomeFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 belongs to the root, so the ids start at 1. Each slot number must equal the index
        // cast below: for example, R.id.modRefreshLayout is slot 6 and becomes modRefreshLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.add_local_hint, 1);
        sViewsWithIds.put(R.id.all_clear, 2);
        sViewsWithIds.put(R.id.cancel_install, 3);
        sViewsWithIds.put(R.id.confirm_install, 4);
        sViewsWithIds.put(R.id.maigc_add_desktop, 5);
        sViewsWithIds.put(R.id.modRefreshLayout, 6);
        sViewsWithIds.put(R.id.rcm_more, 7);
        sViewsWithIds.put(R.id.rcm_recycler, 8);
        sViewsWithIds.put(R.id.uninstallLayout, 9);
        sViewsWithIds.put(R.id.virtual_recycler_view, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SandboxHomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 sizes the array: the root plus ten ids. It has to grow whenever the table does.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SandboxHomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order. An id missing from the layout
        // leaves null in its slot, and a view of another type throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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
     * Stays all ones until invalidateAll narrows it to 0x1 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
