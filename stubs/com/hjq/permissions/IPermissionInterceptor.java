package com.hjq.permissions;

/**
 * Stand-in for XXPermissions (not served here): a hook around a permission request. The stand-in
 * runs the request itself, so an interceptor adds nothing to it.
 */
public interface IPermissionInterceptor {
}
