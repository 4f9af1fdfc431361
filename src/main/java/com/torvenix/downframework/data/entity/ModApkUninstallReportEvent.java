/*
 * Event payload pairing a string app id with the removed package's name.
 */
package com.torvenix.downframework.data.entity;

/**
 * mod 应用卸载上报
 */
public class ModApkUninstallReportEvent {
    public String appId;
    public String pkg;

    public ModApkUninstallReportEvent(String appId, String pkg) {
        this.appId = appId;
        this.pkg = pkg;
    }
}
