package com.zalvitix.zalvitix.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Opens the link of a credential (extra "url") inside the module. */
class ZalvitixWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: return finish())
        })
    }
}
