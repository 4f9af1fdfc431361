package com.torvenix.chongya.sandbox.bean.event;

/**
 * obb 安装完成
 */
public class ModInstallObbEvent {
}
