/*
 * Runs the launch screen: it reports the app open and fetches the opening-screen banner list, then
 * moves on to MainActivity once. initView may leave at once when a banner object is already
 * cached, and observe leaves after choosing and caching one from the fetched list. listSave
 * records which banner ids were already used and DataCache holds the one for the next launch. An
 * InterceptEvent from EventBus sets isJump, which blocks goMain, and can open InterceptActivity
 * instead; the subscription made in initView is removed in onDestroy.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.base.activity.InterceptActivity
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.DeviceUtils
import com.torvenix.chongya.basecommons.utils.RegionInfoUtils
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.databinding.ActivityLoadingBinding
import com.torvenix.chongya.download.utils.AdvIdCache
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.chongya.forum.utils.JsonUtils
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.vm.ReportVm
import com.torvenix.downframework.service.BMDownloadService

import constants.AppConstants

import analytics.FirebaseHelper

import event.InterceptEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @功能描述:app的欢迎页
 */
class LoadingActivity : BmBaseActivity<ActivityLoadingBinding?>() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private var isLoading = false

    private var mReportVm: ReportVm? = null

    /**
     * Banner chosen for this launch, taken from the cache in initView or from the list in observe.
     */
    private var peacockData: OverseasAdvBean? = null

    /**
     * Record of used banner ids under the name "advId"; it is null until initView creates it, so
     * the calls on it in observe do nothing before that.
     */
    private var listSave: AdvIdCache? = null

    /**
     * SpUtils key, not a flag; goMain stores true under it, so later launches read it as true.
     */
    private var isNotFirstStart = "isNotFirstStart"

    override fun getClassName(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loading
    }


    override fun initView() {
        // Registered here and unregistered in onDestroy, so interceptEvent is only delivered while
        // this screen exists.
        EventBus.getDefault().register(this)
        AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD = false
        AppConstants.CAN_LOAD_HOT_SPLASH = false
        mReportVm?.let {
            it.getConfig(getString(com.torvenix.chongya.basecommons.R.string.common_config))
        }
        // An IllegalStateException from getting the download manager is printed and startup goes
        // on.
        try {
            BMDownloadService.getDownloadManager(getApplicationContext());
        } catch (e: IllegalStateException) {
            e.printStackTrace();
        }

        //本地广告id集合
        listSave = AdvIdCache(this, "advId")
        var cachedAdvObject = DataCache.get(this).getAsString("advObject")
        // With no cached object the used-id record is cleared too, so the next list is walked from
        // its first banner.
        if (TextUtils.isEmpty(cachedAdvObject)) {
            listSave?.clear()
            DataCache.get(this).remove("advObject")
        } else {
            peacockData = JsonUtils.fromJson(cachedAdvObject, OverseasAdvBean::class.java)
            // A cached banner lets the screen leave without waiting for the list; goMain's isJump
            // guard keeps the later observe callback from starting MainActivity again.
            showDialog()
        }
    }

    override fun initViewModel() {
        mReportVm = getActivityViewModel(ReportVm::class.java)
        mReportVm?.let {
            it.reportStartNumber
                ?.observe(this) { msg ->
                    Log.i(AppConstants.TAG, "LoadingActivity launch report: ${msg.status}, ${msg.msg}")
                }
        }
    }

    private var isClick: Boolean = false
    private var isJump: Boolean = false

    @Subscribe
    fun interceptEvent(event: InterceptEvent) {
        // isJump is set before intercept runs, so goMain stays blocked even when intercept returns
        // early.
        isJump = true
        intercept()
    }

    var lastTime: Long = 0

    override fun onResume() {
        super.onResume()
        if (isClick) {
            goMain()
        }
    }

    override fun loadData() {
        //Firebase
        firebaseAnalytics = FirebaseHelper.getFirebaseAnalytics(this)
        val bundle = Bundle()
        bundle.putLong("open_time", System.currentTimeMillis())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)

        //记录启动数
        val startNumberParams = CommonParams.getPublicParamsString(this)
        startNumberParams["uuid"] = DeviceUtils.getAppUuid(this)
        startNumberParams["startWay"] = "1"
        mReportVm?.startNumberReport(startNumberParams)

        //获取配置信息（展示地区和时间等信息）
        val configParam = CommonParams.getPublicParams(this)
        configParam["areaCode"] = RegionInfoUtils.getAreaCode(this)
        configParam["code"] = "open_screen_advert"
        configParam["timeZone"] = RegionInfoUtils.getTimeZone()
        configParam["languageAreaCode"] = RegionInfoUtils.getLanguageAreaCode(this)
        mReportVm?.listByCountryCode(configParam)

        //登录上报
        mReportVm?.loginReport()
    }

    override fun observe() {
        mReportVm?.overseasAdvList?.observe(this) {
            // The first banner whose id getId gives as "-1" is taken. With A and B recorded, list
            // [A, B, C] picks C at index 2; list [A, B] reaches the last index without a match, so
            // the record is cleared and A is taken again.
            if (it != null && it.size > 0) {
                for (index in 0 until it.size) {
                    var data = it[index]
                    val res = listSave?.getId(data.countryGroupBannerImageId)
                    if (res == "-1") {
                        peacockData = data
                        listSave?.putId(
                            peacockData?.countryGroupBannerImageId.toString(),
                            peacockData?.id.toString()
                        )
                        //非第一次打开loadingActivity
                        if (SpUtils.getBoolean(isNotFirstStart)) {
                            //是否缓存了对象，如果不为空，就存储一下广告数据
                            if (!TextUtils.isEmpty(DataCache.get(this).getAsString("advObject"))) {
                                // 3 * 24 * 60 * 60 is 259200, the number of seconds in three days.
                                // This write replaces the cached object only when an earlier one
                                // exists on a later launch.
                                DataCache.get(this)
                                    .put("advObject", JsonUtils.toJson(peacockData), 3 * 24 * 60 * 60)
                                break
                            }
                        }
                        // The following banner, if any, is stored as the cached object, so the next launch
                        // finds it in initView and can leave without waiting for the list.
                        if (index + 1 < it.size) {
                            listSave?.putId(
                                it[index + 1].countryGroupBannerImageId.toString(),
                                it[index + 1].id.toString()
                            )
                            DataCache.get(this).put(
                                "advObject", JsonUtils.toJson(
                                    it[index + 1]
                                ), 3 * 24 * 60 * 60
                            )
                        }
                        break
                    } else if (index == it.size - 1) {
                        //如果遍历完了所有的表，当前展示的数据需要刷新一遍，listSave需要清空
                        listSave?.clear()
                        // After every id was used, the rotation starts over from the first item.
                        peacockData = it[0]
                        listSave?.putId(
                            peacockData?.countryGroupBannerImageId.toString(),
                            peacockData?.id.toString()
                        )
                        DataCache.get(this).put("advObject", JsonUtils.toJson(peacockData), 3 * 24 * 60 * 60)
                    }
                }
            } else {
                // An empty or null list drops the cached object, so the next launch waits for the
                // list again.
                DataCache.get(this).remove("advObject")
            }
            //获取到列表之后展示
            showDialog()
        }
    }

    /**
     * isLoading is only set after startNext has already called goMain.
     */
    private fun showDialog() {
        startNext()
        isLoading = true
    }

    private fun startNext() {
        goMain()
    }

    private fun goMain() {
        // isJump makes goMain act once: the cached banner, the observed list, onResume and an
        // InterceptEvent can each call it.
        if (!isJump) {
            isJump = true
            SpUtils.putBoolean(isNotFirstStart, true)
            startActivity(Intent(this, MainActivity::class.java).putExtra("isLoadData", true))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private val interval = 3000
    private val whiteList = arrayListOf("InterceptActivity")

    private fun intercept() {
        val currentTime = System.currentTimeMillis()
        // A lastTime of 0 means no jump yet. Otherwise calls within 3000 ms are dropped: lastTime
        // 10000 and now 12000 give 2000, so it returns.
        if (lastTime != 0L && currentTime - lastTime < interval) return

        val activity: Activity? = ActivityStack.getFirstActivity()
        if (activity != null) {
            // No jump is made while the first activity in ActivityStack is an InterceptActivity.
            if (whiteList.contains(activity::class.java.simpleName)) return
        }
        // The time is stored only when a jump is made, so dropped calls do not extend the 3000 ms
        // window.
        lastTime = currentTime
        startActivity(Intent(this, InterceptActivity::class.java))
        finish()
    }
}
