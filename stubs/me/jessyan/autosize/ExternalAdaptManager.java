// Stand-in for AndroidAutoSize (not served here): the library's list of classes that opt out of
// adaptation; the app opts none out, so it holds nothing.
package me.jessyan.autosize;

/**
 * Has no members here, unlike the library class, which has methods for listing classes to adapt or
 * skip.
 */
public class ExternalAdaptManager {
}
