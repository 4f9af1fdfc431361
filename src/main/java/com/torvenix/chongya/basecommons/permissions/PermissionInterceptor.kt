package com.torvenix.chongya.basecommons.permissions

import com.hjq.permissions.IPermissionInterceptor

/**
 * 权限请求拦截器
 */
class PermissionInterceptor : IPermissionInterceptor
