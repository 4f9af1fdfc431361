/*
 * Fetches a server switch configuration, URL-decodes and parses each optional entry, and saves
 * chosen values into KeyValueStore or VideoAutoplayPrefs for use elsewhere in the app. It also
 * sends a login report and a start-number report, and loads an overseas ad list. Every public
 * method launches a coroutine in viewModelScope, so pending work is cancelled when the view model
 * is cleared. Flow failures are caught and printed or logged. Only listByCountryCode turns a
 * failure into a LiveData value (null); the other methods publish nothing when they fail.
 */
package com.torvenix.chongya.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.CommonSwitchContent
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.bean.config.AppConfigEntity
import com.torvenix.chongya.forum.bean.Message
import com.torvenix.chongya.repo.MainRepo
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import java.net.URLDecoder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import constants.AppConstants
import settings.video.VideoAutoplayPrefs

class ReportVm : BaseViewModel() {

    /**
     * Created on first use and shared by getConfig, listByCountryCode and loginReport;
     * startNumberReport goes through SandboxRepo instead.
     */
    private val repo by lazy { MainRepo() }

    /**
     * Posted only from startNumberReport's collect, so it keeps the most recent successful
     * response and is never set on failure.
     */
    val reportStartNumber = MutableLiveData<Message>()
    /**
     * Gets the list on success and null on failure, so observers must treat null as a failed load.
     */
    val overseasAdvList = MutableLiveData<List<OverseasAdvBean>>()

