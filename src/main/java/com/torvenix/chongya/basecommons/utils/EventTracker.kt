/*
 * Keeps event data per tracker instance in one string-keyed map; put adds an entry and returns the
 * same tracker so calls chain.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context

class EventTracker(context: Context) {
	private val context = context
	private val map = HashMap<String, Any>()

    fun put(key: String, `val`: Any): EventTracker {
		this.map[key] = `val`
		return this
	}

	/**
	 * Writes into the same map as put, so an eventId equal to an earlier put key replaces that
	 * key's value.
	 */
	fun onEvent(eventId: String, label: String) {
        this.map[eventId] = label
    }

	fun onEvent() {
	}

	companion object {
		@JvmStatic
        fun onEvent(context: Context?, eventId: String?, label: String?) {
			if (context != null && eventId != null && label != null) {
                HashMap<String, String>().put(eventId, label)
            }
		}

		@JvmStatic
        fun onEvent(context: Context?, eventId: String?) {
        }

        fun onPageStart(context: Context?, pageID: String?) {
        }

        fun onPageEnd(context: Context?, pageID: String?) {
        }
	}
}
