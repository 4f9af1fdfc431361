/*
 * Subclasses put their click handling in onNoDoubleClick instead of onClick.
 */
package listener;

import android.view.View;

/**
 * Click listener that drops a second click arriving within MIN_CLICK_DELAY_TIME of the last one.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater: after a click accepted at 1000 ms, a click at 1500
        // is dropped and one at 1501 runs. Dropped clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
