/*
 * Declares the operations offered under the ClassId "ModBinderServiceUtils": checking, installing
 * and removing GMS, adding, listing, clearing and starting repair packages, killing game
 * processes, and querying or requesting permissions. Calls with a direct answer return Boolean or
 * String?. Longer work reports through an OnCallbackListener typed by its payload: ModAppInfo for
 * addModData, InstallResult for clearModApp, and String for the listing and list-clearing calls.
 * Each MethodId is a literal equal to its function name, so renaming a function leaves its id
 * unchanged.
 */
package com.fennonor.ipc.service

import com.fennonor.ipc.InstallResult
import com.fennonor.ipc.ModAppInfo
import com.fennonor.ipc.ModMessage
import com.fennonor.ipc.OnCallbackListener
import joke.library.hermes.annotation.ClassId
import joke.library.hermes.annotation.MethodId

/**
 * The class id is a literal string that does not depend on the interface name, so renaming the
 * interface does not change it.
 */
@ClassId(value = "ModBinderServiceUtils")
interface ModBinderServiceUtils {
    /**
     * 检查是否已安装GMS
     */
    @MethodId(value = "isInstallGms")
    fun isInstallGms() : Boolean

    /**
     * This has no doc; VirtualCore has a launchClearGoogle with the same parameter and an empty
     * body.
     */
    @MethodId(value = "launchClearGoogle")
    fun launchClearGoogle(clearGoogle: Boolean)
    /**
     * 安装GMS
     */
    @MethodId(value = "installGms")
    fun installGms()

    /**
     * 卸载GMS
     */
    @MethodId(value = "unInstallGms")
    fun unInstallGms()

    /**
     * 添加修复包
     */
    @MethodId(value = "addModData")
    fun addModData(packageName: String?, appPath: String?, notCopyApk: Boolean, callbackListener: OnCallbackListener<ModAppInfo>?)

    /**
     *  返回显示所有
     */
    @MethodId(value = "getInstallApkInfo")
    fun getInstallApkInfo(callbackListener: OnCallbackListener<String>)

    /**
     *  清除修复包应用
     * @param packageName String
     * @param callbackListener OnCallbackListener<String>?
     */
    @MethodId(value = "clearModListApp")
    fun clearModListApp(packageName: String, callbackListener: OnCallbackListener<String>?)

    /**
     * Unlike clearModListApp, whose listener receives a String, this one reports an InstallResult;
     * the listener is nullable.
     */
    @MethodId(value = "clearModApp")
    fun clearModApp(packageName: String, callbackListener: OnCallbackListener<InstallResult>?)

    /**
     *  显示所有修复包
     *  @param callbackListener OnCallbackListener<String>?
     */
    @MethodId(value = "getInstallAppList")
    fun getInstallAppList(callbackListener: OnCallbackListener<String>?)

    /**
     *  启动修复包
     *  @param noAds Boolean
     *  @param packageName String?
     *  @param modMessage ModMessage?
     */
    @MethodId(value = "startModApp")
    fun startModApp(noAds: Boolean, packageName: String?, modMessage: ModMessage?)

    /**
     *  安装基础包到系统里
     *  @param packageNameOrpath String
     */
    @MethodId(value = "modBaseApkInstallLocal")
    fun modBaseApkInstallLocal(packageNameOrpath: String)

    /**
     * 获取修复包Icon
     * @param packageName String?
     * @return String?
     */
    @MethodId(value = "getModIcon")
    fun getModIcon(packageName : String?) : String?

    /**
     *  结束指定包名的游戏进程
     * @param pkg String
     * @param killAll Boolean
     */
    @MethodId(value = "killGamePkg")
    fun killGamePkg(pkg : String,killAll : Boolean)

    /**
     *  获取正在运行的进程ID
     * @return String?
     */
    @MethodId(value = "getRunningAppProcessesPid")
    fun getRunningAppProcessesPid() : String?

    /**
     *  已经有穿越权限
     * @return Boolean
     */
    @MethodId(value = "hasPermissions")
    fun hasPermissions() : Boolean

    /**
     *  请求穿越权限
     */
    @MethodId(value = "requestPermissions")
    fun requestPermissions()

    @MethodId(value = "showGms")
    fun showGms()

    /**
     *  杀死32位进程
     */
    @MethodId(value = "kill32Process")
    fun kill32Process()
}
