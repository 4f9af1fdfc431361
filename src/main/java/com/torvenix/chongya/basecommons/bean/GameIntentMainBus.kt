package com.torvenix.chongya.basecommons.bean

/**
 * Bus message asking the main screen to show a tab.
 */
data class GameIntentMainBus(val index: Int)
