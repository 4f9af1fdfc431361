/*
 * Shows an animated loading image and, after a one-second timer, launches the package named in the
 * "bundle" extra. The REMOTEAPK flag picks the launch path: through VirtualCore in-process, or
 * through ModAloneUtils with the network, speed, Google-service and ad flags read from the same
 * bundle. isGoGame marks that a launch has happened, so later resumes close this screen. A
 * separate background thread starts InnerAppManager.acquireObtainAppSplash during creation.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.ImageDisplay
import com.torvenix.chongya.blackbox.utils.FloatCommonStart
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityModGameStartBinding
import com.solrotro.virtualbox_core.VirtualCore
import sandboxcore.InnerAppManager

class ModGameStartActivity : BmBaseActivity<ActivityModGameStartBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mod_game_start
    }

    override fun getClassName(): String {
        return "mod游戏启动页"
    }

    override fun initView() {
        ImageDisplay.displayGifImage(this, R.drawable.icon_virtual_adv_loding, binding?.loadingIv)
    }

    private var timer: CountDownTimer? = null

    override fun loadData() {
        // The timer's interval equals its total, so onTick does no work and only onFinish matters,
        // about one second after loadData.
        timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // While isShowAdv is true, or once a launch has begun, the timer does not start
                // the game.
                if (!isShowAdv && !isGoGame) {
                    startMod()
                }
            }
        }
        timer?.start()
    }

    @SuppressLint("CheckResult")
    private fun startMod() {
        // A missing bundle returns without calling finish, so the loading screen stays open.
        val bundle = intent.getBundleExtra("bundle") ?: return
        val packageName = bundle.getString(PACKAGENAME)
        if (packageName.isNullOrEmpty()) {
            finish()
            return
        }
        // startGameStatus runs only for the first launch, before isGoGame is set.
        if (!isGoGame) {
            FloatCommonStart.getInstance().startGameStatus(this, packageName)
        }
        isGoGame = true
        // An absent REMOTEAPK key counts as false, which selects the VirtualCore path.
        if (!bundle.getBoolean(REMOTEAPK, false)) {
            Log.i("janus_adv_hw", "init111: go game")
            VirtualCore.getInstance().launchApk(MutableLiveData<Boolean>(), packageName, 0, this)
        } else {
            killFinish32 = true
            Log.i("janus_adv_hw", "init2222: go game")
            // Absent keys default to false for DISNETWORK and to true for SPEEDHACK, GOOGLESERVICE
            // and NOADS.
            ModAloneUtils.getInstance().start64ShaheDefaultActivity(
                this, "", packageName,
                bundle.getBoolean(DISNETWORK, false),
                bundle.getBoolean(SPEEDHACK, true),
                bundle.getBoolean(GOOGLESERVICE, true),
                bundle.getBoolean(NOADS, true)
            )
        }
    }

    var isGoGame = false
    private var killFinish32 = false

    /**
     * Once a launch has started, returning to this activity closes it instead of showing the
     * loader again.
     */
    override fun onResume() {
        super.onResume()
        if (isGoGame) {
            finish()
        }
    }

    var isShowAdv: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Thread {
           InnerAppManager.acquireObtainAppSplash()
        }.start()
    }

    /**
     * Cancelling stops a pending onFinish from launching after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    companion object {
        fun startActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, ModGameStartActivity::class.java)
            intent.putExtra("bundle", bundle)
            // A non-Activity context has no task to join, so NEW_TASK is added.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        const val PACKAGENAME = "packageName"
        const val REMOTEAPK = "remoteAPK"
        const val APP_ID = "appId"
        const val DISNETWORK = "disNetwork"
        const val SPEEDHACK = "speedHack"
        const val GOOGLESERVICE = "googleService"
        const val NOADS = "noAds"
    }
}
