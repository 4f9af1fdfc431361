/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.torvenix.chongya.mvp.ui.activity;

public final class ActivityPlaceholder {
}
