package com.torvenix.chongya.sandbox.bean

/**
 * An entry of the settings menu.
 */
data class ModMorePopBean(
    val iconRes: Int,
    val title: String,
    val redDot: Boolean,
)
