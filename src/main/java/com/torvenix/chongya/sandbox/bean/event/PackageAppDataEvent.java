/*
 * Event holding the sandbox app list. The list reference is stored as given and stays publicly
 * writable.
 */
package com.torvenix.chongya.sandbox.bean.event;

import com.solrotro.virtualbox_core.bean.PackageAppData;

import java.util.List;

/**
 * 沙盒应用列表已更新
 */
public class PackageAppDataEvent {
    public List<PackageAppData> appDataList;

    public PackageAppDataEvent(List<PackageAppData> appDataList) {
        this.appDataList = appDataList;
    }
}
