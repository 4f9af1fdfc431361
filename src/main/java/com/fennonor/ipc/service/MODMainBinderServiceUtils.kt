/*
 * A singleton with two annotated entry points: one marks a message key as "success" in
 * ModTimerTask.StatusMap, and the other passes a permission result on to
 * SandboxCommonHint.autoInstallPermission.
 */
package com.fennonor.ipc.service

import android.text.TextUtils
import android.util.Log
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import joke.library.hermes.annotation.ClassId
import joke.library.hermes.annotation.MethodId

@ClassId(value = "MODMainBinderServiceUtils")
class MODMainBinderServiceUtils private constructor(){
    companion object{
        @JvmStatic
        val instance : MODMainBinderServiceUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MODMainBinderServiceUtils()
        }
    }

    /**
     *  悬浮窗启动修复包
     * @param message String?
     */
    @MethodId(value = "modRemoteApkStart")
    fun modRemoteApkStart(message: String?) {
         Log.w("FloatCommonStart", "modRemoteApkStart = $message")
        if (!TextUtils.isEmpty(message)){
            // The check above filters out an empty or null message, so the !! below cannot throw;
            // a key already set to "success" is left as it is.
            if ("success"!= ModTimerTask.StatusMap[message]){
                ModTimerTask.StatusMap[message!!]="success"
            }
        }
    }

    @MethodId(value = "permissionsResult")
    fun permissionsResult(isPermissions : Boolean){
        SandboxCommonHint.instance.autoInstallPermission(isPermissions)
    }

}
