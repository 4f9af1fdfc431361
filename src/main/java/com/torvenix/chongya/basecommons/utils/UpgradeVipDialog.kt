/*
 * Builds the upgrade-membership dialog. The nested Builder stores optional content and two click
 * listeners through chained setters, then create() inflates the layout and fills only the sections
 * whose setter was called. An empty icon or nickname falls back to the cached system user. Setters
 * must run before create() for their sections and listeners to be applied.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.download.utils.SystemUserCache

/**
 * 升级会员弹窗
 */
class UpgradeVipDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {


    class Builder(private val mContext: Context) {
        /**
         * The four flags start false and only a setter sets them to true, even when it is passed
         * null; create() never resets them, and it skips unflagged sections rather than hiding
         * their views.
         */
        private var mUserIconVisible: Boolean = false
        private var mTvUserNameVisible: Boolean = false
        private var mTvCumulativeRechargeVisible: Boolean = false
        private var mTvUpgradeInstructionsVisible: Boolean = false

        private var mUserIcon: String? = null
        private var mTvNikeName: String? = null
        /**
         * Stored as Spanned so styled text, such as a highlighted amount, reaches the TextView
         * intact.
         */
        private var mTvCumulativeRecharge: Spanned? = null
        private var mTvUpgradeInstructions: String? = null

        /**
         * Kept as properties, not copied into the views, so the click lambdas read their current
         * value when tapped.
         */
        private var mRechargeListener: DialogInterface.OnClickListener? = null
        private var mCancelRechargeListener: DialogInterface.OnClickListener? = null

        fun create(): UpgradeVipDialog {
            val inflater = LayoutInflater.from(mContext)
            val dialog = UpgradeVipDialog(
                mContext,
                R.style.BMDialog
            )
            val view = inflater.inflate(R.layout.dialog_upgrade_vip, null)
            dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            //用户图像
            if (mUserIconVisible) {
                val ivUserIcon = view.findViewById<ImageView>(R.id.iv_user_icon)
                // TextUtils.isEmpty treats both null and "" as empty, so setUserIcon("") still
                // falls through to the cached head portrait.
                if (!TextUtils.isEmpty(mUserIcon)) ImageDisplay.displayCircleImage(
                    mContext,
                    mUserIcon,
                    ivUserIcon,
                    R.drawable.weidenglu_touxiang
                )
                else {
                    // If the system user cache returns null, the safe call passes null as the
                    // portrait and display is left to ImageDisplay.
                    ImageDisplay.displayCircleHeadPortrait(mContext, SystemUserCache.getSystemUserCache()?.getHeadPortrait(), ivUserIcon)
                }
            }
            //用户昵称
            if (mTvUserNameVisible) {
                val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
                // Same fallback as the icon. With no cached user, the text becomes null and the
                // TextView shows nothing.
                if (TextUtils.isEmpty(mTvNikeName)) {
                    tvUserName.text = SystemUserCache.getSystemUserCache()?.userName
                } else {
                    tvUserName.text = mTvNikeName
                }
            }
            //累计充值
            if (mTvCumulativeRechargeVisible) {
                val tvCumulativeRecharge = view.findViewById<TextView>(R.id.tv_cumulative_recharge)
                // A null Spanned set through the setter clears whatever text the layout had in
                // this view.
                tvCumulativeRecharge.text = mTvCumulativeRecharge
            }
            //升级说明
            if (mTvUpgradeInstructionsVisible) {
                val tvUpgradeInstructions = view.findViewById<TextView>(R.id.tv_upgrade_instructions)
                tvUpgradeInstructions.text = mTvUpgradeInstructions
            }

            //去充值处理
            if (mRechargeListener != null){
                val tvRecharge = view.findViewById<TextView>(R.id.tv_recharge)
                tvRecharge.setOnClickListener {
                    // Both buttons report DialogInterface.BUTTON3, so the dialog argument, not the
                    // button code, is what a shared listener can rely on.
                    mRechargeListener?.onClick(dialog, DialogInterface.BUTTON3)
                }
            }

            //关闭弹窗处理
            if (mCancelRechargeListener!=null){
                val ivCancelRecharge = view.findViewById<ImageView>(R.id.iv_cancel_recharge)
                ivCancelRecharge.setOnClickListener {
                    mCancelRechargeListener?.onClick(dialog, DialogInterface.BUTTON3)
                }
            }
            // Reuses the LayoutParams given to the view by the earlier addContentView call,
            // keeping full width and wrapped height.
            dialog.setContentView(view, view.layoutParams)
            return dialog
        }


        /**
         * 设置用户图标
         */
        fun setUserIcon(userIcon: String?): Builder {
            mUserIcon = userIcon
            // Marks the icon section for filling even when userIcon is null, which then selects
            // the cached-portrait fallback.
            mUserIconVisible = true
            return this
        }

        /**
         * 设置用户昵称
         */
        fun setUserName(tvNikeName: String?): Builder {
            mTvNikeName = tvNikeName
            mTvUserNameVisible = true
            return this
        }

        /**
         * 设置累计充值
         */
        fun setCumulativeRecharge(tvCumulativeRecharge: Spanned?): Builder {
            mTvCumulativeRecharge = tvCumulativeRecharge
            mTvCumulativeRechargeVisible = true
            return this
        }
        /**
         * 设置升级说明
         */
        fun setUpgradeInstructions(tvUpgradeInstructions: String?): Builder {
            mTvUpgradeInstructions = tvUpgradeInstructions
            mTvUpgradeInstructionsVisible = true
            return this
        }


        /**
         * 设置去充值点击事件
         */
        fun setRechargeListener(rechargeListener: DialogInterface.OnClickListener?): Builder {
            // Passing null here means create() attaches no click handler to the recharge view.
            mRechargeListener = rechargeListener
            return this
        }
        /**
         * 设置关闭点击事件
         */
        fun setCancelRechargeListener(cancelRechargeListener: DialogInterface.OnClickListener?): Builder {
            mCancelRechargeListener = cancelRechargeListener
            return this
        }


    }
}
