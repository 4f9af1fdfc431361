/*
 * Maps a gravity to a picker slide-in or slide-out animation resource; only Gravity.BOTTOM has
 * one.
 */
package ui.picker;

import android.view.Gravity;

import com.torvenix.chongya.basecommons.R;

import org.jetbrains.annotations.NotNull;

public final class PickerAnimation {
    private static final int INVALID = -1;
    @NotNull
    public static final PickerAnimation INSTANCE = new PickerAnimation();

    private PickerAnimation() {
        // 防止外部实例化
    }

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        } else {
            // The test is exact equality, so every other gravity returns -1, including combined
            // values such as BOTTOM|CENTER_HORIZONTAL.
            return INVALID;
        }
    }
}
