package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.bean.ApplicationMarketEntity
import com.torvenix.chongya.basecommons.bean.GameIntentMainBus
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.download.bean.CollectionUtils
import com.torvenix.chongya.download.utils.DataCache
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.download.utils.SystemUserCache
import constants.AppConstants
import event.MiniGamePageEvent
import org.greenrobot.eventbus.EventBus

object PageJumpUtils {

    /**
     * @param context 上下文
     * @param url     跳转参数
     */
    @JvmStatic
    fun jumpToPage(context: Context?, url: String?, bundle: Bundle?) {
        // A null context or an empty URL ends the call silently, with no toast or fallback to the
        // browser.
        if (null == context) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        //如果跳转地址以bm://开头则是应用内部跳转,否则走外部默认浏览器打开
        if (url?.startsWith("bm://") == true) {
            // The caller's bundle, when given, is filled in place, so the same object carries both
            // the caller's extras and the URL parameters.
            val bundles = parseJumpParams(url, bundle)
            if (bundles.containsKey("appId") && TextUtils.isEmpty(bundles.getString("appId"))) {
                return
            }
            //dataId不为空时转为int类型重新存入
            if (bundles.containsKey("dataId")) {
                val dataId = bundles.getString("dataId")
                if (!TextUtils.isEmpty(dataId)) {
                    bundles.putInt("dataId", DownloadUtils.getStringToInt(dataId,0))
                }
            }
            val jumpUrl = url.split("?").toTypedArray()[0]
            val type = jumpUrl.split("//").toTypedArray()[1]
            parseJumpIntent(context, type, bundles)
        } else if (url != null) {
            goWebView(context, url)
        }
    }

    /**
     * Splits the text after the first "?" on "&" and each pair on "=". Only the first two pieces
     * are used, so "a=b=c" stores "b", and a piece with no "=" is skipped. URL values overwrite
     * same-named keys already in the bundle, and every value is stored as a String.
     */
    fun parseJumpParams(jumpUrl: String, bundle: Bundle?): Bundle {
        val params = bundle ?: Bundle()
        var params_list = arrayOf<String>()
        if (jumpUrl.contains("?")) {
            params_list = jumpUrl.split("?").toTypedArray()[1].split("&").toTypedArray()
        }
        for (param in params_list) {
            param.split("=").toTypedArray().also {
                // A pair is dropped only when the key is "appId" and the value is the literal
                // "null". Any other key keeps a "null" value.
                if (it.size > 1 && (!TextUtils.equals("appId", it[0]) || !TextUtils.equals("null", it[1])))
                    params.putString(it[0], it[1])
            }
        }
        return params
    }

