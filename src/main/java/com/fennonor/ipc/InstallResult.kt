package com.fennonor.ipc

/**
 * 32位端安装/卸载结果
 */
class InstallResult(
    var packageName: String? = null,
    var success: Boolean = false,
)
