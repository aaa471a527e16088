/*
 * Watches the URLs a WebView loads and, when one carries non-empty userId, nonce, sign and
 * timestamp query parameters, builds a GovWechatLoginParam from them and passes it to the
 * constructor callback. Page start, page finish and HTTP errors all route their URL through
 * parseUrl, which shares the lastNonce state across those calls, while network errors are only
 * logged.
 */
package com.drabefen.fastmeetingcloud.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drabefen.sdk.GovWechatLoginParam
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

private const val TAG = "YshCertification_WebViewClient"

class YshCertificationWebViewClient(private val callback: (GovWechatLoginParam) -> Unit) :
    WebViewClient() {

    /**
     * Holds only the most recent nonce, so nonces A, B, A in turn fire the callback three times;
     * only back-to-back repeats are suppressed.
     */
    private var lastNonce: String? = null

    /**
     * WebViewClient#onPageStarted()在网页访问开始的时候会调用，在这里解析url中的登录参数
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i(TAG, "onPageStarted: url is $url")
        parseUrl(url)
    }

    /**
     * Runs on page start, page finish and HTTP error; a nonce already passed to the callback
     * is not passed again.
     */
    private fun parseUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // toHttpUrlOrNull yields null for URLs that are not http or https, so those end here
        // without a callback.
        val parse = url!!.toHttpUrlOrNull() ?: return
        val userId = parse.queryParameter("userId") ?: return
        val nonce = parse.queryParameter("nonce")
        val sign = parse.queryParameter("sign")
        val timestamp = parse.queryParameter("timestamp")
        // A userId that is present but empty stops here.
        if (!TextUtils.isEmpty(userId)) {
            // If any of the three signature parameters is empty, lastNonce is left unchanged and
            // nothing is reported.
            if (!TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(
                    timestamp
                )
            ) {
                val param = GovWechatLoginParam().apply {
                    this.userId = userId!!
                    this.nonce = nonce!!
                    this.sign = sign!!
                    this.timestamp = timestamp!!
                    this.appId = "000003"
                }
                if (nonce != lastNonce) {
                    lastNonce = nonce
                    callback.invoke(param)
                }
            }
        }
    }

    /**
     * 页面加载完成的时候会调用这个方法，日志打印下url并解析
     * @param view WebView
     * @param url String
     */
    override fun onPageFinished(view: WebView?, url: String) {
        Log.i(TAG, "onPageFinished: url = $url")
        parseUrl(url)
    }

    /**
     * 加载出错时只打印出错的url
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only logged, not parsed, so parameters in a URL that fails at network level are never
        // reported.
        Log.w(TAG, String.format(Locale.US, "onReceivedError: url is%s", request.url))
    }

    /**
     * 收到HTTP错误时同样尝试解析请求的url
     * @param view WebView?
     * @param request WebResourceRequest
     * @param errorResponse WebResourceResponse?
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // A URL with login parameters is still read when the server answers with an HTTP error
        // status.
        parseUrl(request.url.toString())
    }
}
