/*
 * Handles the end of an install by adding the installed package as a mod app once, then restarting
 * it. The shared BooleanRef is a one-shot flag, so only the first finished callback adds and
 * restarts the package, and later ones only set the flag again. The restart runs on the fragment's
 * view lifecycle scope. It waits a second, stops the package's activities and process, waits
 * another second and then opens the package through its default activity.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.sandbox.utils.AppPackageUtils
import com.torvenix.downframework.data.entity.InstallAddSandboxEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import sandboxcore.AppLauncher

//回调安装完，直接添加mod的回调
class InstallAddModCallback(
    val isLoadInstall: Ref.BooleanRef,
    val installAddSandboxEvent: InstallAddSandboxEvent,
    val modAloneFragment: BlackboxHomeFragment,
    val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(isInstallFinish: Boolean) {
        Log.w("dev", "mod --- 直接添加:回调$isInstallFinish")
        if (isInstallFinish) {
            Log.w("dev", "mod --- 直接添加:回调1")
            // Only a first finished install gets past this check, because the flag is set right
            // after this block for every finished callback.
            if (isLoadInstall.element == false) {
                Log.w("dev", "mod --- 直接添加:回调2")
                ModAloneUtils.instance.addModApp(
                    installAddSandboxEvent.pkg,
                    installAddSandboxEvent.pkg,
                    false, null
                )
                // The restart is tied to the fragment's view lifecycle, so it is cancelled if that
                // view is destroyed before the delays run out.
                modAloneFragment.viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    AppPackageUtils.isAppOnForeground(context)
                    AppLauncher.finishApplicationActivity(
                        installAddSandboxEvent.pkg,
                        ""
                    )
                    ModAloneUtils.instance.killPkg(installAddSandboxEvent.pkg, true)
                    delay(1000)
                    // The activity start runs on the main dispatcher, two seconds after the add in
                    // total.
                    withContext(Dispatchers.Main) {
                        ModAloneUtils.instance.start64ShaheDefaultActivity(
                            context,
                            "",
                            installAddSandboxEvent.pkg,
                            false,
                            true,
                            true,
                            true
                        )
                    }
                }
            }
            isLoadInstall.element = true
        }
    }
}