    /**
     * Each case either opens a screen with the whole bundle or first adds or converts keys that
     * the target reads. Several types share one destination. Unknown types show a toast.
     */
    fun parseJumpIntent(
        context: Context,
        type: String?,
        bundle: Bundle
    ) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        when (type) {
            "page.vip.center", "vip.privilege" -> {
                var systemUserCache = SystemUserCache.systemUserCache
                // A null user cache makes the subject null, which falls to else. Only discountPlan
                // 0 opens the older VIP center.
                when(systemUserCache?.discountPlan){
                    0 -> {
                        ArouterUtils.byPathParams(bundle, "/userCenter/VipCenterActivity")
                    }
                    else -> {
                        ArouterUtils.byPathParams(bundle, "/userCenter/NewVipUserCenterActivity")
                    }
                }
            }
            "page.new.vip.center" ->ArouterUtils.byPathParams(bundle, "/userCenter/NewVipUserCenterActivity")
            "invitation.friends", "page.invitation" ->
                ArouterUtils.byPathParams(bundle, "/userCenter/InvitingFriendsActivity")
            "page.new.game.publish" -> {
                // Only this alias sets the title. "page.newGamePublish" opens the same activity
                // with whatever title the URL supplied.
                bundle.putString("title", "新游预约")
                ArouterUtils.byPathParams(bundle, "/appCenter/NewGameActivity")
            }
            "page.newGamePublish" ->ArouterUtils.byPathParams(bundle, "/appCenter/NewGameActivity")
            "app.details", "page.game.detail", "h5app.details" ->{
                // The H5 variant reuses the native detail screen and differs only by this extra
                // marker key.
                if ("h5app.details" == type)
                    bundle.putString("h5_game_page", "h5_game_page")
                try {
                    // The activity is looked up by class name at runtime. If it is not found, the
                    // stack trace is printed and nothing opens.
                    val aClass = Class.forName("com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity")
                    val intent = Intent(context, aClass)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            "app.comments.details" ->{
                // The comment id arrives as the String "bmCommentId" and is copied into the Int
                // key "commentId", with -1 passed as the fallback.
                if (bundle.containsKey("bmCommentId")) {
                    bundle.putInt("commentId",
                        DownloadUtils.getStringToInt( bundle.getString("bmCommentId"),-1))
                }
                ArouterUtils.byPathParams(bundle, "/appCenter/CommentDetailsActivity")
            }
            "page.special.list" ->ArouterUtils.byPathParams(bundle, "/appCenter/AllTopicsActivity")
            "page.tab", "page.multi.tab" ->if (bundle.containsKey("title") && "游戏分类" == bundle.getString("title")) {
                ArouterUtils.byPathParams(bundle, "/appCenter/GameClassifyActivity")
            } else {
                if ("榜单".contains(bundle.getString("title") ?: ""))
                    ArouterUtils.byPathParams(bundle, "/appCenter/GameRankActivity")
                else ArouterUtils.byPathParams(bundle,
                    "/appCenter/AppCommonIndicatorActivity")
            }
            "page.newTab" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/ThreeLevelClassificationActivity")
            "page.appH5gameHome" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/H5GameHomePageActivity")
            "page.category" ->ArouterUtils.byPathParams(bundle, "/appCenter/BmMoreActivity")
            "page.special.details" -> ArouterUtils.byPathParams(bundle,
                "/appCenter/ThematicDetailsActivity")
            "rebate.application.list" ->if (SpUtils.getBoolean("rebate_application_switch")) {
                ArouterUtils.byPath("/userCenter/RebateActivity")
            } else {
                ArouterUtils.byPath("/userCenter/RebateOldActivity")
            }
            "rebate.application.home" ->if (SpUtils.getBoolean("rebate_application_switch")) {
                ArouterUtils.byPathParams(bundle, "/userCenter/RebateActivity")
            } else {
                ArouterUtils.byPathParams(bundle, "/userCenter/RebateOldActivity")
            }
            "favorable.comment.encouragement" -> {
                // Ignores the bundle and opens the app's page in the first installed market from
                // the cached list.
                goMarket(context)
            }
            "page.recharge" ->ArouterUtils.byPathParams(bundle, "/userCenter/BmRechargeActivity")
            "page.my.bmb" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/MyEightGateCoinActivity")
            "account.goods.detail" -> {
                // Marks the goods detail screen as opened through this jump path. The other
                // transaction types pass only the URL parameters.
                bundle.putBoolean("system", true)
                ArouterUtils.byPathParams(bundle,
                    "/transaction/CommodityDetailsActivity")
            }
            "account.order.detail" ->ArouterUtils.byPathParams(bundle,
                "/transaction/TransactionDetailsActivity")
            "goods.treasure.detail" ->ArouterUtils.byPathParams(bundle,
                "/transaction/TakeTreasureDetailActivity")
            "page.task.home" ->ArouterUtils.byPathParams(bundle, "/userCenter/EarnBeansCenterActivity")
            "rebate.giftCode" -> {
                ArouterUtils.byPathParams(bundle,
                    "/userCenter/RebateGiftCodeActivity")
            }
            "page.user.info" ->ArouterUtils.byPathParams(bundle, "/userCenter/UserInfoActivity")
            "page.user.username.modify" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/UserInfoActivity")
            "page.user.phone.bind" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/BindTelActivity")
            "page.user.bill" ->ArouterUtils.byPathParams(bundle, "/appCenter/MyBillActivity")
            "page.user.game" ->ArouterUtils.byPathParams(bundle, "/appCenter/MyGameActivity")
            "page.user.gift" ->ArouterUtils.byPathParams(bundle, "/appCenter/MyGiftActivity")
            "page.gameArchiveList" ->ArouterUtils.byPathParams(bundle,
                "/modManager/CloudFileListActivity")
            "page.game.share" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/SharingApplicationActivity")
            "page.playerArchiveDetails" ->ArouterUtils.byPathParams(bundle,
                "/modManager/ArchiveDetailsActivity")
            "page.openService" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/OpenServiceActivity")
            "card.voucher" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/CouponPackageActivity")
            "page.playerArchiveList" ->ArouterUtils.byPathParams(bundle,
                "/modManager/PlayerArchiveActivity")
            "user.points" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/MyAssetsActivity")
            "achievement.center" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/LeadingTheWayActivity")
            "page.singleGame" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/OfficialStandAloneActivity")
            "page.user.avatar.upload" ->
                ArouterUtils.byPathParams(bundle, "/userCenter/UserInfoActivity")
            "qq.customer.open" -> {
                // Nothing happens unless the QQ key is present. A present key with a null value
                // uses the literal fallback number.
                if (bundle.containsKey(AppConstants.TYPE_QQ)) {
                    val qq = bundle.getString(AppConstants.TYPE_QQ)
                    QqUtils.addQQFriend(context, qq ?: "123456789")
                }
            }
            "page.user.realName" -> {
                // The real-name screen always receives the module code. It receives
                // authentication_type only when SystemUserCache holds a value.
                bundle.putString("moduleCode", "common_real_name_type")
                val commonRealNameType = SystemUserCache.commonRealNameType
                if (commonRealNameType != null) {
                    bundle.putInt("authentication_type", commonRealNameType)
                }
                ArouterUtils.byPathParams(bundle,
                    "/userCenter/RealNameActivity")
            }
            "page.miniGamePage" -> EventBus.getDefault().post(MiniGamePageEvent())
            "page.video.home" -> EventBus.getDefault().post(GameIntentMainBus(0))
            "video.play.comment" -> {
                // The same activity serves both types. This flag is the only difference and makes
                // it open with the comment panel raised.
                bundle.putBoolean("pullUpComment", true)
                ArouterUtils.byPathParams(bundle,
                    "/gameVideo/VideoFromCommentActivity")
            }
            "video.play" ->ArouterUtils.byPathParams(bundle,
                "/gameVideo/VideoFromCommentActivity")
            "page.video.publish" -> {
                val systemUserCache = SystemUserCache.systemUserCache
                // Without a bound phone number, a two-button dialog is shown instead. With one,
                // the per-user "is_exam" cache entry chooses the screen: empty leads to the web
                // page, present leads to the release screen.
                if (!TextUtils.isEmpty(systemUserCache?.tel)){
                    if (TextUtils.isEmpty(DataCache.get(context)
                            .getAsString("is_exam" + SystemUserCache.systemUserCache?.id))
                    ) {
                        ArouterUtils.byPathParams(bundle, "/gameVideo/GVWebViewActivity")
                    } else {
                        ArouterUtils.byPathParams(bundle, "/gameVideo/VideoReleaseActivity")
                    }
                }else{
                    val info = "发布视频需要绑定手机号，以便在视频出现问题时核实角色信息。"
                    val dialog = DialogUtils.getDialogTwoBtn(
                        context,
                        info,
                        "取消",
                        "立即绑定",
                        PhoneBindDialogListener()
                    )
                    dialog.show()
                }
            }
            "video.my.fans" ->
                ArouterUtils.byPathParams(bundle,
                    "/gameVideo/MyFansActivity")
            "notice.details" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/GoodGamePushActivity")
            "message.sub.list" ->ArouterUtils.byPathParams(bundle,
                "/userCenter/MsgSubListActivity")
            "page.activity" ->ArouterUtils.byPathParams(bundle,
                "/appCenter/ActivityCenter")
            "gift.detail" -> {
                // Sets "type" to true, which the gift detail screen reads on this path.
                bundle.putBoolean("type", true)
                ArouterUtils.byPathParams(bundle, "/appCenter/GiftDetailsActivity")
            }
            "page.my.share.archive" ->ArouterUtils.byPathParams(bundle,
                "/modManager/MyCloudFileShareActivity")
            else ->ToastUtils.show(context,"This redirect page does not exist.")
        }
    }

    /**
     * A null context does nothing. The chooser opens only when some installed app can handle
     * ACTION_VIEW for the parsed URI; otherwise a toast appears.
     */
    fun goWebView(context: Context?, jumpUrl: String) {
        if (context != null){
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(jumpUrl)
            if (intent.resolveActivity(context.packageManager) != null) {
                intent.resolveActivity(context.packageManager)
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
            } else {
                ToastUtils.show("链接错误或无浏览器")
            }
        }
    }


    private fun goMarket(
        packageName: String?,
        marketPackageName: String?, context: Context
    ) {
        try {
            val uri = Uri.parse("market://details?id=" + packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(marketPackageName)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showSingleToast(context, "您的手机没有安装Android应用市场")
        }
    }


    /**
     * Subclassing TypeToken keeps the generic List type at runtime so Gson can deserialize the
     * cached JSON array into entities.
     */
    class MarketListTypeToken : TypeToken<List<ApplicationMarketEntity?>?>()


    /**
     * The "market_list" JSON comes from DataCache. A missing entry or an empty list returns with
     * no toast.
     */
    private fun goMarket(context: Context) {
        if (DataCache.get(context).getAsString("market_list")==null){
            return
        }
        val list = Gson().fromJson<List<ApplicationMarketEntity>>(
            DataCache.get(context).getAsString("market_list"),
            MarketListTypeToken().type
        )
        if (CollectionUtils.isEmpty(list)) return
        //获取手机已安装的应用
        val packageManager = context.packageManager
        val pInfo = packageManager.getInstalledPackages(0)
        //遍历所有市场
        for (entity in list) {
            for (packageInfo in pInfo) {
                if (TextUtils.equals(entity.storePackageName,packageInfo.packageName)) {
                    goMarket(entity.bamenPackageName, entity.storePackageName, context)
                    return
                }
            }
        }
        ToastUtils.showSingleToast(context, "您的手机没有安装Android应用市场")
    }


    /**
     * Resolves the main activity by class name at runtime. If the class is missing, only a stack
     * trace is printed.
     */
    fun goMainActivity(context: Context) {
        val cls: Class<*>
        try {
            cls =
                Class.forName("com.torvenix.chongya.mvp.ui.activity.MainActivity")
            val intent = Intent(context, cls)
            context.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Used by the phone-bind dialog for video publishing. Only the right button posts
     * GameIntentMainBus(1); the left button does nothing in this listener.
     */
    class PhoneBindDialogListener : BmCommonDialog.DialogButtonClickListener {
        override fun onViewClick(dialog: BmCommonDialog?, which: Int) {
            if (which == BmCommonDialog.BUTTON_RIGHT) {
                EventBus.getDefault().post(GameIntentMainBus(1))
            }
        }

    }


}
