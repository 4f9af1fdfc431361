/*
 * A game tag: an id, zero by default, and a nullable name.
 */
package com.torvenix.chongya.basecommons.bean

data class TagsEntity(
    var id: Int = 0,
    var name: String? = null,
)
