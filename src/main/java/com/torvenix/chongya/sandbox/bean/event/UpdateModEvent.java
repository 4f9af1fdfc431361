package com.torvenix.chongya.sandbox.bean.event;

/**
 * 有更新的 mod 应用
 */
public class UpdateModEvent {
}
