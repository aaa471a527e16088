/*
 * Shows a full-screen web login page and reports the outcome through callback, which is also given
 * to the web view client. The init block configures the web view before initValues loads the page,
 * so the settings and client are in place first. Leaving by the back arrow, or by a back press
 * when there is no web history, reports null, meaning there is no login result.
 */
package com.drabefen.fastmeetingcloud.dialog

import android.content.Context
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import com.drabefen.fastmeetingcloud.R
import com.drabefen.fastmeetingcloud.util.YshCertificationWebViewClient
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.webview.BridgeWebView

class YSHCertificationDialog(
    context: Context,
    isPortrait: Boolean,
    private val callback: (GovWechatLoginParam?) -> Unit
) : FullScreenWithStatusBarDialog(context, isPortrait) {

    private lateinit var webView: BridgeWebView
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    init {
        setContentView(R.layout.dialog_ysh_certification)
        initViews()
        initValues()
        initListener()
    }

    override fun initViews() {
        webView = findViewById(R.id.web_view)
        ivBack = findViewById(R.id.back_imageview)
        tvTitle = findViewById(R.id.title_textview)

        // The client gets the same callback that the close paths call with null.
        webView.webViewClient = YshCertificationWebViewClient(callback)
        webView.setScrollContainer(false)
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        //是否允许设置webView支持JavaScript
        webView.settings.javaScriptEnabled = true
        //调用window.open打开新窗口
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.useWideViewPort = true //将图片调整到适合webview的大小
        webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        // With no cache, the login page is fetched fresh on each load.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.domStorageEnabled = true
    }

    override fun initValues() {
        // The literal never contains "yfb", so the second URL is always loaded.
        if ("gov_wechat".contains("yfb")) {
            webView.loadUrl("https://test.meeting.example:8443/meeting-resource-server/qrLogin?from=Android")
        } else {
            webView.loadUrl("https://meeting.example:8443/meeting-resource-server/qrLogin?from=Android")
        }

        tvTitle.setText(R.string.ysh_user_login)
    }

    override fun initListener() {
        // After dismissing, null is reported to callback as "no login result".
        ivBack.setOnClickListener {
            dismiss()
            callback(null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first steps through the web history; only at the first page does it fall through to
        // closing and reporting null.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            callback(null)
        }
    }
}
