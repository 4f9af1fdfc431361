/*
 * A TimerTask that, when it fires, reports whether a MOD game launch for one package succeeded.
 * Only the exact value "success" in the shared static StatusMap counts as success. A missing or
 * any other value is logged, tracked and reported as a failure. The launch code must therefore
 * write the status before the timer runs.
 */
package com.torvenix.chongya.sandbox.utils;

import android.util.Log;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.basecommons.utils.EventTracker;
import com.torvenix.chongya.basecommons.utils.KeyValueStore;
import com.torvenix.chongya.sandbox.vm.SandboxReportVM;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class ModTimerTask extends TimerTask {
    private String packageName;
    public static Map<String, String> StatusMap = new HashMap<>();

    public ModTimerTask(String pkgName) {
        this.packageName = pkgName;
    }

    @Override
    public void run() {
        String status = StatusMap.get(packageName);
        if (status != null && status.equals("success")) {
            Log.i("FloatCommonStart", "startGameStatus: 启动成功 " + KeyValueStore.INSTANCE.decodeString("sh_appName"));
            EventTracker.Companion.onEvent(BaseApplication.baseApplication,"MOD管理器_启动成功游戏");
            SandboxReportVM.Companion.reportModStartResult(true);
        } else {
            Log.i("FloatCommonStart", "startGameStatus: 启动失败 " + KeyValueStore.INSTANCE.decodeString("sh_appName"));
            EventTracker.Companion.onEvent(BaseApplication.baseApplication,"MOD管理器_启动失败游戏");
            SandboxReportVM.Companion.reportModStartResult(false);
        }
    }
}
