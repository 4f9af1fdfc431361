/*
 * A single shared zero-argument callback whose invoke performs no action.
 */
package com.torvenix.chongya.blackbox.view

object DialogHintShowNoopAction: () -> Unit {
    override fun invoke() {

    }
}
