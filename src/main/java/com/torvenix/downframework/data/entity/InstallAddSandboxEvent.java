/*
 * Carries a single package name in a public field set by the constructor.
 */
package com.torvenix.downframework.data.entity;

/**
 * 安装完成，加入沙盒
 */
public class InstallAddSandboxEvent {
    public String pkg;

    public InstallAddSandboxEvent(String pkg) {
        this.pkg = pkg;
    }
}
