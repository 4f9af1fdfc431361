/*
 * Binder callback interface carrying one string key and one string value per call; calls may throw
 * RemoteException.
 */
package com.fennonor.aidl;

/**
 * The interface of IResultListener.aidl. Nothing here implements it or receives it over a binder,
 * so the generated Stub and Proxy are left out.
 */
public interface IResultListener extends android.os.IInterface {

    void netDataCallBack(String key, String value) throws android.os.RemoteException;
}
