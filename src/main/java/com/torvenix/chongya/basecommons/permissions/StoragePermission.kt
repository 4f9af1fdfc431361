/*
 * Requests write-external-storage permission through XXPermissions and routes the result to caller
 * lambdas via PermissionRequestCallback. Grant runs onGranted. An ordinary denial runs onDenied
 * and then shows a failure toast. A permanent denial shows a toast and opens the system permission
 * page without calling onDenied.
 */
package com.torvenix.chongya.basecommons.permissions

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.utils.ToastUtils

object StoragePermission {


    /*
    存储权限
     */

    fun getDenied(context: Context, onGranted: () -> Unit) = getDenied(context, onGranted, null)

    /**
     * The interceptor is attached before request, so it sees the request before the callback gets
     * the result.
     */
    fun getDenied(context: Context, onGranted: () -> Unit, onDenied: (() -> Unit)? = null) {
        XXPermissions.with(context).permission(Permission.WRITE_EXTERNAL_STORAGE).interceptor(PermissionInterceptor()).request(
            PermissionRequestCallback(onGranted, context, onDenied)
        )
    }

    class PermissionRequestCallback(
        private val onGranted: () -> Unit,
        private val context: Context,
        private val onDenied: (() -> Unit)?
    ) :
        OnPermissionCallback {

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            // doNotAskAgain means the system dialog will not appear again, so the user is sent to
            // settings instead.
            if (doNotAskAgain) {
                ToastUtils.show(
                    context.getString(R.string.common_permission_all_file_permanent_rejection)
                )
                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                XXPermissions.startPermissionActivity(context, permissions)
            } else {
                // onDenied runs before the toast; null skips it and only the toast shows.
                onDenied?.invoke()
                ToastUtils.show(context.getString(R.string.common_permission_all_file_fail))
            }
        }

        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            // Runs regardless of allGranted; only one permission is requested here.
            onGranted.invoke()
        }
    }

    /**
     * Checks the current state only and never shows a prompt.
     */
    fun isGranted(context: Context): Boolean {
        return XXPermissions.isGranted(context, Permission.WRITE_EXTERNAL_STORAGE)
    }
}
