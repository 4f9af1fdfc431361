package com.torvenix.downframework.data.entity;

/**
 * 应用已卸载，刷新列表
 */
public class UnInstallAppEvent {
}
