/*
 * Shows the terms of use in a WebView and records the user's choice through DataManager before
 * leaving this screen. Accepting clears the see-terms flag and opens MainActivity, while rejecting
 * sets the flag and shuts the app down. The page address comes from ConfigService, with a fixed
 * default used when that lookup returns null.
 */
package net.midemex.ui.termsOfUse

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity

class TermsOfUseActivity : AppCompatActivity(), TermsOfUseMvpView {

    lateinit var configService: ConfigService
    private lateinit var dataManager: DataManager

    /**
     * Clears the see-terms flag, starts MainActivity and finishes this screen so Back does not
     * return to it.
     */
    override fun openMainActivity() {
        dataManager.setSeeTermsOfUse(false)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_use)

        configService = (application as MvpApp).configService
        dataManager = (application as MvpApp).dataManager

        val termsOfUseUrl: String = configService.getConfigWithName("link_termos_de_uso") ?: "https://portal.app-vendor.example/portal/termosuso?cf=228"

        val wvTermsOfUse: WebView = findViewById(R.id.wvTermsOfUse)
        wvTermsOfUse.loadUrl(termsOfUseUrl)

        val btnAccept: Button = findViewById(R.id.btnAccept)
        btnAccept.setOnClickListener {
            dataManager.setSeeTermsOfUse(false)
            openMainActivity()
        }

        val btnReject: Button = findViewById(R.id.btnReject)
        btnReject.setOnClickListener {
            dataManager.setSeeTermsOfUse(true)
            closeApp()
        }

    }

    /**
     * finishAffinity closes this task's activities, then System.exit ends the whole process.
     */
    fun closeApp() {
        finishAffinity()
        System.exit(0)
    }
}
