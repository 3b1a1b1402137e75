/*
 * Shows one web page in a WebView that fills the fragment. newInstance stores the address in the
 * arguments bundle, and onCreateView builds and configures the WebView. onViewCreated then reads
 * the address back and loads it. onDestroyView stops and destroys the WebView and drops the field,
 * so the view lives only as long as the fragment's view.
 */
package com.tellenix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page, e.g. the introduction of a course. Links open inside the page.
 */
public class BrowserSimpleFragment extends Fragment {
    /**
     * Bundle key shared by newInstance, which writes the address, and onViewCreated, which reads
     * it.
     */
    private static final String URL = "url";
    private WebView webView;

    public static BrowserSimpleFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        BrowserSimpleFragment fragment = new BrowserSimpleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated from a layout, and sized to match the parent.
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting any WebViewClient makes followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no address, nothing is loaded and the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString(URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Guarded so that a call when the field is already null does nothing; nulling it stops the
        // fragment from holding a destroyed WebView.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
