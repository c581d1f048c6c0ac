/*
 * Feeds push messages to the messaging service as intents and checks the lines it logs under the
 * FCM Service tag.
 */
package com.belmevex.transportation_webview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belmevex.transportation_webview.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private List<String> deliver(Intent message) {
        ShadowLog.clear();
        // startCommand calls onStartCommand with flags 0 and start id 1, delivering the intent as
        // the message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCM Service")) {
            lines.add(item.msg);
        }
        // The first logged line is dropped so only later lines are compared. With no lines at all,
        // subList(1, 0) throws IndexOutOfBoundsException.
        return lines.subList(1, lines.size());
    }

    @Test
    public void logsNotificationBodyOrElseDataMessage() {
        Intent notification = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender-1").putExtra("gcm.notification.body", "Truck arrived")
                .putExtra("title", "Delivery");
        assertEquals(Arrays.asList("From: sender-1", "Notification Message Body: Truck arrived", "Notification Title: Delivery"),
                deliver(notification));

        // Without the notification-body extra there is no notification, so the expected body comes
        // from the data's message entry, logged in the same format.
        Intent data = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender-2").putExtra("message", "Route changed").putExtra("title", "Route");
        assertEquals(Arrays.asList("From: sender-2", "Notification Message Body: Route changed", "Notification Title: Route"),
                deliver(data));
    }
}
