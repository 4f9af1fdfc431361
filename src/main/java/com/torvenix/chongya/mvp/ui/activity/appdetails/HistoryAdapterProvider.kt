/*
 * A singleton factory that builds a new HistoryVersionsAdapter with the history-versions item
 * layout on each call.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import com.torvenix.chongya.R
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter

object HistoryAdapterProvider : () -> HistoryVersionsAdapter {
    override fun invoke(): HistoryVersionsAdapter {
        return HistoryVersionsAdapter(R.layout.item_history_versions_details)
    }
}
