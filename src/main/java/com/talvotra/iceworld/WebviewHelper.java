/*
 * Shows one web page as an overlay above the game activity and removes it again. State lives in
 * the two static fields, and every change runs inside runOnUiThread because WebView and view-tree
 * work belongs on the UI thread. initWebview builds the frame and web view, updateURL reloads the
 * existing view and removeWebview tears it down and gives focus back to the game's GL view.
 * updateURL has an effect only after initWebview's posted task has run and before removeWebview's
 * has.
 */
package com.talvotra.iceworld;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WebviewHelper {
	/**
	 * Both fields are null until initWebview runs and after removeWebview; they are read and
	 * written only on the UI thread.
	 */
	static FrameLayout m_layout;
	static WebView m_webView;

	public static void removeWebview() {
		CarrotFantasy.mContent.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (m_webView != null) {
					// Loading stops and the client is detached so no pending navigation reaches
					// shouldOverrideUrlLoading; clearCache(true) also deletes disk files.
					// pauseTimers affects every WebView in the process, which is why initWebview
					// resumes them.
					m_webView.stopLoading();
					m_webView.setWebViewClient(null);
					m_webView.clearHistory();
					m_webView.clearCache(true);
					m_webView.loadUrl("about:blank");
					m_webView.pauseTimers();

					// With the field null, later updateURL calls do nothing.
					m_webView = null;
				}

				if (m_layout != null) {
					// Only the child views are removed; the emptied frame itself stays in the
					// activity's content view.
					m_layout.removeAllViews();

					m_layout = null;
				}
				Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
				// Focus goes back to the GL view so game input works again once the page is gone.
				glView.requestFocus();
			}
		});

	}

	public static void updateURL(final String url) {
		CarrotFantasy.mContent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips when no web view exists or the URL is null.
				if (m_webView != null && url != null) {
					m_webView.loadUrl(url);
				}
			}
		});

	}

	public static void initWebview(final String url, final int x, final int y, final int maxWidth, final int maxHeight) {
		Log.d("ZYWebView", "创建  " + url + "maxWidth : " + maxWidth + "; maxHeight : " + maxHeight);
		CarrotFantasy.mContent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_layout = new FrameLayout(CarrotFantasy.mContent);
				// The frame is maxWidth by maxHeight pixels, with gravity asking for centring on
				// both axes.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight, Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				m_layout.setLayoutParams(layoutParams);

				m_webView = new WebView(CarrotFantasy.mContent);
				// An earlier removeWebview paused the process-wide timers.
				m_webView.resumeTimers();
				MarginLayoutParams marginParams = new MarginLayoutParams(maxWidth, maxHeight);
				// x and y become the web view's left and top margins, so x=20, y=40 offsets it 20
				// px right and 40 px down inside the frame.
				marginParams.leftMargin = x;
				marginParams.topMargin = y;

				m_webView.setLayoutParams(marginParams);
				// Colour 0 is fully transparent, so the game shows through wherever the page
				// paints no background.
				m_webView.setBackgroundColor(0);
				m_webView.setHorizontalScrollBarEnabled(false);
				m_webView.setVerticalScrollBarEnabled(false);

				WebSettings webSettings = m_webView.getSettings();
				if (webSettings != null) {
					webSettings.setDefaultTextEncodingName("utf-8");
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSupportZoom(true);
					webSettings.setBuiltInZoomControls(true);
					webSettings.setAllowUniversalAccessFromFileURLs(false);
					// Wide viewport with overview mode scales the page out to fit the view's
					// width.
					webSettings.setUseWideViewPort(true);
					webSettings.setLoadWithOverviewMode(true);// 设置窗口话，最大化
				}

				m_webView.loadUrl(url);
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d("ZYWebView", "shouldOverrideUrlLoading  " + url);
						// only the policy pages stay inside the web view, other links open externally
						if (url != null && !url.contains("http://clientcdn.example/policy/index.html") && !url.contains("file:///android_asset/index.html")) {
							ShareHelper.intentWebView(url);
							return true;
						} else {
							return super.shouldOverrideUrlLoading(view, url);
						}
					}

					@Override
					public void onPageFinished(WebView view, String url) {
					}

				});
				m_layout.addView(m_webView);
				// addContentView layers the frame over the existing game view, using the frame's
				// own layout params.
				CarrotFantasy.mContent.addContentView(m_layout, m_layout.getLayoutParams());

			}
		});

	}
}
