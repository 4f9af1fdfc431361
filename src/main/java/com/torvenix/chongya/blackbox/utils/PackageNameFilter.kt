/*
 * Predicate that is true when the string appears in the list it holds.
 */
package com.torvenix.chongya.blackbox.utils

internal class PackageNameFilter(private val packageName: MutableList<String>) : (String) -> Boolean {

    override fun invoke(s: String) = packageName.contains(s)

}
