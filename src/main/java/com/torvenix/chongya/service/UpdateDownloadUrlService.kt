/*
 * Refreshes the download addresses of pending game downloads in the background. Each start reads
 * the download manager's records and builds one request entry for every record whose state is not
 * 7. It sends all entries with the shared public parameters as a single JSON request. For each
 * returned item it overwrites the matching record's URL, checksums, version and status, saves the
 * record through GameDownloadCache, and then posts a sticky UpdateModEvent. The request runs in a
 * coroutine, so onStartCommand returns before results arrive, and the service stops itself when
 * there is nothing to send, when the request fails, or after results are collected.
 */
package com.torvenix.chongya.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.torvenix.chongya.basecommons.base.LifecycleService
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.forum.utils.JsonUtils
import com.torvenix.chongya.repo.CommonGameCategoryRepo
import com.torvenix.chongya.sandbox.bean.event.UpdateModEvent
import com.torvenix.downframework.data.entity.GameDownloadInfo
import com.torvenix.downframework.service.BMDownloadService
import download.cache.GameDownloadCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

/**
 * 作用：处理更新游戏的的下载url
 **/
class UpdateDownloadUrlService : LifecycleService(){

    override fun getLifecycle(): Lifecycle {
        return super.getLifecycle()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val downloadInfoList : MutableList<GameDownloadInfo>? =
            BMDownloadService.getDownloadManager(applicationContext).downloadInfoList
        if(downloadInfoList != null && downloadInfoList.size > 0){
            val list : MutableList<Map<String, Any>> = mutableListOf()
            for (downLoadInfo in downloadInfoList){
                // Records already in state 7 are left out of the request, and the collect block
                // below sets that state, so an updated record is not requested again on a later
                // start.
                if(downLoadInfo.state != 7){
                    Log.w("jdoe","开始进行请求单个游戏网络更新数据" + downLoadInfo.appPackageName
                                + " , " + (downLoadInfo.state == 7))
                    val map : MutableMap<String, Any> = HashMap()
                    val historyId = downLoadInfo.historyId
                    // For a history-version record the two ids are sent swapped: historyId 52 and
                    // appId 10 become {"appId":52,"historyId":10}.
                    if(historyId > 0) {
                        map["appId"] = historyId //历史版本特殊
                        map["historyId"] = downLoadInfo.appId
                    }else{
                        map["appId"] = downLoadInfo.appId //使用appId 请求服务器
                    }
                    map["versionCode"] = downLoadInfo.versioncode
                    // A null URL is sent as an empty string, because the map only holds non-null
                    // values.
                    map["downloadUrl"] = downLoadInfo.downloadUrl ?: ""
                    list.add(map)
                }
            }

            // Every record was already in state 7, so there is nothing to ask the server and the
            // service stops at once.
            if(list.isEmpty()){
                this.stopSelf()
                return super.onStartCommand(intent, flags, startId)
            }

            val publicParams = CommonParams.getPublicParams(applicationContext)
            // The per-record entries travel nested under checkDownloadUrls inside the public
            // parameter map, which is then serialized as a whole.
            publicParams["checkDownloadUrls"] = list
            val json = JsonUtils.toJson(publicParams)

            val requestBody = json.toRequestBody("application/json".toMediaType())

            // A fresh scope on Dispatchers.Default keeps the network call off the main thread.
            CoroutineScope(Dispatchers.Default).launch {
                CommonGameCategoryRepo.listNewestAppPackage (requestBody)
                    .catch {
                        // On failure the stack trace is printed, the service stops and no record
                        // is changed.
                        it.printStackTrace()
                        stopSelf()
                    }
                    .collect {
                        if(it != null && it.size > 0){
                            for (s in it){
                                for (downloadInfo in downloadInfoList) {
                                    // Results are matched to records by appId, so every record
                                    // sharing that id receives the same values.
                                    if(downloadInfo.appId == s.appId){
                                        downloadInfo.downloadUrl = s.downloadUrl
                                        downloadInfo.fileMd5 = s.downloadUrlMd5 //文件的MD5
                                        downloadInfo.appMd5 = s.signature //游戏包的MD5
                                        // The server's string versionCode is converted by
                                        // DownloadUtils.getStringToInt, with 0 passed as the
                                        // default.
                                        downloadInfo.versioncode = DownloadUtils.getStringToInt(s.versionCode,0)
                                        downloadInfo.autoResume = true //设置成自动下载
                                        downloadInfo.modListId = 1
                                        downloadInfo.state = 7
                                        downloadInfo.appStatus = 3

                                        // The record is cached first and then its changed status
                                        // is persisted.
                                        GameDownloadCache.pushAppInfo(downloadInfo) //添加缓存一些信息
                                        GameDownloadCache.updateAppStatus(downloadInfo) //更改了一些信息需要进行保存
                                    }
                                }
                            }
                            // The event is sticky, so subscribers that register later still
                            // receive it. It is posted for any non-empty response, even if no
                            // record matched.
                            EventBus.getDefault().postSticky(UpdateModEvent())
                        }
                        // Stops after the response, including a null or empty one.
                        stopSelf()
                    }
            }

        }else{
            // With no download records there is nothing to refresh: the service stops, and the
            // system does not recreate it.
            this.stopSelf()
            return Service.START_NOT_STICKY
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
