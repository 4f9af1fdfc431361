/*
 * Builds a plain-text crash report from a Throwable plus app, OS and device details, and writes
 * report text to timestamped files in a log folder on external storage. Callers share one instance
 * from getInstance, and initSdcard must run first to store the Context. Without that Context,
 * getPackageInfo returns null and getCrashReport returns an empty string. A typical path is
 * getCrashReport followed by saveExceptionToSdcard with its result.
 */
package app.install;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger {

    /**
     * All three paths are computed once, at class load, from the external storage root; LOG_FOLDER
     * nests inside ROOT_FOLDER.
     */
    public static final String SDCARD_FOLDER = Environment.getExternalStorageDirectory().toString();
    public static final String ROOT_FOLDER = SDCARD_FOLDER + "/bmExceptionCollection/";
    public static final String LOG_FOLDER = ROOT_FOLDER + "log/";

    @SuppressLint("SimpleDateFormat")
    private final DateFormat mFormatter;
    private static CrashLogger sInstance;
    private Context mContext;

    public CrashLogger() {
        // Names have one-second resolution, so two reports saved within the same second get the
        // same file name and the later write replaces the earlier.
        mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls still create only
     * one. The constructor is public, so separately created instances keep their own, initially
     * null, context.
     */
    public static synchronized CrashLogger getInstance() {
        if (sInstance == null) {
            sInstance = new CrashLogger();
        }
        return sInstance;
    }

    public String getCrashReport(Throwable e) {
        StringBuilder builder = new StringBuilder();
        // The whole report depends on package info: with no stored context this is null and the
        // method returns "" even when e is non-null.
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            if (e != null) {
                builder.append("App Version：").append(packageInfo.versionName)
                        .append("_").append(packageInfo.versionCode).append("\n");
                
                builder.append("OS Version：").append(Build.VERSION.RELEASE)
                        .append("_").append(Build.VERSION.SDK_INT).append("\n");
                
                builder.append("Vendor: ").append(Build.MANUFACTURER)
                        .append("\n");
                
                builder.append("Model: ").append(Build.MODEL)
                        .append("\n");
                
                // Falls back from localized message to plain message to toString, which includes
                // the class name, so an exception with no message still gets a readable line.
                String exception = e.getLocalizedMessage();
                if (TextUtils.isEmpty(exception)) {
                    exception = e.getMessage();
                    if (TextUtils.isEmpty(exception)) {
                        exception = e.toString();
                    }
                }
                builder.append("Exception: ").append(exception)
                        .append("\n");
                
                // Only the top-level frames are written; cause chains are not followed.
                StackTraceElement[] elements = e.getStackTrace();
                for (StackTraceElement element : elements) {
                    builder.append(element.toString()).append("\n");
                }
            } else {
                builder.append("no exception. Throwable is null").append("\n");
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Returns null until initSdcard has stored the context.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        if (mContext == null) {
            return null;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as no card.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void initSdcard(Context context) {
        // The context is stored before the storage check, so package info works even when no card
        // is mounted.
        mContext = context;
        if (!hasSDCard()) {
            return;
        }
        File folder = new File(LOG_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void saveExceptionToSdcard(String crash){
    	try {
    		Log.e("bamenshenqi","AppUncaughtExceptionHandler执行了一次");
    		String filename = "Crash-" + mFormatter.format(new Date())  +".log";
			// Goes through the shared instance rather than this; the result is the same because
			// hasSDCard reads no instance state.
			if (!CrashLogger.getInstance().hasSDCard()) {
				return;
			}
			File folder = new File(CrashLogger.LOG_FOLDER);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// try-with-resources closes the stream even if write fails; the text is encoded with
			// the platform default charset.
			try (FileOutputStream trace = new FileOutputStream(CrashLogger.LOG_FOLDER + filename)) {
				trace.write(crash.getBytes());
			}
		}catch (Exception e1){
			// Any failure, including a null crash string, is only logged and never rethrown.
			Log.e("bamenshenqi","an error occured while writing file..." + e1.getMessage());
		}
    }
}
