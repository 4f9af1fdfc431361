/*
 * Callback that receives a whole array of bitmaps in one completion call.
 */
package app.bitmap;

import android.graphics.Bitmap;

/**
 * Bitmap数据回调接口
 */
public interface BitmapArrayCallback {
    void onComplete(Bitmap[] bitmaps);
}
