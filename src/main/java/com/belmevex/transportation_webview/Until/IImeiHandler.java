/*
 * Callback that receives a device identifier once it has been read.
 */
package com.belmevex.transportation_webview.Until;

public interface IImeiHandler {
    void onSuccess(String imei);
}
