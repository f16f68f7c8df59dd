/*
 * Stand-in for the banner-ad view (ad service, not rebuilt here): a plain
 * WebView that logs which media and spot it shows.
 */
package com.jalreza.webview;

import android.content.Context;
import android.webkit.WebView;

public class AdstirWebView extends WebView {

    public AdstirWebView(Context context, String media, int spot, long interval) {
        super(context);
        // Only logs its arguments and loads no ad, unlike the ad service's view.
        Log.i("banner media " + media + " spot " + spot + " every " + interval + "s");
    }
}
