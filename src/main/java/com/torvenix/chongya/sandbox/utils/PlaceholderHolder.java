/*
 * Declares an empty final class with no members or behaviour.
 */
package com.torvenix.chongya.sandbox.utils;

public final class PlaceholderHolder {
}
