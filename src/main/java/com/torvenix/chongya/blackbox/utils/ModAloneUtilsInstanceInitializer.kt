/*
 * Function object that builds a new ModAloneUtils on each invocation.
 */
package com.torvenix.chongya.blackbox.utils

internal object ModAloneUtilsInstanceInitializer : () -> ModAloneUtils {

    override fun invoke() = ModAloneUtils()

}
