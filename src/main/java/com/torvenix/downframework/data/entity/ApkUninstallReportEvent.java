/*
 * Event payload carrying the package name of an uninstalled app.
 */
package com.torvenix.downframework.data.entity;

/**
 * 应用卸载上报
 */
public class ApkUninstallReportEvent {
    public String pkg;

    public ApkUninstallReportEvent(String pkg) {
        this.pkg = pkg;
    }
}
