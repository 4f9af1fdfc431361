/*
 * Shows a small popup with a single delete entry just below an anchor view. Tapping the entry
 * reports result 0 to the caller and closes the popup.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torvenix.chongya.sandbox.R;

import listener.ResultListener;

public class PopWindowDelete {


    public static void showPopup(View targetView, Context mContext, ResultListener<Integer> listener) {
        View contentView = View.inflate(mContext, R.layout.mod_popup_delete, null);
        LinearLayout linearDelete = contentView.findViewById(R.id.linear_delete);
        final PopupWindow  popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside touch and focus, lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //加载动画
        popupWindow.setAnimationStyle(com.torvenix.chongya.basecommons.R.style.ScaleAnimStyle);
        popupWindow.showAsDropDown(targetView);

        linearDelete.setOnClickListener(v -> {
            // 0 is the only value ever sent. With a null listener, the tap just closes the popup.
            if (listener != null)  listener.onResult(0);
            popupWindow.dismiss();
        });

    }


}
