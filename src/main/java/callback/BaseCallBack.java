/*
 * Gives download callbacks empty default bodies, so subclasses override only the events they need,
 * such as progress or failure.
 */
package callback;

import okhttp3.Call;

/**
 * 下载任务的回调，各方法在主线程调用
 */
public abstract class BaseCallBack {

    public void onStart() {
    }

    public void onLoading(long current, long total) {
    }

    /** result 为下载请求的 okhttp Response */
    public void onResponse(Object result) {
    }

    public void onFailure(Call call, int failType, Exception e) {
    }

    public void onCancelled() {
    }

    public void onStateChange(int state) {
    }
}
