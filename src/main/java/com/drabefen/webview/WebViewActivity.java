/*
 * Hosts a BridgeWebView for the URL in the intent extras, optionally below a centred title line,
 * and builds the whole layout in code. onCreate attaches the view to the bridge before loading, so
 * the page's calls are accepted from its first script run. onDestroy detaches and destroys the
 * view. Back presses walk the page history first, and onStop can show a warning toast when a
 * marked page goes to the background.
 */
package com.drabefen.webview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 打开 H5 页面的界面
 * Extras: "url" the page; "title" and "isShowTitle" a title line; "param_issecrectpage" marks a
 * page with secrets (e.g. password reset): leaving it for the background shows the toast
 * "param_appbackgroundresid" formatted with the app name "param_appnameresid".
 */
public class WebViewActivity extends AppCompatActivity {

    private BridgeWebView webView;

    private boolean isSecretPage;

    private int appNameResId;

    private int appBackgroundResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // An empty bundle stands in for missing extras, so each lookup below falls back to its
            // default.
            extras = new Bundle();
        }
        isSecretPage = extras.getBoolean("param_issecrectpage", false);
        appNameResId = extras.getInt("param_appnameresid", 0);
        appBackgroundResId = extras.getInt("param_appbackgroundresid", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (extras.getBoolean("isShowTitle", false)) {
            TextView titleView = new TextView(this);
            titleView.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, for example 36 px at density 3.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setText(extras.getString("title", ""));
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new BridgeWebView(this);
        // 链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the web view all the space left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        webView.attachBridge();
        String url = extras.getString("url");
        // Without a url nothing is loaded, but the view stays attached to the bridge.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing and configuration changes such as rotation also pass through onStop and are
        // excluded, so the toast appears only when the page goes to the background; a zero string
        // id turns it off.
        if (isSecretPage && appBackgroundResId != 0 && !isFinishing() && !isChangingConfigurations()) {
            // With no app-name id, the format argument is an empty string.
            String appName = appNameResId != 0 ? getString(appNameResId) : "";
            Toast.makeText(getApplicationContext(), getString(appBackgroundResId, appName),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before destroying, so the bridge stops sending replies to this view.
        webView.detachBridge();
        webView.destroy();
        super.onDestroy();
    }
}
