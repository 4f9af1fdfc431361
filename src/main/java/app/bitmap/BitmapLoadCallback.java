/*
 * Callback with a start notification and a completion call carrying one bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

/**
 * Bitmap数据回调接口
 */
public interface BitmapLoadCallback {
    void onStart();
    void onComplete(Bitmap bitmap);
}
