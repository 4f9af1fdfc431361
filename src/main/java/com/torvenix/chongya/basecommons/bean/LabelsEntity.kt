/*
 * A game label: an id, a name and an enableClick flag, false by default.
 */
package com.torvenix.chongya.basecommons.bean

data class LabelsEntity(
    var id: Int = 0,
    var name: String? = null,
    var enableClick: Boolean = false,
)
