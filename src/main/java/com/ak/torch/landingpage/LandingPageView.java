package com.ak.torch.landingpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ak.torch.base.bean.AbstractAdBean;
import com.ak.torch.core.cache.BeanFileCache;
import com.ak.torch.core.report.AdEventReport;

/**
 * The in-app landing page: a bar with back and close buttons and the page title, a progress bar
 * and a WebView. It reports the page events of its ad (92 load start, 130 page finished, 131 URL
 * loading, 132 pause, 133 resume, 134 close; 93 the first show, from PageShownCallback).
 */
public final class LandingPageView extends LinearLayout {

    /**
     * Page state: 2 loading the page asked for, 3 finished, 4 load error, 6 moved on to another
     * page; firstShowPending while the first show is still to be reported.
     */
    static final class PageState {
        int state = 1;
        boolean firstShowPending = false;
    }

    interface OnFirstShowCallback {
        void onFirstShow();
    }

    WebView webView;
    ProgressBar progressBar;
    String currentUrl;
    String previousUrl;
    final PageState pageState = new PageState();
    String adKey;
    long firstShowMillis;
    private final Activity activity;
    private final TextView titleView;
    private long resumeMillis;
    private boolean firstResume = true;

    @SuppressLint("SetJavaScriptEnabled")
    public LandingPageView(Activity activity, String adKey) {
        super(activity);
        this.activity = activity;
        this.adKey = adKey;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int barHeight = dp(48);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#EEEEEE"));
        Button back = new Button(activity);
        back.setText("\u8fd4\u56de");
        back.setOnClickListener(new BackClickListener(this));
        bar.addView(back, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        titleView = new TextView(activity);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LayoutParams(0, barHeight, 1f));
        Button close = new Button(activity);
        close.setText("\u5173\u95ed");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bar.addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));

        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new LandingWebViewClient(this));
        webView.setWebChromeClient(new LandingWebChromeClient(this));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                if (UrlHandler.isApkDownload(url, contentDisposition, mimeType == null ? "" : mimeType)) {
                    UrlHandler.startApkDownload(LandingPageView.this.adKey, url);
                }
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The cached bean of the page's ad, or null.
     */
    AbstractAdBean getAdBean() {
        return TextUtils.isEmpty(adKey) ? null : BeanFileCache.load(adKey);
    }

    /**
     * Loads the page the ad asked for; its first finish reports the first show.
     */
    public final void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        pageState.state = 2;
        pageState.firstShowPending = true;
        AbstractAdBean bean = getAdBean();
        if (bean != null) {
            new AdEventReport(bean.getInfo(), 92, 0, 0).report();
            bean.getData().markLoadStart();
        }
        webView.loadUrl(url);
    }

    /**
     * Goes back through the page history, and closes the page when there is none.
     */
    public final void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    public final void close() {
        activity.finish();
    }

    /**
     * Shows the current page's title.
     */
    final void updateState() {
        if (webView != null) {
            titleView.setText(webView.getTitle());
        }
    }

    final void onPageLoaded() {
        AbstractAdBean bean = getAdBean();
        if (bean != null) {
            new AdEventReport(bean.getInfo(), 130, 0, 0).withUrls(currentUrl, previousUrl).report();
        }
    }

    /**
     * A failed load is not reported as shown.
     */
    final void onLoadError() {
        pageState.state = 4;
        pageState.firstShowPending = false;
    }

    final void onUrlLoading(String url, int clickStatus, int reachStatus) {
        AbstractAdBean bean = getAdBean();
        if (bean != null) {
            new AdEventReport(bean.getInfo(), 131, 0, 0)
                    .withUrlLoading(currentUrl, url, clickStatus, reachStatus).report();
        }
    }

    /**
     * The first resume follows the creation and is not reported.
     */
    public final void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        if (!firstResume) {
            AbstractAdBean bean = getAdBean();
            if (bean != null) {
                new AdEventReport(bean.getInfo(), 133, 0, 0).withUrlAndTime(currentUrl, -1L).report();
            }
        }
        firstResume = false;
        resumeMillis = System.currentTimeMillis();
    }

    public final void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        AbstractAdBean bean = getAdBean();
        if (bean != null) {
            new AdEventReport(bean.getInfo(), 132, 0, 0).withUrlAndTime(currentUrl, resumeMillis).report();
        }
    }

    public final void onDestroy() {
        AbstractAdBean bean = getAdBean();
        if (bean != null) {
            new AdEventReport(bean.getInfo(), 134, 0, 0).withUrlAndTime(currentUrl, resumeMillis).report();
        }
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
