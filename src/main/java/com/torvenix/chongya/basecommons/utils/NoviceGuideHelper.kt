package com.torvenix.chongya.basecommons.utils

import android.content.Context

object NoviceGuideHelper {

    private const val PREFERENCE_NOVICE_GUIDE_NAME = "mod_novice_guide"

    var KEY_TAB_BLACK_BOX = "tab_black_box"

    var KEY_BLACK_BOX_ADD_GAME_AND_DESKTOP_SHORTCUT = "black_box_add_game_and_desktop_shortcut"


    private var showGuides = LinkedHashMap<String, Boolean>()


    /**
     * Returns whether the guide for [key] was already shown, and records it as shown
     * the first time it is queried in this process.
     */
    fun isShowGuide(context: Context, key: String): Boolean {
        if (showGuides.containsKey(key)) {
            return showGuides[key] ?: false
        }
        val value = SpUtils.getBooleanSharePreference(
            context,
            PREFERENCE_NOVICE_GUIDE_NAME,
            key
        )
        // Cached as true whatever was read, so only the first query per key in a process can
        // return false; later queries skip the preference file.
        showGuides[key] = true
        // Written only when still unset, so repeat first-time reads cause no redundant write.
        if (!value) {
            SpUtils.setBooleanSharePreference(context, PREFERENCE_NOVICE_GUIDE_NAME, key, true)
        }
        return value
    }

}
