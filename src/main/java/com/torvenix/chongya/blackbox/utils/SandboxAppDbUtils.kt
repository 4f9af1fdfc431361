/*
 * Keeps sandbox app rows in a greenDAO table keyed by package name. Each row is mirrored as JSON,
 * keyed the same way, in a DataCache folder at GameDownloadCache.strModAppPath. insertOrUpdate
 * writes the table and then the mirror. getSaveSDSandbox rebuilds the table from the folder, but
 * only when the table is empty and storage write permission is granted. aCache is opened lazily by
 * either path and reused by the delete methods. getEntity turns a stored row back into
 * PackageAppData for the home list.
 */
package com.torvenix.chongya.blackbox.utils

import android.Manifest
import android.util.Log
import com.bamenshenqi.greendaolib.bean.SandboxAppEntity
import com.bamenshenqi.greendaolib.db.DBManager
import com.bamenshenqi.greendaolib.db.SandboxAppEntityDao
import com.hjq.permissions.XXPermissions
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.download.utils.DataCache
import com.solrotro.virtualbox_core.bean.PackageAppData
import download.cache.GameDownloadCache
import java.io.File

object SandboxAppDbUtils {

    /**
     * Null until saveSDSandbox or getSaveSDSandbox opens the folder. Until then, deletes touch
     * only the table.
     */
    private var aCache: DataCache? = null

