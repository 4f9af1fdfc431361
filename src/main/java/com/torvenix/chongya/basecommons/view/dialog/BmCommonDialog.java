/*
 * Two-button confirm dialog built in the constructor from a fixed layout, with the title hidden
 * until setTitleText gives it text. Setters return this so calls can chain, as DialogUtils does.
 * Either button dismisses the dialog before it reports BUTTON_LEFT or BUTTON_RIGHT to the
 * listener, so the listener always receives a dialog that is already dismissed.
 */
package com.torvenix.chongya.basecommons.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvenix.chongya.basecommons.R;

/**
 * 标题、内容和左右两个按钮的弹窗；左按钮回调 2，右按钮回调 3
 */
public class BmCommonDialog extends CommonDialog {
    /**
     * These are the values passed as which; BmCommonTwoButtonDialog reuses them.
     */
    public static final int BUTTON_LEFT = 2;
    public static final int BUTTON_RIGHT = 3;

    public interface DialogButtonClickListener {
        void onViewClick(BmCommonDialog dialog, int which);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    private DialogButtonClickListener listener;

    public BmCommonDialog(Context context) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_common_template);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvTitle.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> click(BUTTON_LEFT));
        tvConfirm.setOnClickListener(v -> click(BUTTON_RIGHT));
    }

    /**
     * Dismiss comes first; with a null listener a tap only closes the dialog.
     */
    private void click(int which) {
        dismiss();
        if (listener != null) {
            listener.onViewClick(this, which);
        }
    }

    public BmCommonDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BmCommonDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public BmCommonDialog setLeftText(String text) {
        // Null hides the left button, which is how getDialogOneBtn gets a single button; an empty
        // string keeps the button visible with empty text.
        if (text == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(text);
        }
        return this;
    }

    public BmCommonDialog setRightText(String text) {
        // Null keeps the label that the layout defines.
        if (text != null) {
            tvConfirm.setText(text);
        }
        return this;
    }

    public BmCommonDialog setListener(DialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
