/*
 * Makes a span of text open NativeWebViewActivity when tapped, passing "url" and "title" extras
 * chosen by status, and draws the span without an underline.
 */
package com.torvenix.chongya.weight

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.utils.AppInfo
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity

class AgreementSpan(private val status: Int, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(context, NativeWebViewActivity::class.java)
        // Status 0 sends the user agreement and 1 the privacy agreement; any other value starts
        // the activity with no extras.
        if (status == 0) {
            intent.putExtra(
                "url",
                AppInfo.getUserAgreement(context)
            )
            intent.putExtra("title", context.getString(R.string.about_user))
        } else if (status == 1) {
            intent.putExtra("title", context.getString(R.string.abouthint))
            intent.putExtra(
                "url",
                AppInfo.getPrivacyAgreement(context)
            )
        }
        context.startActivity(intent)
    }

    /**
     * Super is not called, so only the underline is turned off and no link colour is applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
