/*
 * Shows a web page under a title bar. initView sets the title from the intent and wires up the
 * back button. It also turns on JavaScript and DOM storage in the WebView and gives it a plain
 * WebViewClient. initData loads the URL extra when one is present. Back, from the button or the
 * system, first steps back through the WebView's history and leaves the screen only when there is
 * none.
 */
package uni.UNI3CF079B.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * A web page: the title from WebHelper.ARG_TITLE over a WebView that loads WebHelper.ARG_URL.
 */
open class WAActivity : BasActivity() {
    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(WebHelper.ARG_TITLE)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a plain WebViewClient, links open inside this WebView rather than in a separate
        // browser.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        intent.getStringExtra(WebHelper.ARG_URL)?.let { findViewById<WebView>(R.id.webView).loadUrl(it) }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
