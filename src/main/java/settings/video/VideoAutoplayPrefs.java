/*
 * Reads and writes two video autoplay switches as booleans in the private prefs file pref_setting,
 * with every public getter and setter routed through one private reader or writer.
 */
package settings.video;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoAutoplayPrefs {

    private final static String BM_VIDEO_AUTOPLAY_SWITCH = "video_autoplay_switch";
    private final static String BM_VIDEO_WIFI_AUTOPLAY_SWITCH = "video_wifi_autoplay_switch";
    private static final String SHAREPREFERENCE_SETTING = "pref_setting";

    /**
     * 获取SharedPreference
     */
    private static boolean getBooleanSharePreference(Context context,String fileName,String key,Boolean value){
        SharedPreferences pref = context.getSharedPreferences(fileName,context.MODE_PRIVATE);
        // A missing key returns the caller's default; value is unboxed, so a null Boolean throws
        // NullPointerException.
        return pref.getBoolean(key,value);
    }

    /**
     * Reads false until a value has been written.
     */
    public static boolean getVideoAutoplaySwitch(Context context){
        return getBooleanSharePreference(context,SHAREPREFERENCE_SETTING,BM_VIDEO_AUTOPLAY_SWITCH,false);
    }

    /**
     * Reads true until written, so Wi-Fi autoplay starts on while the general switch starts off.
     */
    public static boolean getVideoWifiAutoplaySwitch(Context context){
        return getBooleanSharePreference(context,SHAREPREFERENCE_SETTING,BM_VIDEO_WIFI_AUTOPLAY_SWITCH,true);
    }


    /**
     * 写入SharedPreference
     */
    private static void setBooleanSharePreference(Context context,String fileName,String key,Boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        // Saves synchronously on the calling thread; the boolean result is not checked.
        editor.commit();//提交修改
    }

    /**
     * 写入自动播放开关状态
     */
    public static void setVideoAutoplaySwitch(final Context context, final Boolean value) {
        setBooleanSharePreference(context,SHAREPREFERENCE_SETTING,BM_VIDEO_AUTOPLAY_SWITCH,value);
    }

    /**
     * 写入wifi下自动播放开关状态
     */
    public static void setVideoWifiAutoplaySwitch(final Context context, final Boolean value) {
        setBooleanSharePreference(context,SHAREPREFERENCE_SETTING,BM_VIDEO_WIFI_AUTOPLAY_SWITCH,value);
    }


}
