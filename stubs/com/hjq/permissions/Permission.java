/*
 * Holds a single permission name, whereas the XXPermissions Permission class defines names for
 * many permissions.
 */
package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions (not served here): the permission names the app asks for.
 */
public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
