/*
 * Bridge object the WebView exposes to page scripts; getData returns JSON built from whatever
 * GlobalData holds when it is called.
 */
package com.belmevex.transportation_webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belmevex.transportation_webview.global.GlobalData;

import org.json.JSONObject;

public class SendToJS {

    Context mContext;
    MainActivity activity;

    /** Instantiate the interface and set the context */
    public SendToJS(Context c, MainActivity act) {
        mContext = c;
        activity = act;
    }

    @JavascriptInterface
    public String getData()
    {
        try{
            JSONObject jsonData =new JSONObject();
            jsonData.put("PhoneType", "Android");
            // Before any values are stored this gives
            // {"PhoneType":"Android","IMEI":"","TOKEN":""}; a null value drops its key.
            jsonData.put("IMEI",GlobalData.getIMEI());
            jsonData.put("TOKEN",GlobalData.getFcmToken());

            return  jsonData.toString();
        }catch (Exception ex)
        {
            Log.d("getData","Exception:"+ex.getMessage());
            // On failure, scripts get an empty string instead of JSON.
            return "";
        }

    }
}
