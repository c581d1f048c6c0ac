/*
 * Fetches the device's push token on the service's worker thread and stores it in the static
 * global data.
 */
package com.belmevex.transportation_webview.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevex.transportation_webview.global.GlobalData;
import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The name given here labels the worker thread.
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GlobalData.setFcmToken(FirebaseInstanceId.getInstance().getToken());
    }
}
