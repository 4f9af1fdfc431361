/*
 * data() unwraps the content only at status 1; a missing status stays 0 and throws, while status 1
 * with no content returns null.
 */
package com.torvenix.chongya.basecommons.network

/**
 * The backend's answer: a status, a message and the content. Status 1 is success.
 */
open class ApiResponse<T> {
    var status: Int = 0
    var msg: String? = null
    var content: T? = null

    /**
     * The content of a successful answer; any other status throws [ApiException].
     */
    fun data(): T? {
        if (status != SUCCESS) throw ApiException(status, msg)
        return content
    }

    companion object {
        const val SUCCESS = 1
    }
}

/**
 * For example, status 2 with msg "bad" gives the message "status 2: bad".
 */
class ApiException(val status: Int, msg: String?) : RuntimeException("status $status: $msg")
