package com.torvenix.chongya.bean.config

/**
 * An entry of the common_data_configuration switch: a code and the data set it names.
 */
data class AppConfigEntity(
    var code: String? = null,
    var dataId: Int = 0,
)
