// Stand-in for XPopup (not served here): a popup shown over the whole window in a dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract void onCreate();

    public BasePopupView show() {
        if (dialog == null) {
            onCreate();
            // XPopup dims the screen behind a popup; here an opaque black full-screen dialog
            // covers it.
            dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            dialog.setContentView(this);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
