/*
 * Each extension replaces the RecyclerView's layout manager with a new LinearLayoutManager in one
 * direction, with items in normal, non-reversed order.
 */
package com.torvenix.chongya.basecommons.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.vertical() {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
}

fun RecyclerView.horizontal() {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
}
