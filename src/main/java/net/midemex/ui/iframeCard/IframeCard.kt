/*
 * Shows a payment page in a WebView, loaded from a configured address with the logged-in user's id
 * in the query, and closes with Constants.RESULT_IFRAME_CODE once navigation reaches an exit
 * address. The WebViewClient compares each navigated address with fixed addresses and sets flags,
 * then onPageFinished reads those flags to reveal the WebView or finish the activity. The flags
 * are never reset, so once one is set it acts on every later page load.
 */
package net.midemex.ui.iframeCard

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants

class IframeCard : AppCompatActivity() {

    private lateinit var dataManager: DataManager
    val TAG = "TAG_IFRAME_CARD"
    var success = false
    /**
     * Once true, the next page finish ends the activity.
     */
    var closePage = false
    /**
     * Until this is true, the progress bar stays in place of the WebView.
     */
    var closeLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iframe_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        dataManager = (application as MvpApp).dataManager

        val configService = (application as MvpApp).configService
        val dataLogin = dataManager.dataLogin
        var url = configService.getConfigWithName("url_my_pos")
                ?: "https://app.example/suporte/php/MyPos/index_api.php"

        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Every navigation passes through here, and after the flags are updated the address is
            // loaded in this same view; returning true keeps any other app from handling it.
            override fun shouldOverrideUrlLoading(view: WebView?, _url: String): Boolean {
                Log.d(TAG, _url)
                // Matching is by exact string, so an address with a query string or a trailing
                // slash sets no flag.
                when (_url) {
                    "https://mypos.eu/vmp/checkout/pmnt" ->
                        closeLoading = true

                    "https://mypos.eu/vmp/checkout/pmnt/paymentSuccess" ->
                        success = true

                    "https://mypos.eu/vmp/checkout/userOk" ->
                        closePage = true

                    "https://mypos.eu/vmp/checkout/userCancel" ->
                        closePage = true

                    "http://app.example/suporte/handler/interacao/MyPosCallBack.ashx" ->
                        closePage = true
                }
                view?.loadUrl(_url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (closeLoading){
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
                }

                if (closePage){
                    val returnIntent = Intent()
                    // The intent is empty, so the caller gets only the result code and no data.
                    setResult(Constants.RESULT_IFRAME_CODE, returnIntent)
                    finish()
                }


            }
        }
        // JavaScript must be on before the first load, because the page's script runs on that
        // load.
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).loadUrl("$url?id=${dataLogin.id}&filial=228")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // Leaving by the home button finishes without setting a result, unlike the exit
                // path in onPageFinished.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
