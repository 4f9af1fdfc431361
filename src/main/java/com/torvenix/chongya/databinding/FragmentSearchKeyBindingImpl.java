/*
 * Exposes the search-key fragment layout's views as typed fields. A static table gives each of
 * eight view ids a slot in a nine-slot array. mapBindings fills that array from the inflated view
 * tree, with the root in slot 0, and the private constructor passes the slots to the parent in a
 * fixed order. One dirty-flag word tracks pending work. No variables or observed fields are bound,
 * so a binding pass only clears that word.
 */
package com.torvenix.chongya.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvenix.chongya.R;

public class FragmentSearchKeyBindingImpl extends FragmentSearchKeyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each value is an index into the bindings array. For example, the view with id
        // flow_history lands in slot 5, and the constructor casts it to FlowLayout and passes it
        // first. Slot 0 is never listed because mapBindings puts the root there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nested_view, 1);
        sViewsWithIds.put(R.id.rl_search_history, 2);
        sViewsWithIds.put(R.id.tv_history, 3);
        sViewsWithIds.put(R.id.view_delete, 4);
        sViewsWithIds.put(R.id.flow_history, 5);
        sViewsWithIds.put(R.id.ib_history_more, 6);
        sViewsWithIds.put(R.id.nsv_slide_game_container, 7);
        sViewsWithIds.put(R.id.linear_app_info, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSearchKeyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array length: the eight ids in the table plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentSearchKeyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which agrees with onFieldChange never
        // reporting a change. The slot order here must match the parent constructor's parameter
        // order, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 0
                , (com.nex3z.flowlayout.FlowLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (android.widget.HorizontalScrollView) bindings[7]
                , (android.widget.RelativeLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag only after mapBindings has already read the tree. setRootTag
        // then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The write happens under this object's lock, so hasPendingBindings on another thread
            // sees the new value before requestRebind schedules a pass.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing bound, a pass has no views to update. Resetting the flag to zero is
            // what makes hasPendingBindings report false afterwards.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones. Field initializers run before the constructor body, so the constructor's
     * invalidateAll then narrows the value to 1. Zero means no pending work.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
