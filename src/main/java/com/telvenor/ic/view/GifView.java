/*
 * A frame that shows one image inside an embedded WebView, with a loading panel over it. loadGif
 * wraps the image in a tiny centered HTML page. If LocalStorage reports the URL as cached, the
 * page points at the local file. Otherwise it points at the remote URL, and a background thread
 * copies the bytes to the local path for later calls. The loading panel is driven through handler:
 * message 0, sent by the download thread, shows it, and message 1, sent when page progress reaches
 * 100, hides it. The WebViewClient hides the WebView when the last page load reported an error.
 */
package com.telvenor.ic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.R;
import com.telvenor.ic.util.LocalStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GifView extends FrameLayout {
	private TelvenorApplication app;
	private WebView webView;

	private Context context;
	Handler handler;
	LinearLayout loadingLayout;
	
	public GifView(Context context) {
		this(context, null);
		// app is assigned only on this path. Inflation from XML uses the two-argument constructor,
		// which leaves app null.
		app = TelvenorApplication.getInstance();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.gifview, this);
		this.context = context;
		webView = (WebView) findViewById(R.id.webview_content);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(VISIBLE);

		// A Handler built without a Looper binds to the constructing thread's looper, normally the
		// UI thread. So messages posted from the download thread run where changing view
		// visibility is allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						loadingLayout.setVisibility(VISIBLE);
						break;
					case 1:
						loadingLayout.setVisibility(GONE);
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		webView.setWebViewClient(new WebViewClient() {

			// Reset in onPageStarted, set by onReceivedError and read in onPageFinished, so it
			// reflects only the current page load.
			private boolean errorReceived = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link loads in this same WebView. Returning true tells the WebView
				// the app has handled the navigation itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				errorReceived = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (errorReceived) {
					view.setVisibility(GONE);
				} else {
					view.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				errorReceived = false;
				super.onPageStarted(view, url, favicon);
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		// Maps screen density to the default zoom: high gives FAR, low gives CLOSE, and medium or
		// any other density keeps MEDIUM.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;

		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultZoom(zoomDensity);

	}

	// 当用户点击了webview中的某个链接后，webview默认是不会做页面的跳转的，我们要重写WebViewClient，然后在方法 shouldOverrideUrlLoading中控制所有的页面跳转

	// isFullImg 为 true 时图片宽度100%，否则60%；未缓存的图片会在后台下载到本地
	public final void loadGif(final String urlStr, final boolean isFullImg) {
		
		// The download thread writes to this same path when the URL is not yet cached.
		final String localPath = LocalStorage.getLocalPath(urlStr);
		if (LocalStorage.isFileCached(urlStr)) {
			// The img width is 100% when isFullImg is true and 60% otherwise, in both the cached
			// and uncached branches.
			String localFile = "file://" + localPath;
			if (isFullImg) {
				webView.loadDataWithBaseURL(null, "<center><img width=100% src=" + localFile + "></center>", null,
						"utf-8", null);
			} else {
				webView.loadDataWithBaseURL(null, "<center><img width=60% src=" + localFile + "></center>", null,
						"utf-8", null);
			}
			
		} else {
			if (isFullImg) {
				// Not cached yet: the WebView displays straight from the network while the thread
				// below saves a copy.
				webView.loadDataWithBaseURL(null, "<center><img width=100% src=" + urlStr + "></center>", null, "utf-8", null);
			} else {
				webView.loadDataWithBaseURL(null, "<center><img width=60% src=" + urlStr + "></center>", null, "utf-8", null);
			}
			
			new Thread() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
					InputStream input = null;
					OutputStream output = null;
					try {
						URL url = new URL(urlStr);
						URLConnection connection = url.openConnection();
						connection.connect();
						input = new BufferedInputStream(url.openStream());
						output = new FileOutputStream(localPath);
						// Reads in chunks of up to 20 KB and writes only the count bytes each read
						// returned.
						byte data[] = new byte[20 * 1024];
						int count;
						while ((count = input.read(data)) != -1) {
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Close failures are swallowed so that the delete below still runs.
						try {
							if (output != null) {
								output.close();
							}
							if (input != null) {
								input.close();
							}
						} catch (IOException e1) {
						}
						// a partial file would count as cached
						new File(localPath).delete();
					}
				}
			}.start();
		}
		
		
	}
}
