/*
 * Ties the form's two EditTexts and its submit Button to FeedbackVM. Going forward,
 * executeBindings reads the opinion and telPhone LiveData, registers them as local fields 0 and 1
 * so that changes set dirty bits through onFieldChange, and writes them into the fields. Going
 * back, the text watchers push each edit into the same LiveData. One OnClickListenerImpl is reused
 * to call submit.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.torvenix.chongya.R;
import com.torvenix.chongya.basecommons.BR;
import com.torvenix.chongya.sandbox.vm.FeedbackVM;

/**
 * Binds the feedback form: the opinion and contact fields both ways to viewModel.opinion and
 * viewModel.telPhone, and the submit button to viewModel.submit. Dirty bits: 0x1 opinion, 0x2
 * telPhone, 0x4 viewModel, 0x8 invalidateAll.
 */
public class ActivityContactUsBindingImpl extends ActivityContactUsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 are the bound views, found by their binding_N tags.
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no binding expression go to slots 4 and 5, which the constructor
        // passes to the base class.
        sViewsWithIds.put(R.id.action_bar, 4);
        sViewsWithIds.put(R.id.iv_qq, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @Nullable
    private OnClickListenerImpl mViewModelSubmitAndroidViewViewOnClickListener;

    public ActivityContactUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the three bound views and the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityContactUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local observable fields: the opinion and telPhone LiveData.
        super(bindingComponent, root, 2
                , (com.torvenix.chongya.basecommons.view.ActionBarView) bindings[4]
                , (android.widget.ImageView) bindings[5]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // Inverse bindings: what the user types goes back into the view model.
        this.mboundView1.addTextChangedListener(new TextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                FeedbackVM viewModel = mViewModel;
                // With no view model set, typed text stays in the view and nothing is stored.
                if (viewModel != null) {
                    viewModel.getOpinion().setValue(s.toString());
                }
            }
        });
        this.mboundView2.addTextChangedListener(new TextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                FeedbackVM viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.getTelPhone().setValue(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, because every mask in executeBindings includes it, so all three
            // parts run.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, so the caller knows it was
        // not handled.
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FeedbackVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in all three masks, so a new view model re-registers both LiveData and
            // resets the click listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes mark a field dirty; slot 0 is opinion and slot 1 is telPhone.
        if (fieldId != BR._all) {
            return false;
        }
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackVM viewModel = mViewModel;
        String opinion = null;
        String telPhone = null;
        View.OnClickListener submit = null;

        // 0xd is opinion 0x1, viewModel 0x4 and invalidateAll 0x8, so a telPhone change alone
        // (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getOpinion() : null;
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                opinion = liveData.getValue();
            }
        }
        // 0xe is telPhone 0x2, viewModel 0x4 and invalidateAll 0x8.
        if ((dirtyFlags & 0xeL) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getTelPhone() : null;
            updateLiveDataRegistration(1, liveData);
            if (liveData != null) {
                telPhone = liveData.getValue();
            }
        }
        // 0xc covers only viewModel and invalidateAll, so typing never rebuilds the listener.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            if (mViewModelSubmitAndroidViewViewOnClickListener == null) {
                mViewModelSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            submit = mViewModelSubmitAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With no view model, submit stays null and the button loses its listener.
            this.mboundView3.setOnClickListener(submit);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // opinion stays null when there is no view model, which empties the field.
            setText(this.mboundView1, opinion);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            setText(this.mboundView2, telPhone);
        }
    }

    /** Leaves the field alone when it already shows the value, so typing keeps the cursor. */
    private static void setText(EditText view, String text) {
        // Null is compared as an empty string, so an empty field with a null value is left alone.
        // Typing "ab" comes back as "ab" from LiveData and is skipped.
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private FeedbackVM value;

        public OnClickListenerImpl setValue(FeedbackVM value) {
            this.value = value;
            // Returns null for a null model, so the caller removes the click listener instead of
            // installing one.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.submit(arg0);
        }
    }

    /**
     * Lets the watchers above override only afterTextChanged.
     */
    private abstract static class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
