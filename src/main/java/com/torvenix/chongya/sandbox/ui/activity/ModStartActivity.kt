package com.torvenix.chongya.sandbox.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.baseFloat.FloatManager
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.FileUtils
import com.torvenix.chongya.basecommons.utils.GsonHelper
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.basecommons.utils.KeyValueStore
import com.torvenix.chongya.basecommons.utils.SpUtils
import com.torvenix.chongya.basecommons.utils.SpanTextHelper
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.blackbox.view.MundoFileTransferUtils
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.sandbox.databinding.ActivityModStartBinding
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.chongya.sandbox.vm.ModStartVM
import com.solrotro.virtualbox_core.bean.PackageAppData
import app.install.PackageUtils
import sandboxcore.AppLauncher
import sandboxcore.ExternalStorageUtils
import sandboxcore.InnerAppManager
import constants.AppConstants
import com.torvenix.chongya.basecommons.utils.BmLogger as Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dalvik.system.DexClassLoader
import java.io.File

class ModStartActivity : BmBaseActivity<ActivityModStartBinding>() {
    val TAG = ModStartActivity::class.java.getSimpleName()

    private val viewModel: ModStartVM by viewModels()

    var appId = 0L
    var strPackageName: String = ""
    var strAppName: String = ""
    var isRemoteApk: Boolean = false
    private var linkUrl: String? = null
    var lastClickTime: Long = 0L


    override fun getClassName(): String {
        return "mod启动页"
    }

    override fun getLayoutId(): Int {
        return com.torvenix.chongya.sandbox.R.layout.activity_mod_start;
    }

    override fun initView() {
        // The float view is hidden while this screen exists and shown again in onDestroy.
        FloatManager.getInstance(this).setViewGone()
        binding?.installLocallyTv?.paint?.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        appId = intent.getLongExtra(APP_ID, 0)
        strPackageName = intent.getStringExtra(PACKAGENAME) ?: ""

        // Without an appId extra, the id is looked up by package name. An unparsable value stays
        // 0, which hides the features text and skips the server requests.
        if (appId == 0L) {
            appId = DownloadUtils.getStringToLong(MODInstalledAppUtils.getAppId(this, strPackageName),0L)
        }

        lastClickTime = 0L

        isRemoteApk = intent.getBooleanExtra(REMOTEAPK, false)
        loadNoHttp()
        if (appId == 0L) {
            binding?.modFeaturesContentTv?.visibility = View.GONE

        } else {
            viewModel.getAppDetailInfo(appId)
            viewModel.getShareContent(appId)
        }

        binding?.actionBarBack?.clickNoRepeat {
            finish()
        }
        binding?.startGameTv?.clickNoRepeat {

            // A true result routes the start through the ModAloneUtils 32-bit handling first.
            var boolean32bit = ModAloneUtils.getInstance().modInstallApkType(strPackageName)

            if(boolean32bit){
                // When judge returns true (not installed, or connecting first), the click ends here
                // and the launch is left to this lambda. Otherwise it falls through to the common
                // start below, so a tap starts the game once.
                var judge = ModAloneUtils.getInstance().judge(this, true) {

                    AppConstants.CAN_LOAD_HOT_SPLASH = false

                    val currentTMin = System.currentTimeMillis()

                    Log.w("devlog", "kill-32:" + (currentTMin - lastClickTime))

                    if (currentTMin - lastClickTime < 5000) {
                        Log.w("devlog", "kill-32")
                        ModAloneUtils.getInstance().killPkg(strPackageName,false)
                        ModAloneUtils.getInstance().kill32Process()
                    }
                    lastClickTime = currentTMin

                    FloatCommonStart.getInstance().gameStart(
                        this,
                        appId.toString(),
                        strPackageName,
                        strAppName,
                        binding?.speedHackSwitch?.isChecked != false,
                        binding?.googleServiceSwitch?.isChecked != false,
                        binding?.disableNetworkSwitch?.isChecked == true,
                        binding?.noAdsModeSwitch?.isChecked != false,
                    )
                }

                if (judge) {
                    return@clickNoRepeat
                }

            }

            AppConstants.CAN_LOAD_HOT_SPLASH = false

            val currentTMin = System.currentTimeMillis()

            Log.w("devlog", "kill-32:" + (currentTMin - lastClickTime))

            // A second tap within 10000 ms of the previous one kills what is already running
            // before starting again. Taps at 0 and 7000 ms differ by 7000, so the kill runs.
            // lastClickTime is reset to 0 in initView and onNewIntent, so the first tap never
            // kills.
            if (currentTMin - lastClickTime < 10000) {
                // Remote APKs are stopped through ModAloneUtils along with the 32-bit process.
                // Other packages are stopped with AppLauncher.killAllApps, which ends every
                // sandboxed app, not only this one.
                if(isRemoteApk){
                    Log.w("devlog", "kill-32")
                    ModAloneUtils.getInstance().killPkg(strPackageName,true)
                    ModAloneUtils.getInstance().kill32Process()
                }else{
                    Log.w("devlog", "kill-64")
                    AppLauncher.killAllApps()
                }
            }
            lastClickTime = currentTMin

            FloatCommonStart.getInstance().gameStart(
                this,
                appId.toString(),
                strPackageName,
                strAppName,
                binding?.speedHackSwitch?.isChecked != false,
                binding?.googleServiceSwitch?.isChecked != false,
                binding?.disableNetworkSwitch?.isChecked == true,
                binding?.noAdsModeSwitch?.isChecked != false,
            )
        }
        binding?.installLocallyTv?.clickNoRepeat {
            installToLocal()
        }
        binding?.llStartGame?.clickNoRepeat {

        }
        noAds()
        newSandboxInit()
        binding?.ivShare?.clickNoRepeat {
            // linkUrl is set only by the shareInfo observer, so sharing does nothing until a
            // non-empty URL arrives.
            if (linkUrl != null && linkUrl!!.isNotEmpty()) {
                showSharePop(linkUrl)
            }
        }
        binding?.ivFeedback?.setOnClickListener {
            onOpenTelegramChat()
        }
    }

