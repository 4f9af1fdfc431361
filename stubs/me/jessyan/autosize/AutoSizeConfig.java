// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served here): every activity created gets
// its DisplayMetrics density set so that the screen width is the design width in dp
// (meta-data "design_width_in_dp", 360 when absent).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSizeConfig {
    private static volatile AutoSizeConfig sInstance;

    private Application application;
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private onAdaptListener onAdaptListener;
    private boolean customFragment;
    private boolean excludeFontScale;
    private int designWidthInDp = 360;
    private int screenWidth;
    private int screenHeight;
    private float initDensity = -1;
    private float initScaledDensity;

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    private AutoSizeConfig() {
    }

    AutoSizeConfig init(Application application) {
        if (this.application == application) {
            return this;
        }
        this.application = application;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey("design_width_in_dp")) {
                designWidthInDp = info.metaData.getInt("design_width_in_dp");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int[] size = ScreenUtils.getScreenSize(application);
        screenWidth = size[0];
        screenHeight = size[1];
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initScaledDensity = metrics.scaledDensity;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    /**
     * Every activity created here is scaled by screen width alone. This stub never checks whether
     * the activity implements CancelAdapt or CustomAdapt, and it never reads the
     * ExternalAdaptManager. In AndroidAutoSize, any of these can cancel the adaptation for an
     * activity or change its design size.
     */
    private void autoConvertDensity(Activity activity) {
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptBefore(activity, activity);
        }
        float targetDensity = screenWidth * 1.0f / designWidthInDp;
        float targetScaledDensity = excludeFontScale
                ? targetDensity : targetDensity * (initScaledDensity / initDensity);
        int targetDensityDpi = (int) (targetDensity * 160);
        setDensity(activity.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity, targetDensityDpi);
        setDensity(application.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity, targetDensityDpi);
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptAfter(activity, activity);
        }
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    /**
     * The flag is only stored here, and this stub adapts no fragments. AndroidAutoSize does adapt
     * fragments when this flag is set.
     */
    public void setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
