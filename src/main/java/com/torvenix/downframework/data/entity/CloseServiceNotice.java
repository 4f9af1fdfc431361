package com.torvenix.downframework.data.entity;

/**
 * 关闭下载服务
 */
public class CloseServiceNotice {
}
