package com.torvenix.connectdevice.bean;

/**
 * One refresh of the connected-device data, passed to RefreshDataListener.
 */
public class ConnectDataBean {
}
