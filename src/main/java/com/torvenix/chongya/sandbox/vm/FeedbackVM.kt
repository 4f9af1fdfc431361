/*
 * ViewModel for a feedback form. opinion and telPhone hold the input, submit checks it and builds
 * the request map, and userReport sends the map through SandboxRepo. showProgress fires just
 * before sending. mUserReportSuccess then gets true for each emitted result, or false when the
 * flow fails, for the screen to observe.
 */
package com.torvenix.chongya.sandbox.vm

import android.app.Application
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.basecommons.utils.SystemUtil
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.sandbox.repo.SandboxRepo

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class FeedbackVM : BaseViewModel() {
    val context: Application = BaseApplication.getBaseApplication()
    val opinion = MutableLiveData<String>()
    val telPhone = MutableLiveData<String>()
    val showProgress = MutableLiveData<Unit>()
    val mUserReportSuccess = MutableLiveData<Boolean>()

    fun submit(@Suppress("UNUSED_PARAMETER") view: View) {
        // A null or empty opinion stops here after a toast, with no progress signal and no
        // request.
        if (TextUtils.isEmpty(opinion.value)) {
            ToastUtils.show(context, "请描述您想要反馈的问题详情~")
            return
        }
        // The public parameter map is extended with the feedback fields. targetId is fixed to "0",
        // and a null reason or contact is sent as an empty string.
        val map = CommonParams.getPublicParamsString(context)
        map["systemModule"] = "FEEDBACK"
        map["targetId"] = "0"
        map["reason"] = opinion.value ?: ""
        map["contact"] = telPhone.value ?: ""
        map["equipmentModel"] = SystemUtil.getSystemModel()
        map["equipmentVersion"] = SystemUtil.getSystemVersion()
        showProgress.postValue(Unit)
        userReport(map)
    }

    fun userReport(params: Map<String, String>) {
        // The request runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            SandboxRepo
                .userReport(params)
                .catch {
                    handlerError(it)
                    mUserReportSuccess.postValue(false)
                }
                .collect {
                    mUserReportSuccess.postValue(true)
                }
        }
    }

}
