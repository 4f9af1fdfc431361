// Stand-in for LoadSir (com.kingja.loadsir, not served here): one state page (loading, empty,
// error ...) built from a layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    public Callback setCallback(Context context, OnReloadListener listener) {
        this.context = context;
        this.onReloadListener = listener;
        return this;
    }

    public View getRootView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
        }
        return rootView;
    }

    protected abstract int onCreateView();

    /**
     * A new no-argument instance, so fields set on the registered callback are lost; LoadSir
     * copies it by serialization.
     */
    public Callback copy() {
        try {
            return getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
