/*
 * Turns the numeric messages from WebViewActivity into view changes on the handler's thread. 1000
 * and 1001 show and hide the loading layout, 1002 and 1003 load the bundled disconnect and error
 * pages, and 1004 opens the URL from the message bundle.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebViewHandler extends Handler {
    private WebViewActivity activity;
    WebViewHandler(WebViewActivity webViewActivity) {
        super();
        activity = webViewActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If the handling thread is interrupted, the message is dropped; super.handleMessage still
        // runs.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1001:
                    activity.loadingLayout.setVisibility(View.GONE);
                    break;
                case 1000:
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                    activity.webView.loadUrl("file:///android_asset/disconnect.html");
                    break;
                case 1003:
                    activity.webView.loadUrl("file:///android_asset/errorPage.html");
                    break;
                case 1004:
                    String url = msg.getData().getString("url");
                    // .apk links stop the current load and go to an ACTION_VIEW intent for that
                    // URI instead of the WebView.
                    if (url.endsWith(".apk")) {
                        activity.webView.stopLoading();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        if (url.startsWith("push://")) {
                            url = url.replace("push://", "http://");
                        }
                        activity.webView.loadUrl(url);
                    }

                    break;
            }
        }
        super.handleMessage(msg);
    }
}
