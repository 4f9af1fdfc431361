/*
 * Relative guide built with Gravity.BOTTOM and 0 for the given guide type. Its onLayoutInflated
 * override is empty, so inflation adds no extra setup.
 */
package com.torvenix.chongya.blackbox.view

import android.view.Gravity
import android.view.View
import com.torvenix.chongya.basecommons.weight.guild.core.Controller
import com.torvenix.chongya.basecommons.weight.guild.model.RelativeGuide

class InitGuideOptionsMod(guideType: Int) : RelativeGuide(guideType, Gravity.BOTTOM, 0) {

    override fun onLayoutInflated(view: View, controller: Controller) {
    }
}
