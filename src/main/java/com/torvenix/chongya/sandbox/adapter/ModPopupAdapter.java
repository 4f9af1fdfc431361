/*
 * Fills the rows of a popup list from ModMorePopBean entries, using one layout for every row.
 * convert sets the icon resource and the title, and decides whether the popup_choice view is
 * shown.
 */
package com.torvenix.chongya.sandbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

/**
 * 设置菜单的条目：图标、文字，有更新时显示红点
 */
public class ModPopupAdapter extends MultiItemTypeAdapter<ModMorePopBean> {

    public ModPopupAdapter(Context context, List<ModMorePopBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_pop_img_text;
    }

    @Override
    protected void convert(ViewHolder holder, ModMorePopBean bean, int position) {
        ImageView icon = holder.getView(R.id.iv_pop_icon);
        icon.setImageResource(bean.getIconRes());
        TextView text = holder.getView(R.id.tv_pop_text);
        text.setText(bean.getTitle());
        // The view is set to GONE rather than INVISIBLE, so the dot takes no space when it is
        // hidden.
        holder.getView(R.id.popup_choice).setVisibility(bean.getRedDot() ? View.VISIBLE : View.GONE);
    }
}
