/*
 * Static entry points for the newbie guide: each with overload wraps an Activity or either
 * Fragment type in a new GuideBuilder, and resetLabel sets a label's stored int back to 0.
 */
package newbie.guide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.torvenix.chongya.basecommons.weight.guild.core.GuideBuilder;

public class GuideUtils {
    public static final int SUCCESS = 1;
    public static final int FAILED = -1;
    public static final String TAG = "NewbieGuide";

    /**
     * Writes into the private prefs file named by TAG; apply saves to disk asynchronously.
     */
    public static void resetLabel(Context context,String label){
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                .edit()
                .putInt(label,0)
                .apply();
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }

    public static GuideBuilder with(androidx.fragment.app.Fragment fragment) {
        return new GuideBuilder(fragment);
    }

}
