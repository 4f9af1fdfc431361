package com.fennonor.ipc

/**
 * 修复包应用信息，32位端与主端共用
 */
class ModAppInfo(
    var packageName: String = "",
    var name: String? = null,
)