    private fun installToLocal() {
        if (strPackageName.isEmpty()) {
            return
        }
        // A package already installed on the device is offered for launch instead of being
        // installed again.
        if (PackageUtils.isInstalled(this, strPackageName)) {
            showDialogInstallLocal("$strAppName" + "Local installed, Launch?")
        } else {
            // Remote APKs are installed through ModAloneUtils. Others need an inner install to
            // copy the APK from.
            if (isRemoteApk) {
                Log.w("devlog_local", "32位")
                ModAloneUtils.getInstance().installLocal(this, strPackageName)
            } else {
                if (InnerAppManager.isInnerAppInstalled(strPackageName)) {
                    val mAppInfo =
                        InnerAppManager.getApplicationInfo(strPackageName)

                    Log.w("devlog_local", "64位：" + mAppInfo)

                    if(mAppInfo != null){
                        val sourceDir64 =
                            mAppInfo.publicSourceDir

                        // Installs from publicSourceDir, falling back to sourceDir. When both are
                        // empty nothing happens.
                        if (TextUtils.isEmpty(sourceDir64)) {
                            val sourceDir = mAppInfo.sourceDir
                            if (!TextUtils.isEmpty(sourceDir)) {
                                Log.w("devlog_local", "64位1：")
                                PackageUtils.install(this, sourceDir)
                                return
                            }

                        } else {
                            Log.w("devlog_local", "64位2：")
                            PackageUtils.install(this, sourceDir64)
                            return
                        }
                    }

                }
            }
        }
    }

