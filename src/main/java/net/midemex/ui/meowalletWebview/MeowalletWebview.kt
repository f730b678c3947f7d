/*
 * Shows a payment page in a WebView and returns to the caller once navigation reaches a message
 * page. The URL comes from the launching intent. Two flags are set as links are followed, and each
 * onPageFinished reads them: one reveals the WebView, the other schedules a delayed close that
 * carries a result.
 */
package net.midemex.ui.meowalletWebview

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import net.midemex.R
import net.midemex.util.Constants

class MeowalletWebview : AppCompatActivity() {

    val TAG = "TAG_WEBVIEW"
    /**
     * Starts true, so the spinner is hidden as soon as the first page finishes.
     */
    var closeLoading: Boolean = true
    var closePage: Boolean = false
    /**
     * True only when the message URL contains status=1, for example a URL ending in
     * /Mensagem?status=1; any other status gives false.
     */
    var success = false
    /**
     * Runs the delayed close on the looper of the thread that built the activity.
     */
    var handler: Handler = Handler()

    companion object {
        val EXTRA_URL = "url"
        // Boolean extra key that carries the payment outcome back to the caller.
        val EXTRA_ST_SUCESSO = "stSucesso"


    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iframe_card)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The launcher must put extras in the intent; if the url key is missing, an empty string
        // is loaded.
        val url = intent.extras!!.getString(EXTRA_URL) ?: ""

        val mWebView = findViewById<WebView>(R.id.webview)
        mWebView.webViewClient = object : WebViewClient() {
            // Each navigation is reloaded into this same WebView and reported as handled, so links
            // stay in the app. A URL containing /Mensagem marks the end of the payment flow.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url!!.contains("/Mensagem")) {
                    success = url.contains("status=1")
                    closePage = true
                } else {
                    closeLoading = true
                }
                findViewById<WebView>(R.id.webview).loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The spinner is hidden once the payment page, or any page after it, has finished
                // loading.
                if (closeLoading) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
                }

                if (closePage) {
                    // After 2500 ms the activity closes with RESULT_WEBVIEW_MEOWALLET_CODE.
                    // closePage is never reset, so every later page finish posts another close.
                    handler.postDelayed(Runnable {
                            val returnIntent = Intent()
                            setResult(Constants.RESULT_WEBVIEW_MEOWALLET_CODE, returnIntent)
                            returnIntent.putExtra(EXTRA_ST_SUCESSO, success)
                            finish()
                    }, 2500)
                }
            }
        }
        @Suppress("DEPRECATION")
        mWebView.settings.javaScriptEnabled = true

        // Loading starts after the client is installed, so navigations from the first page go
        // through the overrides above.
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the page without calling setResult.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
