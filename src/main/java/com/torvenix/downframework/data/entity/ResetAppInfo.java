/*
 * Holds only a private id, with no accessors or constructor arguments.
 */
package com.torvenix.downframework.data.entity;

/**
 * 重置下载地址的应用记录（数据库表）
 */
public class ResetAppInfo {
    private long id;
}
