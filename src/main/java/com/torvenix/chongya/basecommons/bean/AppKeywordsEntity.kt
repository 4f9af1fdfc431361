/*
 * word is name as is; content is name but never null, empty when name is null.
 */
package com.torvenix.chongya.basecommons.bean

/**
 * A mod keyword of a game; screens read its text as name, word or content.
 */
data class AppKeywordsEntity(
    var id: Int = 0,
    var name: String? = null,
) {
    val word: String? get() = name
    val content: String get() = name ?: ""
}
