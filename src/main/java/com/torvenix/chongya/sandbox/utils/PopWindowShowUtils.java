/*
 * Shows a dropdown popup that lists ModMorePopBean items in a RecyclerView through
 * ModPopupAdapter, anchored under a target view and shifted left. Tapping an item passes its
 * adapter position to the caller and dismisses the popup. Long presses are left unhandled. The
 * item click listener is attached after the popup is shown and closes over the same popup
 * instance.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.chongya.basecommons.utils.DensityUtils;
import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.adapter.ModPopupAdapter;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

import listener.ResultListener;

public class PopWindowShowUtils {

    public static void showPopWindow(View targetView, Context mContext, List<ModMorePopBean> list, ResultListener<Integer> onClickResultListener) {
        View popupView = View.inflate(mContext, R.layout.mod_popup_list, null);
        RecyclerView rv = popupView.findViewById(R.id.popup_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示 类似于listview
        rv.setHasFixedSize(false);
        final MultiItemTypeAdapter<ModMorePopBean> adapter = new ModPopupAdapter(mContext, list);
        rv.setAdapter(adapter);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //加载动画
        popupWindow.setAnimationStyle(com.torvenix.chongya.basecommons.R.style.ScaleAnimStyle);
        //获取view的宽高
        popupView.measure(0, 0);
        // measure(0, 0) gives the content's natural width. The x offset moves the popup left by
        // that width, then back 32dp, so its right edge sits 32dp right of the anchor's left edge.
        // For example, a 200px-wide popup at 3x density gets 96 - 200 = -104px. It sits 4dp below
        // the anchor.
        popupWindow.showAsDropDown(targetView, -popupView.getMeasuredWidth() + DensityUtils.dp2px(mContext, 32.0F), DensityUtils.dp2px(mContext, 4.0F));

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onClickResultListener != null) {
                    // The position indexes the list passed in, so the caller maps it back to the
                    // chosen bean.
                    onClickResultListener.onResult(position);
                }
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }



}
