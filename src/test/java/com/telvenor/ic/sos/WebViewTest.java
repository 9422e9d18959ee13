/*
 * Tests WebViewActivity: a link served by StubServer, a 404 answer, no network, going back through
 * history, and handing .apk links to Android. The activity checks a link on another thread and
 * posts the result back to the main looper. Because of that, waitForLoad repeatedly sleeps and
 * advances the looper through settle until the view reports the expected URL. The static helpers
 * open, webOf and waitForLoad are also used by SosTest. The stub server is stopped after every
 * test, including tests that never started it.
 */
package com.telvenor.ic.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvenor.ic.R;
import com.telvenor.ic.activity.WebViewActivity;
import com.telvenor.ic.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen: a served link, 404, offline, back through history, .apk links. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Both pages live under the host the stub answers while it is started.
     */
    static final String PAGE = "http://hi.appvendor.example/iC/advice/1.html";
    static final String PAGE2 = "http://hi.appvendor.example/iC/advice/2.html";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void servedLinkLoadsAndBackGoesThroughHistory() throws Exception {
        StubServer.start();
        WebViewActivity activity = open(PAGE);
        WebView web = webOf(activity);
        // Runs the page-load callbacks so the activity can hide its loading layout.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertEquals(PAGE, waitForLoad(web, PAGE));
        // Lets any posted messages run before the loading view's visibility is checked.
        settle();
        // Robolectric's WebView keeps no history itself: record each loaded page as the engine would.
        shadowOf(web).pushEntryToHistory(PAGE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // A link tapped in the page is checked and then loaded in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE2));
        assertEquals(PAGE2, waitForLoad(web, PAGE2));
        shadowOf(web).pushEntryToHistory(PAGE2);
        // With two pages in history, the left button must go back once and keep the activity open.
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press must finish the activity instead of going back again.
        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkAnswering404ShowsErrorPage() throws Exception {
        // Only the stub is started; this path must produce the bundled error page.
        StubServer.start();
        String errorPage = "file:///android_asset/errorPage.html";
        assertEquals(errorPage, waitForLoad(webOf(open("http://hi.appvendor.example/iC/advice/404.html")), errorPage));
    }

    @Test
    public void offlineShowsDisconnectPage() throws Exception {
        // A null active network makes the app see no connection, and no server is started.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        String disconnect = "file:///android_asset/disconnect.html";
        assertEquals(disconnect, waitForLoad(webOf(open(PAGE)), disconnect));
    }

    @Test
    public void apkLinkIsHandedToAndroid() throws Exception {
        // Opened on a local asset, so no server is needed.
        WebViewActivity activity = open("file:///android_asset/errorPage.html");
        WebView web = webOf(activity);
        String apk = "https://img.appvendor.example/app.apk";
        // The return value is ignored. The activity must start a VIEW intent for the .apk link,
        // possibly from another thread, so the loop below polls for it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
        Intent view = null;
        // Up to 100 rounds, each made of a 30 ms real sleep plus 200 ms of main-looper time.
        for (int i = 0; i < 100 && view == null; i++) {
            settle();
            view = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }

    static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "页面");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    static WebView webOf(WebViewActivity activity) {
        // The code expects the WebView to be the first child of the layout_webview container.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.layout_webview)).getChildAt(0);
    }

    /** Lets the activity's checking thread post its message, and returns the URL the view last loaded. */
    static String waitForLoad(WebView web, String expected) throws InterruptedException {
        // Stops early once the expected URL has loaded. After 100 rounds it returns whatever
        // loaded last, so the caller's assertEquals reports the actual URL.
        for (int i = 0; i < 100 && !expected.equals(shadowOf(web).getLastLoadedUrl()); i++) {
            settle();
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void settle() throws InterruptedException {
        // The real sleep gives the checking thread time to post its message. idleFor then advances
        // the main looper clock by 200 ms and runs any due messages.
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
