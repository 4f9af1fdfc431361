/*
 * Implements the game-details header handle by locating each of 32 views by id and handing them to
 * the parent in its parameter order. A static table gives every id a fixed slot in a 33-slot
 * array. mapBindings fills the array from the inflated tree, with the ConstraintLayout root in
 * slot 0. State beyond the view references is a single dirty-flag word under the object's lock.
 * Because nothing is bound to data, invalidation only schedules a pass, and that pass only clears
 * the flag.
 */
package com.torvenix.chongya.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvenix.chongya.R;

public class GameDetailsHeadInfoBindingImpl extends GameDetailsHeadInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots run from 1 to 32 with no gaps and no repeats, which is why the array needs exactly
        // 33 entries. For example, tv_app_name maps to slot 6, and the constructor casts slot 6 to
        // AppCompatTextView and passes it as tvAppName.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.ll_game_video_and_img, 2);
        sViewsWithIds.put(R.id.horizontal_view, 3);
        sViewsWithIds.put(R.id.app_introduction_bg, 4);
        sViewsWithIds.put(R.id.iv_game_icon, 5);
        sViewsWithIds.put(R.id.tv_app_name, 6);
        sViewsWithIds.put(R.id.tv_update_time, 7);
        sViewsWithIds.put(R.id.iv_feedback, 8);
        sViewsWithIds.put(R.id.iv_prompt, 9);
        sViewsWithIds.put(R.id.tv_prompt, 10);
        sViewsWithIds.put(R.id.ll_game_information, 11);
        sViewsWithIds.put(R.id.iv_package_name, 12);
        sViewsWithIds.put(R.id.tv_app_package_name, 13);
        sViewsWithIds.put(R.id.rl_category, 14);
        sViewsWithIds.put(R.id.iv_category, 15);
        sViewsWithIds.put(R.id.ll_category, 16);
        sViewsWithIds.put(R.id.rl_tag, 17);
        sViewsWithIds.put(R.id.iv_tag, 18);
        sViewsWithIds.put(R.id.ll_tag, 19);
        sViewsWithIds.put(R.id.rl_mod_info, 20);
        sViewsWithIds.put(R.id.iv_mod_info, 21);
        sViewsWithIds.put(R.id.ll_mod_info, 22);
        sViewsWithIds.put(R.id.iv_version, 23);
        sViewsWithIds.put(R.id.tv_app_version, 24);
        sViewsWithIds.put(R.id.iv_size, 25);
        sViewsWithIds.put(R.id.tv_app_size, 26);
        sViewsWithIds.put(R.id.linear_history_version, 27);
        sViewsWithIds.put(R.id.iv_more_history_version, 28);
        sViewsWithIds.put(R.id.rv_history_version, 29);
        sViewsWithIds.put(R.id.linear_reminder, 30);
        sViewsWithIds.put(R.id.tv_game_reminder, 31);
        sViewsWithIds.put(R.id.tv_game_description_content, 32);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GameDetailsHeadInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 33 is 32 table entries plus slot 0 for the root. Adding an id to the table means
        // raising this length and extending the constructor's argument list to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private GameDetailsHeadInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent's parameter list, not slot numbers. That is why
        // the slots are taken in an irregular order such as 4, 3, 15, 8, 5. Each cast must match
        // the view's real class, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[4]
                , (com.torvenix.chongya.basecommons.view.HorizontalMenuView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[30]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.RelativeLayout) bindings[17]
                , (androidx.recyclerview.widget.RecyclerView) bindings[29]
                , (com.torvenix.chongya.basecommons.view.CustomHorizontalScrollView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (com.torvenix.chongya.basecommons.weight.ExpandableTextView) bindings[32]
                , (com.torvenix.chongya.basecommons.weight.ExpandableTextView) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Runs after mapBindings has finished reading the tree. Only then is the root's plain tag
        // cleared and the binding attached through setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, so setting 1 is enough to make
            // hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The check sits inside the lock so it cannot interleave with a concurrent write in
            // invalidateAll or executeBindings.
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
        // Returning false means no observed field change ever triggers a rebind, consistent with
        // the zero field count passed to the parent.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so the pass consists only of marking the
            // binding clean.
            mDirtyFlags = 0;
        }
    }

    /**
     * The initial all-ones value is replaced by 1 during construction. Initializers run before the
     * constructor body reaches invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