    private fun saveSDSandbox(packageAppData: SandboxAppEntity) {
        // Once the cache is open, writes skip the permission check.
        if (aCache != null) {
            val json = GsonHelper.toJson(packageAppData)
            aCache?.put(packageAppData.packageName, json)
        } else {
            // Without write permission, the JSON copy is skipped; the caller has already written
            // the table row.
            if (XXPermissions.isGranted(
                    BaseApplication.baseApplication,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Log.w("SandboxAppDbUtils", "添加数据到本地")
                val file = File(GameDownloadCache.strModAppPath)
                if (file.exists()) {
                    aCache = DataCache.get(file)
                } else {
                    // If mkdirs fails, aCache stays null and this row is not mirrored. The next
                    // save tries again.
                    if (file.mkdirs()) {
                        aCache = DataCache.get(file)
                    }
                }
                aCache?.put(
                    packageAppData.packageName,
                    GsonHelper.toJson(packageAppData)
                )
            }
        }
    }

    fun getSaveSDSandbox() {
        if (XXPermissions.isGranted(
                BaseApplication.baseApplication,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // A session is required. If the table already holds any row, the folder is not read,
            // so this only fills an empty table.
            if (DBManager.getInstance().daoSession != null) {
                if (DBManager.getInstance().daoSession.sandboxAppEntityDao.count() != 0L) {
                    return
                }
                Log.w("SandboxAppDbUtils", "获取本地数据数据")
                val file = File(GameDownloadCache.strModAppPath)
                var dataCache: DataCache? = null
                if (file.exists()) {
                    dataCache = DataCache.get(file)
                    // Opening the cache here also gives later saves and deletes a cache to use.
                    aCache = dataCache
                    val list = dataCache?.getAllString(file)
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    for (i in list.indices) {
                        try {
                            // Each stored string is parsed on its own, so a bad entry is skipped
                            // and the rest still load. insertOrReplace keeps one row per package
                            // name.
                            val infoEntity = GsonHelper.getGson().fromJson(
                                list.get(i),
                                SandboxAppEntity::class.java
                            )
                            if (infoEntity != null) {
                                DBManager.getInstance().daoSession.sandboxAppEntityDao
                                    .insertOrReplace(infoEntity)
                            }
                        } catch (e: Exception) {
                            continue
                        }
                    }
                }
            }

        }
    }

    fun insertOrUpdate(packageAppData: PackageAppData) {
        // Fields are copied one by one; iconBase64 is not among them. needNetwork and needGoogle
        // map to the entity's netWork and neddGooglPlay.
        val app = SandboxAppEntity()
        app.appId = packageAppData.appId
        app.apkPath = packageAppData.apkPath
        app.accelerateSize = packageAppData.accelerateSize
        app.canAccelerate = packageAppData.canAccelerate
        app.iconHttp = packageAppData.iconHttp
        app.installTime = packageAppData.installTime
        app.isOpenState = packageAppData.isOpenState
        app.isRemotApk = packageAppData.isRemotApk
        app.isTop = packageAppData.isTop
        app.addTopTime = packageAppData.addTopTime
        app.name = packageAppData.name
        app.openGameTime = packageAppData.openGameTime
        app.packageName = packageAppData.packageName
        app.type = packageAppData.type
        app.secondPlay = packageAppData.secondPlay
        app.netWork = packageAppData.needNetwork
        app.neddGooglPlay = packageAppData.needGoogle

        // Without a session, the row still goes to the JSON mirror.
        if (DBManager.getInstance().daoSession != null) {
            val result =
                DBManager.getInstance().daoSession.sandboxAppEntityDao.insertOrReplace(app)
            Log.w("SandboxAppDbUtils", "添加数据：$result")
        }
        saveSDSandbox(app)
    }

    fun insertOrUpdate(packageAppData: SandboxAppEntity) {
        // Unlike the overload above, the entity is stored as given, including any iconBase64.
        if (DBManager.getInstance().daoSession != null) {
            val result =
                DBManager.getInstance().daoSession.sandboxAppEntityDao.insertOrReplace(packageAppData)
            Log.w("SandboxAppDbUtils", "添加数据   ：$result")
        }
        saveSDSandbox(packageAppData)
    }

    fun getEntity(packageAppData: SandboxAppEntity): PackageAppData {
        // Reverse of the PackageAppData mapping. No Drawable icon is set, so callers that need one
        // must supply it.
        val app = PackageAppData(packageAppData.packageName)
        app.appId = packageAppData.appId
        app.apkPath = packageAppData.apkPath
        app.accelerateSize = packageAppData.accelerateSize
        app.canAccelerate = packageAppData.canAccelerate
        app.iconBase64 = packageAppData.iconBase64
        app.iconHttp = packageAppData.iconHttp
        app.installTime = packageAppData.installTime
        app.isOpenState = packageAppData.isOpenState
        app.isRemotApk = packageAppData.isRemotApk
        app.isTop = packageAppData.isTop
        app.name = packageAppData.name
        app.openGameTime = packageAppData.openGameTime
        app.packageName = packageAppData.packageName
        app.type = packageAppData.type
        app.addTopTime = packageAppData.addTopTime
        app.secondPlay = packageAppData.secondPlay
        app.needNetwork = packageAppData.netWork
        app.needGoogle = packageAppData.neddGooglPlay

        return app
    }

    fun getSandboxList(): List<SandboxAppEntity> {
        // Returns an empty list rather than null when there is no session.
        return if (DBManager.getInstance().daoSession == null) {
            ArrayList()
        } else {
            DBManager.getInstance().daoSession.sandboxAppEntityDao.loadAll()
        }
    }

    fun getEntity(packageName: String): SandboxAppEntity {
        // 安全检查
        if (DBManager.getInstance().daoSession == null) {
            return SandboxAppEntity()
        }

        return try {
            // Queries by package name, and a blank SandboxAppEntity stands in for both no session
            // and a query error.
            DBManager.getInstance().daoSession.sandboxAppEntityDao
                .queryBuilder()
                .where(SandboxAppEntityDao.Properties.PackageName.eq(packageName))
                .unique()
        } catch (e: Exception) {
            Log.w("lxy_error", "e == :$e")
            SandboxAppEntity() // 出现异常时返回无效实体
        }
    }


    fun delete(packageName: String) {
        if (DBManager.getInstance().daoSession != null) {
            Log.w("SandboxAppDbUtils", "删除包名 == $packageName")
            // The package name is the table key. The cached JSON is removed even when there is no
            // session.
            DBManager.getInstance().daoSession.sandboxAppEntityDao.deleteByKey(packageName)
        }
        aCache?.remove(packageName)
    }

    //删除
    fun delete(isRemoteApk : Boolean) {
        if (DBManager.getInstance().daoSession == null) {
            return
        }

        // Removes, one at a time, every row whose remote flag equals isRemoteApk, dropping each
        // row's JSON too if the cache is open. Unlike delete(packageName), nothing at all happens
        // without a session.
        val op = DBManager.getInstance().daoSession.sandboxAppEntityDao.queryBuilder()
            .where(SandboxAppEntityDao.Properties.IsRemotApk.eq(isRemoteApk))
            .list()

        if(!op.isNullOrEmpty()){
            for (info in op){
                DBManager.getInstance().daoSession.sandboxAppEntityDao.delete(info)
                aCache?.remove(info.packageName)
            }
        }
    }

}
