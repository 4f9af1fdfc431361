package com.torvenix.downframework.data.entity;

/**
 * 远程32位沙盒安装成功
 */
public class InstallSandboxEvent {
}
