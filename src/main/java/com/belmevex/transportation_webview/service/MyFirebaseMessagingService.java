/*
 * Receives push messages and only logs their sender, a body and the data title.
 */
package com.belmevex.transportation_webview.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "RemoteMessage: " + remoteMessage);
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // The body comes from the notification, else from data "message", else from data "body",
        // which logs "null" when absent; a data-only {"body":"Hi"} logs Hi.
        Log.e(TAG, "Notification Message Body: " + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody()
                : remoteMessage.getData().get("message") != null  ? remoteMessage.getData().get("message") : remoteMessage.getData().get("body") )  );
        Log.e(TAG, "Notification Title: " + remoteMessage.getData().get("title"));
    }
}
