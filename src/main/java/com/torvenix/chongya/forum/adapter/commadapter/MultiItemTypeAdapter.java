/*
 * Binds a list to RecyclerView rows that all use the single layout from getLayoutId. Each row is
 * inflated once, given click and long-click handlers, and refilled through convert on every bind.
 * The handlers read the listener and the holder's current adapter position at click time, so a
 * listener set later, or a row that has moved, still gets current values. The list is kept by
 * reference, so callers change it and then notify the adapter themselves.
 */
package com.torvenix.chongya.forum.adapter.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses give the item layout and fill each item.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<MultiItemTypeAdapter.ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getLayoutId();

    /**
     * Holders are recycled, so convert must set every view it touches for each item, or a row
     * shows values left over from an earlier item.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself while the parent's layout
        // params are still applied.
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the item is being removed or
                // before layout, and the listener receives it as is.
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Returns false when there is no listener, so the long press is not consumed.
        itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes mDatas directly, so the list and getItemCount must agree. A null
        // list reports 0 items and is never bound.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked, so a wrong target type fails with ClassCastException at the
         * caller; an id not found in the row returns null.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            return (V) itemView.findViewById(viewId);
        }
    }
}
