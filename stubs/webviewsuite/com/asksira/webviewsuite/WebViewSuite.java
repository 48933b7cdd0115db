package com.asksira.webviewsuite;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the WebViewSuite view library, which no registry here serves: a view that layout
 * inflation can make, holding one WebView, with the one member the app calls.
 */
public class WebViewSuite extends FrameLayout {

    private final WebView webView;

    public WebViewSuite(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the given HTML in the WebView. */
    public void startLoadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }
}
