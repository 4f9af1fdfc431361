package com.torvenix.downframework.data.entity;

/**
 * 32位沙盒已卸载
 */
public class UnSandboxEvent {
}
