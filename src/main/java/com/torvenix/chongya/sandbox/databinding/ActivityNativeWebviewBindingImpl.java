/*
 * Builds the concrete binding for activity_native_webview. The public constructor has mapBindings
 * walk the inflated tree into an array: slot 0 holds the root LinearLayout, and slots 1 and 2 hold
 * the views whose ids appear in sViewsWithIds. The private constructor then casts those slots into
 * the typed fields. Pending work is tracked in mDirtyFlags, which invalidateAll sets,
 * hasPendingBindings reads and executeBindings clears, all under the instance lock.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvenix.chongya.R;

/**
 * Binds the web page layout. It declares no variables or observable fields, so executing bindings
 * only clears the dirty flag.
 */
public class ActivityNativeWebviewBindingImpl extends ActivityNativeWebviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 is
        // reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_actionBar, 1);
        sViewsWithIds.put(R.id.wv_webView, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNativeWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array length: the root plus the two mapped ids. This count must grow
        // whenever sViewsWithIds gains an entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityNativeWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.torvenix.chongya.basecommons.view.ActionBarView) bindings[1]
                , (android.webkit.WebView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so later lookups from that view return this
        // instance.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
