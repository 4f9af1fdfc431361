/*
 * Decides whether a game download may proceed and reports the answer through isDownload. Only a
 * record with state -1 and appStatus 0 triggers an overseas ipIntercept query, built from the
 * public params plus languageAreaCode. All other cases, a null record, a thrown error or null data
 * allow the download. Only a returned state of 1 blocks it.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import com.torvenix.chongya.basecommons.network.OverSeasDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.CommonService
import com.torvenix.downframework.data.entity.GameDownloadInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

object ApkDownLoadUtils {

    /**
     * Created once, when the object is first accessed, and shared by every call.
     */
    private val overseasService: CommonService = OverSeasDomainRetrofit.getInstance().getApiService(
        CommonService::class.java
    )

     fun ipIntercept(
        context: Context,
        info: GameDownloadInfo?,
        isDownload: (Boolean) -> Unit,
    ) {
        if (info != null) {
            // For example, state -1 with appStatus 0 queries the server, while state -1 with
            // appStatus 1 answers true at once.
            if (info.state == -1 && info.appStatus == 0) {
                // Running on Dispatchers.Main delivers the callback on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    val map = CommonParams.getPublicParams(context).apply {
                        put("languageAreaCode",RegionInfoUtils.getLanguageAreaCode(context))
                    }
                    flow {
                        val response = overseasService.ipIntercept(map)
                        emit(response.data())
                    }.catch {
                        // Any exception from the request or from data() counts as allowed.
                        isDownload.invoke(true)
                    }.collect {
                        if (it != null) {
                            // For example, returned state 1 gives false and state 0 gives true.
                            isDownload.invoke(it.state != 1)
                        }else{
                            isDownload.invoke(true)
                        }
                    }
                }
            } else {
                isDownload.invoke(true)
            }
        } else {
            isDownload.invoke(true)
        }
    }
}
