/*
 * Hosts one full-screen WebView that opens the portal's login page and exposes device data to its
 * scripts. After building the start URL it checks connectivity. Online, it starts the registration
 * service, requests the IMEI into GlobalData and sets up the WebView. Offline, it shows a dialog
 * whose Retry repeats the check. Without READ_PHONE_STATE the IMEI handler waits in a field until
 * onRequestPermissionsResult re-runs the request after a grant.
 */
package com.belmevex.transportation_webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmevex.transportation_webview.Until.IImeiHandler;
import com.belmevex.transportation_webview.Until.NetworkUtils;
import com.belmevex.transportation_webview.Until.PermissionUtils;
import com.belmevex.transportation_webview.global.GlobalData;
import com.belmevex.transportation_webview.service.RegistrationIntentService;

public class MainActivity extends AppCompatActivity {

    private static String SCHEMA = "https://";
    private static String DEFAULT_PAGE = "login.html";
    /**
     * Empty until onCreate sets it; the link filter parses its host, so it must be set before any
     * navigation.
     */
    private String URL = "";
    private String HOSTNAME = "transport-portal.example/webview/";
    private SendToJS sendToJS;
    /**
     * Set only when requestImei must wait for permission; permission results are ignored while it
     * is null.
     */
    private IImeiHandler iImeiHandler = null;
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation, so offline the current page stays and the
            // retry dialog appears.
            if(!NetworkUtils.isNetworkConnected(MainActivity.this))
            {
                showDialogWarningNetwork();
                return true;
            }
            if(!url.startsWith(SCHEMA + Uri.parse(URL).getHost() + "/"))
            {
                // Only the portal's own pages may reach the "Android" interface: open the rest in a browser
                try {
                    // With no app for the link the exception is dropped and the navigation is
                    // still cancelled, so the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        URL = SCHEMA+ HOSTNAME +DEFAULT_PAGE;
        checkNetworkAndInitWebViewIfOk();
    }

    private void checkNetworkAndInitWebViewIfOk()
    {
        // Also run from Retry, so the service, the IMEI request and the WebView setup wait until a
        // network is found.
        if(NetworkUtils.isNetworkConnected(this)) {
            startService(new Intent(this, RegistrationIntentService.class));
            // If permission is pending, the page may load first and read GlobalData's empty IMEI.
            requestImei(new IImeiHandler() {
                @Override
                public void onSuccess(String imei) {
                    GlobalData.setIMEI(imei);
                }
            });
            initWebview();
        }
        else
        {
            showDialogWarningNetwork();
        }
    }

    private void showDialogWarningNetwork()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getText(R.string.warning_dialog));
        builder.setMessage(getResources().getText(R.string.network_unavailable));
        // Non-cancelable, so Retry is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getText(R.string.retry_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                checkNetworkAndInitWebViewIfOk();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebView webView = findViewById(R.id.webview);

        // Keep the portal's own links and redirects in the WebView
        webView.setWebViewClient(mWebViewClient);

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Use local storage
        webSettings.setDomStorageEnabled(true);

        sendToJS = new SendToJS(this, this);
        // Added before loadUrl, so the login page's scripts see it as the global Android object.
        webView.addJavascriptInterface(sendToJS, "Android");
        // Load the url into the webView
        webView.loadUrl(URL);
    }


    @SuppressLint("MissingPermission")
    public void requestImei(IImeiHandler iImeiHandler) {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // API 26 and later use getImei; older versions use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                iImeiHandler.onSuccess(telephonyManager.getImei());
            }else{
                iImeiHandler.onSuccess(telephonyManager.getDeviceId());
            }
        } else {
            // Kept so the retry after a grant uses the same callback.
            this.iImeiHandler = iImeiHandler;
            PermissionUtils.requestPermissionReadPhone(MainActivity.this, getResources().getString(R.string.permission_title), getResources().getString(R.string.permission_request_readphone_content));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty grantResults as from an interrupted request, leaves the IMEI
        // unset.
        if (requestCode == PermissionUtils.MY_PERMISSIONS_REQUEST_READ_PHONE && iImeiHandler != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestImei(iImeiHandler);
        }
    }

}
