/*
 * Builds a SandboxAppEntity for one sandboxed app and stores it with
 * SandboxAppDbUtils.insertOrUpdate when run as a coroutine body. When infoRef holds no download
 * info, every field comes from appData. When it does, the id, icon, name and network flags come
 * from that info, while times, type and top or accelerate flags still come from appData.
 */
package com.torvenix.chongya.blackbox.view

import com.bamenshenqi.greendaolib.bean.SandboxAppEntity
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.solrotro.virtualbox_core.bean.PackageAppData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AppStateNotifyAction(private val infoRef: Ref.ObjectRef<GameDownloadInfo?>, private val appData: PackageAppData, private val packageName: String?): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        var mSandboxAppEntity = SandboxAppEntity().apply {
            if (infoRef.element == null) {
                type = appData.type
                packageName = appData.packageName
                name = appData.name
                isRemotApk = appData.isRemotApk
                installTime = appData.installTime
                openGameTime = appData.openGameTime
                addTopTime = appData.addTopTime
                canAccelerate = appData.canAccelerate
                isTop = appData.isTop
            } else {
                // A historyId of 0 falls back to appId converted to Long, and a null info or appId
                // gives 0. For example, historyId 0 with appId 42 gives 42, and historyId 7 gives
                // 7.
                appId = if (infoRef.element?.historyId == 0L) infoRef.element?.appId?.toLong() ?: 0 else infoRef.element?.historyId ?: 0
                isTop = appData.isTop
                installTime = appData.installTime
                addTopTime = appData.addTopTime
                type = appData.type
                // The qualified name reads the constructor's packageName rather than the entity's
                // own property, so this branch ignores appData.packageName.
                packageName = this@AppStateNotifyAction.packageName
                iconHttp = infoRef.element?.icon
                canAccelerate = appData.canAccelerate
                isRemotApk = appData.isRemotApk
                openGameTime = appData.openGameTime
                name = infoRef.element?.appName
                // Missing info defaults secondPlay to 0, while netWork and neddGooglPlay default
                // to 1.
                secondPlay = infoRef.element?.secondPlay ?: 0
                netWork = infoRef.element?.needNetwork ?: 1
                neddGooglPlay = infoRef.element?.overseasGame ?: 1
            }
        }
        SandboxAppDbUtils.insertOrUpdate(mSandboxAppEntity)
    }
}
