/*
 * Share content: a title and a link URL, both null by default.
 */
package com.torvenix.chongya.basecommons.bean

data class ShareEntity(
    var title: String? = null,
    var linkUrl: String? = null,
)
