/*
 * Shows a titled web page, taken from the url and title extras, in a WebView built in code. The
 * first URL and every link the page follows are first checked for reachability on a new thread.
 * The result is posted to a WebViewHandler, which loads the URL, hands off an .apk link, or loads
 * a local error page. Page start and finish post messages that show and hide the loading layout.
 * The back key and the left button step back through page history before closing the screen.
 */
package com.telvenor.ic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = LogUtil.getTag(WebViewActivity.class);

    WebView webView;
    LinearLayout loadingLayout;
    private LinearLayout webViewContainer;

    /**
     * Built at field setup on the activity's thread, so messages are handled there; the background
     * threads reach the views only through these messages.
     */
    Handler handler = new WebViewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.b.c(this);
        setContentView(R.layout.activity_webview);

        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        TextView titleTextView = (TextView) findViewById(R.id.text_title);
        titleTextView.setText(title);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        webViewContainer = (LinearLayout) findViewById(R.id.layout_webview);
        // Created in code with the application context and attached to the container; onDestroy
        // detaches it and destroys it.
        webView = new WebView(getApplicationContext());
        webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {//不跳转
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The HEAD request blocks, so it runs on a separate thread; a reachable
                        // link goes to the handler with the URL in the message bundle.
                        if (isUrlReachable(url)) {
                            Message message = new Message();
                            message.what = 1004;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 100);
                        } else {
                            // An unreachable link with a network up gives 1003, the error page;
                            // with no network it gives 1002, the disconnect page.
                            if(HttpUtil.isNetworkAvailable(context))
                                handler.sendEmptyMessageDelayed(1003, 100);
                            else
                                handler.sendEmptyMessageDelayed(1002, 100);
                        }
                    }
                }).start();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 1000 shows the loading layout, and 1001 hides it.
                handler.sendEmptyMessage(1000);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(1001);
                super.onPageFinished(view, url);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click stops the default long-press handling.
                return true;
            }
        });
        // Exposes a JavaScriptinterface to page scripts under the name android.
        webView.addJavascriptInterface(new JavaScriptinterface(), "android");
        // A restored screen reuses its saved history and skips the reachability check. A fresh one
        // checks the url extra first, waiting 1000 ms instead of 100 before showing an error page.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (isUrlReachable(url)) {
                        Message message = new Message();
                        message.what = 1004;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        message.setData(bundle);
                        handler.sendMessageDelayed(message, 100);
                    } else {
                        if(HttpUtil.isNetworkAvailable(context))
                            handler.sendEmptyMessageDelayed(1003, 1000);
                        else
                            handler.sendEmptyMessageDelayed(1002, 1000);
                    }
                }
            }).start();
        }

        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history so that onCreate can restore it.
        webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and passes the key to the default handling only
        // when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    public class JavaScriptinterface {
        private WebViewActivity activity;

        public JavaScriptinterface() {
            activity = WebViewActivity.this;
        }

    }



    // Non-http URLs count as reachable; 4xx/5xx responses and request failures do not.
    static boolean isUrlReachable(String url) {
        boolean reachable = true;
        if (url.startsWith("http://")) {
            try {
                HttpHead request = new HttpHead(url);
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                String statusCode = String.valueOf(status);
                // Judged by the first digit of the code: e.g. 404 or 503 gives false, while 200 or
                // 302 stays true.
                if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
                    reachable = false;
                }
            } catch (IOException e) {
                e.getMessage();
                reachable = false;
            } catch (Exception e) {
                e.getMessage();
                reachable = false;
            }
        }
        return reachable;
    }


    @Override
    protected void onDestroy() {
            // The view is removed from its container before it is destroyed.
            webViewContainer.removeAllViews();
            webView.destroy();
        super.onDestroy();
    }

}
