/*
 * Compares the ModAloneUtils GMS flag with the virtual core's GMS check.
 */
package com.torvenix.chongya.blackbox.utils

import android.util.Log

import com.solrotro.virtualbox_core.VirtualCore

internal suspend inline fun ModAloneUtils.checkGoogleInstall() {
    val google = isInstallGms
    val gms = VirtualCore.getInstance().isInstallGms(0)
    Log.w("hermes", "google == $google , $gms")
    // Copies only when the core reports GMS installed but the flag does not.
    if (gms && !google) {
        googleCopySD()
    }
}
