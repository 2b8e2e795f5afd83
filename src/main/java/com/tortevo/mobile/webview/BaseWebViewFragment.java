/*
 * Subclasses give the URL. onCreateView builds a WebView with JavaScript enabled and a spinner
 * stacked on it in a FrameLayout, loads the URL, and routes the client's page-start and
 * page-finish callbacks to hooks that subclasses may override. The spinner starts visible, is
 * hidden at each page finish, and shows again only through showProgress.
 */
package com.tortevo.mobile.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Shows getLoadUrl() in a web view, with a progress spinner over it until a page finishes.
 */
public abstract class BaseWebViewFragment extends Fragment {

	/**
	 * Read only in onCreateView, so a change after that does not affect the existing web view.
	 */
	private boolean cachingEnabled = true;
	private WebView webView;
	private ProgressBar progress;

	public abstract String getLoadUrl();

	/** Call before the view is made; false loads pages without the cache. */
	public void configureCachingEnabled(boolean cachingEnabled) {
		this.cachingEnabled = cachingEnabled;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(cachingEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Starting a page does not show the spinner; a subclass calls showProgress from
				// this hook if it wants it.
				onPageLoadingStarted(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// progress is assigned below but before loadUrl, and the callbacks arrive later,
				// so it is set by the time this runs.
				progress.setVisibility(View.GONE);
				onPageLoadingFinished(url);
			}
		});
		progress = new ProgressBar(getContext());
		FrameLayout layout = new FrameLayout(getContext());
		layout.addView(webView);
		// Added last, so it draws above the web view.
		layout.addView(progress);
		webView.loadUrl(getLoadUrl());
		return layout;
	}

	public void onPageLoadingStarted(String url) {
	}

	public void onPageLoadingFinished(String url) {
	}

	/**
	 * This and reloadCurrentUrl need the view to exist; before onCreateView both fields are null.
	 */
	protected void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	protected void reloadCurrentUrl() {
		webView.reload();
	}
}
