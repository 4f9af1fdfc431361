/*
 * Sends sandbox requests to SandboxRepo and reports usage events for the current app. Each
 * companion function creates a new SandboxReportVM and forwards to an instance method. That method
 * launches a coroutine in the instance's viewModelScope and collects the repo's Flow. Each emitted
 * value, or null when the flow fails, goes to a ResultListener or ResultCallback. Report helpers
 * build a parameter map from CommonParams, the KeyValueStore keys "sh_package", "sh_appId" and
 * "sh_appName", and device info. An instance then serializes that map with GsonHelper into a JSON
 * request body whose errors are swallowed.
 */
package com.torvenix.chongya.sandbox.vm

import androidx.lifecycle.viewModelScope
import callback.ResultCallback
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.BmLogger
import com.torvenix.chongya.basecommons.utils.ChannelUtils
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SystemUtil
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import listener.ResultListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SandboxReportVM : BaseViewModel() {

    companion object {
        /**
         * Copies a field only when the JSON has it, so an absent key is left out of the report
         * instead of being sent as null. The value is stored with whatever type JSONObject.get
         * returns.
         */
        private fun putMapFromJson(jsonObject: JSONObject, json: MutableMap<String, Any>, field: String) {
            if (jsonObject.has(field)) {
                val value = jsonObject.get(field)
                json[field] = value
            }
        }

        /**
         * Each companion call builds a fresh instance, so the companion keeps no state between
         * calls.
         */
        fun connectDelete(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().connectDelete(map,onClickResultlistener)
        }

        fun connectList(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().connectList(map,onClickResultlistener)
        }

        fun connectReport(map: Map<String, String>) {
            SandboxReportVM().connectReport(map)
        }

        fun connectSave(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().connectSave(map,onClickResultlistener)
        }
        /**
         * The public string params are mutated in place; "id" is added only when a stored appId is
         * non-empty, otherwise the request goes without it.
         */
        fun getAppDetails(iResultCallback: ResultCallback<AppInfoEntity>){
            val map = CommonParams.getPublicParamsString(BaseApplication.getBaseApplication())
            val appId = KeyValueStore.decodeString("sh_appId")
            if(appId.isNotEmpty()){
                map["id"] = appId
            }
            SandboxReportVM().getAppDetailInfo(map,iResultCallback)
        }
        /**
         * The try only guards building the body and launching; failures inside the flow are
         * absorbed by modOnlineReport's empty catch.
         */
        fun modOnlineTReport(map: Map<String, Any>) {
            try {
                SandboxReportVM().modOnlineReport(map)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        fun recordDelete(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().recordDelete(map,onClickResultlistener)
        }

        fun recordList(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().recordList(map,onClickResultlistener)
        }

        fun recordReport(map: Map<String, String>) {
            SandboxReportVM().recordReport(map)
        }

        fun recordSave(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
            SandboxReportVM().recordSave(map,onClickResultlistener)
        }

        /**
         * Builds a start-result report from the stored app keys, device model, version and id,
         * then sends it through reportUsageLog; any exception while building is printed and
         * dropped.
         */
        fun reportModStartResult(isStarted: Boolean) {
            try {
                val reportSandboxStartResultVM=SandboxReportVM()
                val packageName = KeyValueStore.decodeString("sh_package")
                val appId = KeyValueStore.decodeString("sh_appId")
                val appName = KeyValueStore.decodeString("sh_appName")
                val map = CommonParams.getPublicParams(BaseApplication.getBaseApplication())

                // The "isModshortcutType" flag picks "desktop", otherwise "app".
                if (KeyValueStore.decodeBoolean("isModshortcutType")) {
                    map["source"] = "desktop"
                }else{
                    map["source"] = "app"
                }
                map["equipmentModel"] = SystemUtil.getSystemModel()
                map["equipmentVersion"] = SystemUtil.getSystemVersion()
                map["uuid"] = SystemUtil.getDeviceID(BaseApplication.getBaseApplication())
                map["packageName"] = packageName

                // An empty or non-numeric appId is reported like "0", without an appId.
                var appIdLong = appId.toLongOrNull()
                // Example: appId "12345" puts appId 12345L with appType 2; "0" or "1999999" gives
                // appType 1 and no appId.
                if (appIdLong != null && appId != "1999999"&&appId != "0") {
                    map["appId"] = appIdLong;
                    map["appType"] = 2;
                } else {
                    map["appType"] = 1;
                }
                // The version code is sent as a string here.
                map["appVersion"] = ChannelUtils.getVersionCode(BaseApplication.getBaseApplication()).toString();

                // This report uses "3"/"4", while both reportModUse overloads use "32"/"64" for
                // the same check.
                if (ModAloneUtils.getInstance().modInstallApkType(packageName)) {
                    map["modVersionType"] = "3";
                } else {
                    map["modVersionType"] = "4";
                }

                map["appName"] = appName;
                if (isStarted) {
                    // startStatus is 1 when started and 2 otherwise.
                    map["startStatus"] = 1;
                } else {
                    map["startStatus"] = 2;
                }
                map["modType"] = 2;
                reportSandboxStartResultVM.reportUsageLog(map)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        /**
         * Fills the common fields from stored values, then copies up to five usage fields from the
         * given JSON, skipping any that are absent, and posts the result with floatBallReport.
         */
        fun reportModUse(json: JSONObject) {
            // The no-argument getPublicParams is used here, unlike the application-argument form
            // in reportModStartResult.
            val map = CommonParams.getPublicParams()
            map["uuid"] = SystemUtil.getDeviceID(BaseApplication.getBaseApplication())

            val packageName = KeyValueStore.decodeString("sh_package")
            val appId = KeyValueStore.decodeString("sh_appId")
            val appName = KeyValueStore.decodeString("sh_appName")

            map["packageName"] = packageName
            map["modVersionType"] =
                if (ModAloneUtils.getInstance().modInstallApkType(packageName)) "32" else "64"

            // A non-numeric or empty appId is left out, like "0".
            if (appId != "1999999"&&appId != "0") {
                appId.toLongOrNull()?.let { map["appId"] = it }
            }

            // Without toString, the version code is serialized with getVersionCode's own type.
            map["appVersion"] = ChannelUtils.getVersionCode(BaseApplication.getBaseApplication())
            map["appName"] = appName
            putMapFromJson(json, map, "functionNo")
            putMapFromJson(json, map, "subFunctionType")
            putMapFromJson(json, map, "usageResult")
            putMapFromJson(json, map, "usageType")
            putMapFromJson(json, map, "singleUsageTime")
            android.util.Log.w("reportModUse","reportModUse1111")
            SandboxReportVM().floatBallReport(map)
        }

        /**
         * Builds the same kind of usage report as the JSON overload, but from explicit arguments;
         * functionNo and subFunctionType are always set.
         */
        fun reportModUse(accelerateUseType: Int, operaType: Int, state: Int, errorCode: Int, duration: Int) {
            val map = CommonParams.getPublicParams()
            map["functionNo"] = accelerateUseType
            map["subFunctionType"] = operaType

            val packageName = KeyValueStore.decodeString("sh_package")
            val appId = KeyValueStore.decodeString("sh_appId")
            val appName = KeyValueStore.decodeString("sh_appName")
            map["packageName"] = packageName
            if (appId != "1999999"&&appId != "0") {
                appId.toLongOrNull()?.let { map["appId"] = it }
            }

            map["modVersionType"] =
                if (ModAloneUtils.getInstance().modInstallApkType(packageName)) "32" else "64"
            map["appVersion"] = ChannelUtils.getVersionCode(BaseApplication.getBaseApplication())

            map["appName"] = appName
            map["uuid"] = SystemUtil.getDeviceID(BaseApplication.getBaseApplication())
            // Only functions 4 and 5 carry extra usage fields
            when (accelerateUseType) {
                // Example: accelerateUseType 4 with duration 30 adds singleUsageTime 30 and
                // ignores state and errorCode.
                4 -> {
                    map["singleUsageTime"] = duration
                }

                // Here duration is ignored; any other accelerateUseType sends neither field set.
                5 -> {
                    map["usageResult"] = state
                    map["usageType"] = errorCode
                }
            }
            SandboxReportVM().floatBallReport(map)
        }

    }

    /**
     * Logs a fixed message under "dev_post" on failure and on each emitted value; the caller gets
     * no result.
     */
    fun connectReport(map: Map<String, String>) {
        viewModelScope.launch {
            SandboxRepo.connectReport(map).catch {
                BmLogger.w("dev_post", "\u6c99\u7bb1\u8fde\u70b9\u5668---\u4e0a\u62a5\u5931\u8d25")
            }.collect() {
                BmLogger.w("dev_post", "\u6c99\u7bb1\u8fde\u70b9\u5668---\u4e0a\u62a5\u6210\u529f")
            }
        }
    }

    /**
     * The listener gets null if the flow throws and each emitted value otherwise; if the flow
     * completes without emitting, the listener is never called.
     */
    fun connectSave(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.connectSave(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    /**
     * Same listener contract as connectSave: null on failure, the emitted value on success.
     */
    fun connectDelete(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.connectDelete(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    /**
     * Same listener contract as connectSave: null on failure, the emitted value on success.
     */
    fun connectList(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.connectList(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    /**
     * Serializes the whole map to JSON and logs it before sending. The body is posted as
     * application/json with UTF-8. Errors are dropped and emitted values are ignored.
     */
    fun floatBallReport(map: Map<String, Any>) {
        val json = GsonHelper.toJson(map)
        android.util.Log.w("dev_", "json $json")
        val jsonRequestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        viewModelScope.launch {
            SandboxRepo.floatBallReport(jsonRequestBody).catch {
            }.collect {
            }
        }
    }

    /**
     * The callback receives null when the flow throws and the emitted AppInfoEntity otherwise.
     */
    fun getAppDetailInfo(map: Map<String, String>, iResultCallback: ResultCallback<AppInfoEntity>) {
        viewModelScope.launch {
            SandboxRepo.getAppDetailInfo(map).catch {
                iResultCallback.onResult(null)
            }.collect {
                iResultCallback.onResult(it)
            }
        }
    }

    /**
     * Same JSON-body path as floatBallReport, aimed at SandboxRepo.modOnlineReport; failures are
     * silently dropped.
     */
    fun modOnlineReport(map: Map<String, Any>) {
        val json = GsonHelper.toJson(map)
        android.util.Log.w("dev", "json $json")
        val jsonRequestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        viewModelScope.launch {
            SandboxRepo.modOnlineReport(jsonRequestBody).catch {
            }.collect {
            }
        }
    }

    /**
     * Same listener contract as connectSave: null on failure, the emitted value on success.
     */
    fun recordDelete(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.recordDelete(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    /**
     * Same listener contract as connectSave: null on failure, the emitted value on success.
     */
    fun recordList(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.recordList(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    fun recordReport(map: Map<String, String>) {
        viewModelScope.launch {
            // As with connectReport, this report is fire-and-forget with no callback.
            SandboxRepo.recordReport(map).catch {
            }.collect {
            }
        }
    }

    /**
     * Same listener contract as connectSave: null on failure, the emitted value on success.
     */
    fun recordSave(map: Map<String, String>, onClickResultlistener: ResultListener<Any?>) {
        viewModelScope.launch {
            SandboxRepo.recordSave(map).catch {
                onClickResultlistener.onResult(null)
            }.collect {
                onClickResultlistener.onResult(it)
            }
        }
    }

    /**
     * Used by reportModStartResult. It serializes the map, logs it under "dev", and posts it as
     * JSON with errors ignored.
     */
    fun reportUsageLog(map: Map<String, Any>) {
        val json = GsonHelper.toJson(map)
        android.util.Log.w("dev", "json $json")
        val jsonRequestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        viewModelScope.launch {
            SandboxRepo.reportUsageLog(jsonRequestBody).catch {
            }.collect {
            }
        }
    }
}
