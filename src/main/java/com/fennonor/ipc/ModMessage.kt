package com.fennonor.ipc

/**
 * 启动修复包时带给32位端的信息
 */
class ModMessage(
    var gamePackageName: String? = null,
    var token: String? = null,
    var statistics_no: String? = null,
    var adv_sourceType: Int = 0,
)
