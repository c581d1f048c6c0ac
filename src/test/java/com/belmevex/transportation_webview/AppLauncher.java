/*
 * Runs the main screen through its start-up lifecycle under Robolectric and prints what a user
 * would end up seeing. That is either the loaded page with the data its script bridge hands the
 * page, or the warning dialog shown instead.
 */
package com.belmevex.transportation_webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.belmevex.transportation_webview.service.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as Android's launcher would, under Robolectric: mvn test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records services started with startService and does not run them, so
        // null means start-up requested none.
        Intent service = shadowOf(activity).getNextStartedService();
        if (service != null) {
            // Running the registration by hand stores the push token before the bridge data is
            // printed.
            Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        }
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
        if (webView.getLastLoadedUrl() != null) {
            System.out.println("Loaded URL: " + webView.getLastLoadedUrl());
            System.out.println("Android.getData(): " + ((SendToJS) webView.getJavascriptInterface("Android")).getData());
        } else {
            // With no page loaded, start-up is expected to have shown a dialog; its title and
            // message are printed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }
}
