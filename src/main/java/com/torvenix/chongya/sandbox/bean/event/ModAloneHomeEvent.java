package com.torvenix.chongya.sandbox.bean.event;

/**
 * 沙盒页通知首页重新绑定
 */
public class ModAloneHomeEvent {
}
