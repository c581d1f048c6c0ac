/*
 * Process-wide static holders for the IMEI and the push token, read by the JS bridge; both start
 * empty, and the setters replace them with no checks.
 */
package com.belmevex.transportation_webview.global;

public class GlobalData {
    public static String FCM_TOKEN = "";
    public static String IMEI = "";


    public static String getFcmToken() {
        return FCM_TOKEN;
    }

    public static void setFcmToken(String fcmToken) {
        FCM_TOKEN = fcmToken;
    }

    public static String getIMEI() {
        return IMEI;
    }

    public static void setIMEI(String imei) {
        IMEI = imei;
    }
}