    /**
     * A null config writes nothing. Each entry has its own try/catch, so a bad entry does not stop
     * the ones after it. Absent entries leave earlier stored values untouched. Example:
     * "%7B%22useCode%22%3A%22x%22%7D" decodes to {"useCode":"x"}, and "x" is stored under
     * mv_ad_manufacturer.
     */
    private fun initConfig(config: CommonSwitchContent?) {
        if (config != null) {
            config.ad_manufacturer?.value?.let { value ->
                try {
                    // The outer catch handles decode errors such as malformed % escapes. The inner
                    // catch handles JSON errors and leaves map null.
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // There is no guard here: if parsing failed or useCode is missing, encode is
                    // called with null.
                    KeyValueStore.encode("mv_ad_manufacturer", map?.get("useCode"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.video_play_function?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Once mv_user_is_set is true, this server entry no longer changes either
                    // autoplay preference.
                    if (!KeyValueStore.decodeBoolean("mv_user_is_set")) {
                        // Only the exact string "on" enables the switch. A missing key,
                        // unparseable JSON, or a value such as "ON" (the comparison is
                        // case-sensitive) writes false.
                        if (map != null
                            && map.containsKey("autoPlaySwitch")
                            && "on" == map["autoPlaySwitch"]
                        ) {
                            VideoAutoplayPrefs.setVideoAutoplaySwitch(
                                BaseApplication.getBaseApplication(),
                                true
                            )
                        } else {
                            VideoAutoplayPrefs.setVideoAutoplaySwitch(
                                BaseApplication.getBaseApplication(),
                                false
                            )
                        }
                        // The Wi-Fi switch is decided separately from the general one, with the
                        // same "on" rule.
                        if (map != null
                            && map.containsKey("wifiAutoPlaySwitch")
                            && "on" == map["wifiAutoPlaySwitch"]
                        ) {
                            VideoAutoplayPrefs.setVideoWifiAutoplaySwitch(
                                BaseApplication.getBaseApplication(),
                                true
                            )
                        } else {
                            VideoAutoplayPrefs.setVideoWifiAutoplaySwitch(
                                BaseApplication.getBaseApplication(),
                                false
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.common_data_configuration?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var entityList: List<AppConfigEntity>? = null
                    try {
                        entityList = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<List<AppConfigEntity>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Stores the dataId of the first entity whose code is "enNewUpdate". The break
                    // means later duplicates are ignored. If nothing matches, the previous stored
                    // value is kept.
                    if (entityList != null) {
                        for (configEntity in entityList) {
                            if (configEntity.code == "enNewUpdate") {
                                KeyValueStore.encode(
                                    "mv_app_details_dataid",
                                    configEntity.dataId
                                )
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.app_img_cropping?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both keys are written on every pass, with null for any key the JSON lacks or
                    // when parsing failed.
                    KeyValueStore.encode("mv_app_icon", map?.get("icon"))
                    KeyValueStore.encode("mv_app_detailImg", map?.get("detailImg"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.app_click?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Unlike the earlier entries, this key is written only when "videoUrl" is
                    // present, so a missing key keeps the old stored URL.
                    map?.takeIf { it.containsKey("videoUrl") }?.let {
                        KeyValueStore.encode("connect_videourl", it["videoUrl"])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.app_recorder?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Same shape as app_click, but stored under recorder_videourl.
                    map?.takeIf { it.containsKey("videoUrl") }?.let {
                        KeyValueStore.encode("recorder_videourl", it["videoUrl"])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.addsinglepackage?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    // This entry and addsingleclass are stored as the decoded raw string without
                    // JSON parsing. An empty decoded string is skipped, so the previous value
                    // remains.
                    if (!TextUtils.isEmpty(result)) {
                        KeyValueStore.encode("addsinglepackage", result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.addsingleclass?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    if (!TextUtils.isEmpty(result)) {
                        KeyValueStore.encode("addsingleclass", result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The 64 and 32 entries share one layout: only the "download" value is kept, under
            // app_gg_64 or app_gg_32, and only when that key is present.
            config.apk_GG_64?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    map?.takeIf { it.containsKey("download") }?.let {
                        KeyValueStore.encode("app_gg_64", it["download"])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config.apk_GG_32?.value?.let { value ->
                try {
                    val result = URLDecoder.decode(value, "UTF-8")
                    var map: Map<String, String>? = null
                    try {
                        map = GsonHelper.getGson()
                            .fromJson(result, object : TypeToken<Map<String, String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    map?.takeIf { it.containsKey("download") }?.let {
                        KeyValueStore.encode("app_gg_32", it["download"])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * keys is sent as the "keys" parameter, replacing any public parameter of the same name. Every
     * value the flow emits is passed through initConfig, so a later emission overwrites what an
     * earlier one stored.
     */
    fun getConfig(keys: String) {
        viewModelScope.launch {
            val params = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
            params["keys"] = keys
            // Errors are only printed, so a failed request leaves all stored configuration as it
            // was.
            repo.getVowSwitch(params)
                .catch { e -> e.printStackTrace() }
                .collect { config -> initConfig(config) }
        }
    }

    /**
     * The caller's map goes to the repository unchanged; no public parameters are added here,
     * unlike getConfig and loginReport.
     */
    fun listByCountryCode(map: MutableMap<String, Any>) {
        viewModelScope.launch {
            repo.listByCountryCode(map)
                .catch { e ->
                    e.printStackTrace()
                    // Posting null on failure tells observers the load ended, instead of leaving
                    // the last list in place.
                    overseasAdvList.postValue(null)
                }
                .collect { list -> overseasAdvList.postValue(list) }
        }
    }

    /**
     * The public parameters are the whole request. The outcome is only logged; nothing is posted
     * for the UI.
     */
    fun loginReport() {
        val params = CommonParams.getPublicParams(BaseApplication.getBaseApplication())
        viewModelScope.launch {
            repo.loginReport(params)
                .catch { e -> e.printStackTrace() }
                .collect {
                    Log.i(AppConstants.TAG, "report success")
                }
        }
    }

    fun startNumberReport(map: Map<String, String>) {
        viewModelScope.launch {
            // On failure only the message is logged and reportStartNumber is not posted, so
            // observers never see a value for a failed report.
            SandboxRepo.startNumberReport(map)
                .catch { Log.i(AppConstants.TAG, "report error: ${it.message}") }
                .collect {
                    // Status and msg are logged before posting, whatever their values; the status
                    // is not checked here.
                    Log.i(AppConstants.TAG, "report response: ${it.status}, ${it.msg}")
                    reportStartNumber.postValue(it)
                }
        }
    }
}
