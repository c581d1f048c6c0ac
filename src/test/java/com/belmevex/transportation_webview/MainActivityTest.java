/*
 * Drives the main screen under Robolectric and checks it from outside. Online, it should load the
 * portal, set up the script bridge and start push-token registration. Offline, it should show a
 * non-cancelable warning with a retry loop. The tests also cover which links stay in the WebView,
 * and how the phone-state permission and its explanation dialog decide whether the device id
 * reaches the page. The helpers start the screen, read the bridge's JSON and assert the warning
 * and the permission request.
 */
package com.belmevex.transportation_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmevex.transportation_webview.Until.PermissionUtils;
import com.belmevex.transportation_webview.global.GlobalData;
import com.belmevex.transportation_webview.service.RegistrationIntentService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first page the screen is expected to load, and the one address tests expect to stay
     * inside the WebView.
     */
    private static final String PORTAL = "https://transport-portal.example/webview/login.html";
    private static final String IMEI = "356938035643809";

    private Application app;
    private ConnectivityManager connectivityManager;
    /**
     * The active network as Robolectric first reports it, kept so a test can go offline with null
     * and later restore it.
     */
    private NetworkInfo online;

    @Before
    public void setUp() {
        // GlobalData is static and outlives each test, so values from an earlier test would
        // otherwise reach the page. The denial test relies on the IMEI starting empty.
        GlobalData.setIMEI("");
        GlobalData.setFcmToken("");
        app = RuntimeEnvironment.getApplication();
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        online = connectivityManager.getActiveNetworkInfo();
        // Seeded before any screen starts, so a granted phone-state permission yields this id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(IMEI);
    }

    private MainActivity start() {
        // setup drives the activity through create, start and resume, so all start-up work has run
        // on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private JSONObject getData(MainActivity activity) throws Exception {
        // The bridge returns a JSON string; a missing key makes getString throw JSONException and
        // fail the test.
        return new JSONObject(((SendToJS) webView(activity).getJavascriptInterface("Android")).getData());
    }

    private void assertWarningShown(AlertDialog dialog) {
        // Not cancelable means back or an outside tap cannot dismiss the warning.
        assertTrue(dialog.isShowing() && !shadowOf(dialog).isCancelable());
        assertEquals("Warning", shadowOf(dialog).getTitle().toString());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    private void retry(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handling runs through the main looper; idling it runs that work before the
        // caller checks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PermissionsRequest readPhoneRequest(MainActivity activity) {
        // Null when nothing was requested, which makes the next line fail with a
        // NullPointerException.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtils.MY_PERMISSIONS_REQUEST_READ_PHONE, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        return request;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertPortalStarted(MainActivity activity) {
        assertEquals(PORTAL, webView(activity).getLastLoadedUrl());
        // getNextStartedService takes the intent off Robolectric's queue, so a later call sees the
        // next service started, or null.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void onlineStartLoadsPortalWithBridgeAndStartsRegistration() {
        // With the default connected network, start-up should enable JavaScript and DOM storage,
        // register the bridge as Android, load the portal and start registration.
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView(activity).getJavascriptInterface("Android") instanceof SendToJS);
        assertPortalStarted(activity);
    }

    @Test
    public void registrationServiceHandsPushTokenToPage() throws Exception {
        MainActivity activity = start();
        Intent service = shadowOf(activity).getNextStartedService();
        // The shared FirebaseInstanceId instance returns one token for the whole run, so the page
        // must carry exactly that value.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), getData(activity).getString("TOKEN"));
    }

    @Test
    public void offlineStartWarnsAndRetryLoadsOnceOnline() {
        // A null active network makes NetworkUtils report offline before the screen starts.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertWarningShown(first);
        assertEquals(app.getString(R.string.network_unavailable), shadowOf(first).getMessage().toString());

        // Retrying while still offline must show a new warning object and still load nothing.
        retry(first);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertWarningShown(second);
        assertNull(webView(activity).getLastLoadedUrl());

        // With the network restored, the next retry loads the portal and starts registration.
        shadowOf(connectivityManager).setActiveNetworkInfo(online);
        retry(second);
        assertPortalStarted(activity);
    }

    @Test
    public void portalLinksOpenInWebViewOthersInBrowserAndAllBlockedOffline() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        // Returning false lets the WebView load the portal itself, with no warning shown.
        assertFalse(activity.mWebViewClient.shouldOverrideUrlLoading(webView, PORTAL));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        String outside = "https://other.example/page.html";
        // Returning true keeps the WebView off this address; an ACTION_VIEW intent opens it
        // instead.
        assertTrue(activity.mWebViewClient.shouldOverrideUrlLoading(webView, outside));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());

        // Offline, even the portal is blocked and the warning appears.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertTrue(activity.mWebViewClient.shouldOverrideUrlLoading(webView, PORTAL));
        assertWarningShown(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void imeiReachesPageWhenPermissionGranted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(IMEI, getData(start()).getString("IMEI"));
    }

    @Test
    public void imeiIsRequestedAndReachesPageOnlyAfterGrant() throws Exception {
        MainActivity activity = start();
        PermissionsRequest request = readPhoneRequest(activity);

        // A denial leaves the IMEI empty, as setUp set it, and asks for nothing again, since the
        // last request is the same object.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", getData(activity).getString("IMEI"));
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // The app-level grant and a granted result are both supplied before the id is expected on
        // the page.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(IMEI, getData(activity).getString("IMEI"));
    }

    @Test
    public void rationaleDialogShowsTextAndRequestsOnOk() {
        // With a rationale due, start-up should show the one-button explanation dialog and request
        // nothing until OK is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_title), text(dialog, R.id.one_button_dialog_title));
        assertEquals(app.getString(R.string.permission_request_readphone_content), text(dialog, R.id.one_button_dialog_content));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.one_button_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        readPhoneRequest(activity);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        PermissionUtils.requestPermissionCallPhone(activity, "", "Calls need the phone");
        Dialog untitled = ShadowDialog.getLatestDialog();
        // An empty title hides both the title view and its divider.
        assertEquals(View.GONE, untitled.findViewById(R.id.one_button_dialog_title).getVisibility());
        assertEquals(View.GONE, untitled.findViewById(R.id.one_button_dialog_divider).getVisibility());
    }
}
