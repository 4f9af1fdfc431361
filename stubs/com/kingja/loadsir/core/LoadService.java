// Stand-in for LoadSir (com.kingja.loadsir, not served here): switches a registered view between
// its content and the state pages.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout loadLayout;
    private final View successView;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Class<? extends Callback> currentCallback;

    LoadService(Object target, Callback.OnReloadListener listener, LoadSir loadSir, Class<? extends Callback> defaultCallback) {
        // Only a View target is taken here; LoadSir also accepts an Activity and wraps its content
        // view.
        if (!(target instanceof View)) {
            throw new IllegalArgumentException("The target must be a View");
        }
        successView = (View) target;
        Context context = successView.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) successView.getParent();
        ViewGroup.LayoutParams params = successView.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(successView);
            parent.removeView(successView);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(successView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Callback callback : loadSir.getCallbacks()) {
            callbacks.put(callback.getClass(), callback.copy().setCallback(context, listener));
        }
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        for (Callback callback : callbacks.values()) {
            View view = callback.getRootView(loadLayout);
            if (view.getParent() != null) {
                loadLayout.removeView(view);
            }
        }
        successView.setVisibility(View.VISIBLE);
        // The current callback reads null after success here, where LoadSir reports
        // SuccessCallback.
        currentCallback = null;
    }

    public void showCallback(Class<? extends Callback> callback) {
        Callback target = callbacks.get(callback);
        if (target == null) {
            throw new IllegalArgumentException("The Callback (" + callback.getName() + ") is not registered");
        }
        showSuccess();
        successView.setVisibility(View.INVISIBLE);
        loadLayout.addView(target.getRootView(loadLayout), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentCallback = callback;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }
}
