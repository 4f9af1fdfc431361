/*
 * Builds parameter maps for MOD reporting and sends them all to SandboxReportVM.modOnlineTReport
 * through modHttp. modOnlineTime keeps one map per package in the static mReportOnlineMap. The
 * first call for a package builds that map from public params, stored KeyValueStore values and
 * device info. Later calls reuse the map and only replace actionType with the new time.
 * modStartReport builds a separate launch-result map from public params, the system user id and
 * device info.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.util.Log;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.basecommons.utils.SystemUtil;
import com.torvenix.chongya.basecommons.utils.KeyValueStore;
import com.torvenix.chongya.basecommons.utils.ChannelUtils;
import com.torvenix.chongya.basecommons.utils.CommonParams;
import com.torvenix.chongya.download.utils.SystemUserCache;
import com.torvenix.chongya.sandbox.vm.SandboxReportVM;

import java.util.HashMap;
import java.util.Map;

public class TaskUtils {
    /**
     * 按包名存储在线时长上报参数
     */
    public static Map<String,Map<String, Object>> mReportOnlineMap = new HashMap<>();


    public static void modOnlineTime(String pkgName, String time, String appBit) {
        Map<String, Object> params;
        Log.w("onlineTime", "时长上报 === " + pkgName + " , " + time + " , " + appBit);
        // For a package already seen, the appId, appName, source and bit values from the first
        // call are kept, and the appBit argument is ignored.
        if (mReportOnlineMap.containsKey(pkgName)) {
            Log.w("onlineTime", "时长上报存在 === ");
            Map<String, Object> tempMap = mReportOnlineMap.get(pkgName);
            // The cached map is changed in place, so the stored entry carries the latest time.
            tempMap.put("actionType", time);
            params = tempMap;
        } else {
            Log.w("onlineTime", "时长上报不存在 === ");
            String gameId = KeyValueStore.INSTANCE.decodeString("sh_appId");
            String appName = KeyValueStore.INSTANCE.decodeString("sh_appName");
            Map<String, Object> map = CommonParams.Companion.getPublicParams(BaseApplication.baseApplication);
            map.put("appId", gameId);
            map.put("packageName", pkgName);
            map.put("appName", appName);
            map.put("status", "1");
            // The stored shortcut flag decides the source: "desktop" when set, otherwise "app".
            if (KeyValueStore.INSTANCE.decodeBoolean("isModshortcutType")) {
                map.put("source", "desktop");
            } else {
                map.put("source", "app");
            }
            map.put("equipmentModel", SystemUtil.Companion.getSystemModel());
            map.put("equipmentVersion", SystemUtil.Companion.getSystemVersion());
            // appBit "1" maps to "32", and any other value, including null, maps to "64". The raw
            // argument is also sent as modType.
            map.put("appBit", "1".equals(appBit) ? "32" : "64");
            map.put("appVersion",ChannelUtils.getVersionCode(BaseApplication.baseApplication));
            map.put("actionType", time);
            map.put("modType", appBit);
            mReportOnlineMap.put(pkgName, map);
            params = map;
        }
        modHttp(params);

    }

    private static void modStartReport(Context context, String appId, String appName, String packageName, String status, String appBit) {
        Map<String, Object> params = CommonParams.Companion.getPublicParams(context);

        params.put("userId", SystemUserCache.getSystemUserCache().id);
        params.put("gameId", appId);
        params.put("appBit",appBit);
        params.put("gameName", appName);
        params.put("packageName", packageName);
        params.put("appVersion",ChannelUtils.getVersionCode(BaseApplication.baseApplication));
        // Only "success" maps to status "1"; anything else, including null, maps to "2".
        params.put("status", "success".equals(status) ? "1" : "2");
        params.put("appVersion", ChannelUtils.getVersionCode(BaseApplication.baseApplication));
        params.put("equipmentModel", SystemUtil.Companion.getSystemModel());
        params.put("equipmentVersion", SystemUtil.Companion.getSystemVersion());

        modHttp(params);
    }


    /**
     * Both report builders end here, so every report uses the same view-model call.
     */
    private static void modHttp(Map<String, Object> reportParams){
        SandboxReportVM.Companion.modOnlineTReport(reportParams);
    }
}
