package com.torvenix.chongya.forum.bean

/**
 * A plain backend answer: its status and message.
 */
data class Message(
    var status: Int = 0,
    var msg: String? = null,
)
