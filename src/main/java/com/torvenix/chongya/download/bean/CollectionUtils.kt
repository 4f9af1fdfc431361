/*
 * Gives Java callers the static pair isEmpty and isNotEmpty. Any type the when does not list, such
 * as an IntArray or a number, counts as not empty.
 */
package com.torvenix.chongya.download.bean

/**
 * 判空：集合、Map、字符串按内容，其余对象按是否为 null
 */
class CollectionUtils {
    companion object {
        @JvmStatic
        fun isEmpty(obj: Any?): Boolean = when (obj) {
            null -> true
            is Collection<*> -> obj.isEmpty()
            is Map<*, *> -> obj.isEmpty()
            is CharSequence -> obj.isEmpty()
            is Array<*> -> obj.isEmpty()
            else -> false
        }

        @JvmStatic
        fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
    }
}