    override fun loadData() {
        viewModel.shareInfo.observe(this) {
            if (it?.linkUrl != null) {
                this.linkUrl = it.linkUrl
                binding?.ivShare?.visibility = View.VISIBLE
            } else {
                binding?.ivShare?.visibility = View.GONE
            }
        }
        viewModel.appDetailLiveData.observe(this) { appInfoEntity ->
            if (appInfoEntity != null) {
                this.strAppName = appInfoEntity.name ?: ""
                binding?.tvTitle?.text = appInfoEntity.name
                ImageDisplay.displayRoundImage(this, appInfoEntity.icon, binding?.gameIcon,8)
                binding?.gameName?.text = appInfoEntity.name
                binding?.gameVersion?.text =
                    "supprot latest version ${appInfoEntity.androidPackage?.version}"
                if (TextUtils.isEmpty(appInfoEntity.features)) {
                    binding?.tvModFeatures?.visibility = View.GONE
                    binding?.modFeaturesContentTv?.visibility = View.GONE
                } else {
                    SpanTextHelper(binding?.modFeaturesContentTv, appInfoEntity.features)
                        .setSpanTextColor(R.color.main_color)
                        .setLines(2)
                        .createString()
                    binding?.tvModFeatures?.visibility = View.VISIBLE
                    binding?.modFeaturesContentTv?.visibility = View.VISIBLE
                }

                // "_network" records that the user has touched the switch. Until then, the
                // server's enableDownInternetStart (non-zero means on) decides.
                if (KeyValueStore.decodeBoolean(strPackageName + "_network")) {
                    binding?.disableNetworkSwitch?.isChecked =
                        KeyValueStore.decodeBoolean(strPackageName + "_disnetwork")
                } else {
                    binding?.disableNetworkSwitch?.isChecked =
                        appInfoEntity.enableDownInternetStart != 0
                }

                // "_start" plays the same role for the Google service switch, falling back to the
                // server value.
                if (KeyValueStore.decodeBoolean(strPackageName + "_start")) {
                    binding?.googleServiceSwitch?.isChecked =
                        KeyValueStore.decodeBoolean(strPackageName + "_glserive")
                } else {
                    binding?.googleServiceSwitch?.isChecked =
                        appInfoEntity.googleServiceSwitch
                }

                // "_noads" is stored inverted: switch on means "_noads" is false, switch off means
                // true.
                binding?.noAdsModeSwitch?.isChecked =
                    !KeyValueStore.decodeBoolean(strPackageName + "_noads")


            }
            // Without server details, only the stored per-package values are used.
            if (appInfoEntity == null) {
                binding?.googleServiceSwitch?.isChecked =
                    KeyValueStore.decodeBoolean(strPackageName + "_glserive")
                binding?.disableNetworkSwitch?.isChecked =
                    KeyValueStore.decodeBoolean(strPackageName + "_disnetwork")

                binding?.noAdsModeSwitch?.isChecked =
                    !KeyValueStore.decodeBoolean(strPackageName + "_noads")
            }
            // Listeners are attached after the values above, so the first emission's assignments
            // are not recorded as user choices.
            binding?.googleServiceSwitch?.setOnCheckedChangeListener { _, isChecked ->
                KeyValueStore.encode(strPackageName + "_start", true)
                if (isChecked) {
                    KeyValueStore.encode(strPackageName + "_glserive", true)
                } else {
                    KeyValueStore.encode(strPackageName + "_glserive", false)
                }
            }

            binding?.disableNetworkSwitch?.setOnCheckedChangeListener { _, isChecked ->
                KeyValueStore.encode(strPackageName + "_network", true)
                if (isChecked) {
                    KeyValueStore.encode(strPackageName + "_disnetwork", true)
                } else {
                    KeyValueStore.encode(strPackageName + "_disnetwork", false)
                }
            }

            binding?.noAdsModeSwitch?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    KeyValueStore.encode(strPackageName + "_noads", false)
                } else {
                    KeyValueStore.encode(strPackageName + "_noads", true)
                }
            }
        }

    }
    private var index:Int = 0

    fun noAds() {
        viewModel.fetchNoAdsData()
        viewModel.noAdsData.observe(this) {
            if (it != null)
                // Null data writes nothing, so any previous Ads.txt stays.
                writeAds("Ads.txt", it)
        }
        binding?.gameIcon?.setOnClickListener {
            // Only the eighth tap toggles "mod_start_noads". index is never reset, so later taps
            // on this instance leave the flag alone.
            index++
            if (index == 8) {
                if (!SpUtils.getBoolean("mod_start_noads")) {
                    SpUtils.putBoolean("mod_start_noads", true)
                } else {
                    SpUtils.putBoolean("mod_start_noads", false)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FloatManager.getInstance(this).show()
    }

    private fun newSandboxInit() {
        // The shared blacklists are filled from KeyValueStore only while they are empty, so stored
        // lists are read once per process. A parse failure leaves tempArr null and adds nothing.
        if (ModAloneUtils.getInstance().blackPkgHook.isEmpty()) {
            val addsinglepackage = KeyValueStore.decodeString("addsinglepackage")
            if (!TextUtils.isEmpty(addsinglepackage)) {
                var tempArr: List<String>? = null
                try {

                    val type = object : com.google.gson.reflect.TypeToken<List<String>?>() {}.type
                    tempArr = GsonHelper.getGson().fromJson(addsinglepackage, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.w("devlog", "tempArr: " + tempArr?.size)
                if (tempArr != null && tempArr.isNotEmpty()) {
                    ModAloneUtils.getInstance().blackPkgHook.addAll(tempArr)
                }
            }

        }

        if (ModAloneUtils.getInstance().blackClassHook.isEmpty()) {
            val addsingleclass = KeyValueStore.decodeString("addsingleclass")
            if (!TextUtils.isEmpty(addsingleclass)) {

                var tempArr: List<String>? = null
                try {

                    val type = object : com.google.gson.reflect.TypeToken<List<String>?>() {}.type
                    tempArr = GsonHelper.getGson().fromJson(addsingleclass, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The raw stored string is passed on even when parsing it failed.
                ModAloneUtils.getInstance().setBlackClassJson(addsingleclass)

                if (tempArr != null && tempArr.isNotEmpty()) {
                    ModAloneUtils.getInstance().blackClassHook.addAll(tempArr)
                }
            }
        }

        // Both IO jobs skip remote APKs and run in lifecycleScope, so they are cancelled when the
        // activity is destroyed.
        this.lifecycleScope.launch(Dispatchers.IO) {
            if (isRemoteApk) {
                return@launch
            } else {
                MundoFileTransferUtils.transferToMundo(strPackageName)
            }
        }

        this.lifecycleScope.launch(Dispatchers.IO) {
            if (isRemoteApk) {
                return@launch
            } else {
                // 1 applies BasicRedirect only and 2 applies all three redirects. Either one skips
                // the blacklist and class probing; any other value falls through to them.
                val get_mod_reset_type = KeyValueStore.decodeInt("mod_reset_type")

                if (get_mod_reset_type == 1) {
                    InnerAppManager.addSinglePackageConfig(strPackageName, "{\"switches\":[\"BasicRedirect\"]}")
                    Log.w("devlog", "半开 Hook")
                    return@launch
                } else if (get_mod_reset_type == 2) {
                    InnerAppManager.addSinglePackageConfig(strPackageName, "{\"switches\":[\"BasicRedirect\",\"DataRedirect\",\"EnhancedLinkerRedirect\"]}")
                    Log.w("devlog", "全开 Hook")
                    return@launch
                }

                // A blacklisted package gets the full redirect set without any class probing.
                if (ModAloneUtils.getInstance().blackPkgHook.contains(strPackageName)) {
                    InnerAppManager.addSinglePackageConfig(strPackageName, "{\"switches\":[\"BasicRedirect\",\"DataRedirect\",\"EnhancedLinkerRedirect\"]}")
                    Log.w("devlog", "Hook")
                }

                else {
                    try {

                        var packageInfo:ApplicationInfo? = null

                        // Uses the sandbox's ApplicationInfo when the app is installed internally,
                        // otherwise the system one. The system lookup throws NameNotFoundException
                        // for an absent package, which the outer catch logs.
                        packageInfo = if(InnerAppManager.isAppInstalledAsInternal(strPackageName)){
                            InnerAppManager.getApplicationInfo(strPackageName)
                        }else{
                            packageManager.getApplicationInfo(strPackageName, 0);
                        }

                        // Without an ApplicationInfo or an APK path there is nothing to probe, so
                        // the package keeps its default config.
                        if(packageInfo == null) return@launch

                        if (TextUtils.isEmpty(packageInfo!!.publicSourceDir)) {
                            return@launch
                        }

                        // The APK is opened only to probe for class names. The optimized dir,
                        // library path and parent loader are all null.
                        val dexClassLoader = DexClassLoader(packageInfo!!.publicSourceDir, null, null, null)

                        try {
                            // loadClass throws instead of returning null, so a missing marker
                            // class lands in the catch below. There, every name in blackClassHook
                            // is probed, and each hit applies the same full redirect config.
                            if(null != dexClassLoader.loadClass("cn.releasedata.ReleaseDataActivity.ReleaseUtils")){
                                Logger.e( "devlog ==== 有这个类存在$strPackageName" )
                                InnerAppManager.addSinglePackageConfig(strPackageName, "{\"switches\":[\"BasicRedirect\",\"DataRedirect\",\"EnhancedLinkerRedirect\"]}")

                            }
                        } catch (e: Exception) {
                            //轮询
                            val t0 = System.currentTimeMillis()
                            Log.w("devlog", "轮询开始：")

                            if (!ModAloneUtils.getInstance().blackClassHook.isEmpty()) {
                                ModAloneUtils.getInstance().blackClassHook.forEach {
                                    try {
                                        dexClassLoader.loadClass(it)
                                        Logger.e("devlog === Hook")
                                        InnerAppManager.addSinglePackageConfig(strPackageName, "{\"switches\":[\"BasicRedirect\",\"DataRedirect\",\"EnhancedLinkerRedirect\"]}")

                                    } catch (e: Exception) { }
                                }
                            }

                            val t01 = System.currentTimeMillis()
                            Log.w("devlog", "轮询结束：" + ((t01 - t0) / 1000) + "s")
                        }

                    } catch (e: Exception) {
                        Logger.e( "devlog ==== $e" )
                    }

                }
            }
        }

        // The data and obb folders under the sandbox storage root are created on a plain thread,
        // and any failure is only logged.
        if(!isRemoteApk)
            Thread {
                try {
                    // 获取
                    val obbDirAbsolutePath = ExternalStorageUtils.obtainAppExternalStorageDir(strPackageName)
                    var model = File(obbDirAbsolutePath, "Android/data/$strPackageName")
                    if (!model.exists()) {
                        model.mkdirs()

                    }
                    model = File(obbDirAbsolutePath, "Android/obb/$strPackageName")
                    if (!model.exists()) {
                        model.mkdirs()

                    }
                } catch (e: java.lang.Exception) {
                    Logger.e(e)
                }
            }.start()
    }

    private fun onOpenTelegramChat() {
        try {
            val uri = Uri.parse("tg://resolve?domain=" + AppConstants.TELEGRAM_USERNAME)
            val intent = Intent("android.intent.action.VIEW", uri)
            val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_ALL)
            if (resolveInfo != null) startActivity(Intent.createChooser(intent, "TG"))
            else {
                ToastUtils.show("Please install the Telegram app first")
            }
        } catch (e: Exception) {
            Log.i(AppConstants.TAG, e.message.toString())
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        FloatManager.getInstance(this).setViewGone()

        val newAppId = intent?.getLongExtra(APP_ID, 0) ?: 0L
        val newPackageName = intent?.getStringExtra(PACKAGENAME) ?: ""

        // Unlike initView, an intent with no appId or package makes no lookup and leaves the
        // screen as it was.
        if (newAppId == 0L || TextUtils.isEmpty(newPackageName)) {
            return
        }
        appId = newAppId
        strPackageName = newPackageName
        isRemoteApk = intent?.getBooleanExtra(REMOTEAPK, false) ?: false
        lastClickTime = 0L
        loadNoHttp()
        viewModel.getAppDetailInfo(appId)
        viewModel.getShareContent(appId)
        noAds()
        newSandboxInit()
    }

    /**
     * Fills title, name and icon from the locally known mod list.
     */
    private fun loadNoHttp() {
        if (TextUtils.isEmpty(strPackageName)) {
            Log.w(TAG, "包名为空")
            return
        }
        var modPackageData:PackageAppData? = null
        // The name and icon come from whichever list matches the source, remote or self. If there
        // is no match, the fields are blank.
        if(isRemoteApk){
            modPackageData =
                BlackboxHomeFragment.mModDataRemote.firstOrNull { it.packageName == strPackageName }
        }else{
            modPackageData =
                BlackboxHomeFragment.mModDataSelf.firstOrNull { it.packageName == strPackageName }
        }
        binding?.tvTitle?.text = modPackageData?.name?:""
        binding?.gameName?.text = modPackageData?.name?:""
        strAppName = modPackageData?.name?:""

        // The remote icon wins when iconHttp is non-empty. Otherwise the local drawable is used,
        // if there is one.
        if(modPackageData?.iconHttp.isNullOrEmpty()){
            if(modPackageData?.icon != null){
                modPackageData?.icon?.let { binding?.gameIcon?.setImageDrawable(it) }
            }
        }else{
            ImageDisplay.displayRoundImage(this, modPackageData?.iconHttp, binding?.gameIcon,8)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AppConstants.CAN_LOAD_HOT_SPLASH) {
            AppConstants.CAN_LOAD_HOT_SPLASH = true
        }
        // An intent carrying the REWACT extra closes this screen as soon as it resumes.
        if (intent != null && intent!!.getBooleanExtra(REWACT, false)) {
            finish()
        }
    }

    /**
     * 分享pop
     */
    private fun showSharePop(url: String?) {
        var intent = Intent(Intent.ACTION_SEND);
        intent.type = "text/plain";
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    private fun showDialogInstallLocal(msg: String) {
        DialogUtils.getDialogTwoBtn(
            this, msg, getString(R.string.no), getString(R.string.confirm),
            object : BmCommonDialog.DialogButtonClickListener {
                override fun onViewClick(bmDialog: BmCommonDialog?, viewId: Int) {
                    // Only viewId 3 launches the installed app.
                    if (viewId == 3) {
                        PackageUtils.launchApp(this@ModStartActivity, strPackageName)
                    }
                }
            }
        ).show()
    }

    private fun writeAds(name: String, content: String) {
        var file: File = File(cacheDir, "ads")
        if (!file.exists()) file.mkdirs()
        file = File(file, name)
        // A directory at the target path is removed first so a file can be created there. A failed
        // createNewFile is ignored and the write is still attempted.
        if (file.exists() && file.isDirectory) file.delete()
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: Exception) {
            }
        }
        Log.w("BlackManager", "writeAds path= " + file.absolutePath)
        FileUtils.writeStringToFile(file.absolutePath, content)
    }

    companion object{
        /**
         * Extra keys shared by start, initView and onNewIntent.
         */
        private val REWACT = "isRewAct"
        private val APP_ID = "appId"
        private val PACKAGENAME = "packageName"
        private val REMOTEAPK = "remoteAPK"
        private var time_click:Long = 0L
        private var STARTSTRPKG = ""
        fun start(
            context: Context,
            appId: Long,
            packageName: String,
            isRemoteApk: Boolean,
            isRewAct: Boolean = false
        ) {

            val intent = Intent(context, ModStartActivity::class.java)

            // When an activity is on the stack, it starts the intent directly, so no NEW_TASK flag
            // is needed.
            if (isRewAct) {
                var aty = ActivityStack.getActivity()
                if (aty != null) {
                    Log.w("devlog", "闪退走这里")
                    intent.putExtra(APP_ID, appId)
                    intent.putExtra(PACKAGENAME, packageName)
                    intent.putExtra(REMOTEAPK, isRemoteApk)

                    aty.startActivity(intent)
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra(REWACT, true)
                    intent.putExtra(APP_ID, appId)
                    intent.putExtra(PACKAGENAME, packageName)
                    intent.putExtra(REMOTEAPK, isRemoteApk)
                    context.startActivity(intent)
                }
            } else {
                intent.putExtra(APP_ID, appId)
                intent.putExtra(PACKAGENAME, packageName)
                intent.putExtra(REMOTEAPK, isRemoteApk)
                context.startActivity(intent)
            }
        }
    }


}
