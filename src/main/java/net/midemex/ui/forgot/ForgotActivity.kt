/*
 * Collects an email address, adds a host name taken from configuration, and hands the request to
 * ForgotPresenter, which answers through the ForgotMvpView callbacks. onCreate creates the
 * presenter from the application's dataManager and attaches this view, so it has to run before any
 * request is sent. forgotPassword shows the shared progress dialog, and each callback
 * (openLoginActivity, openConfirmationActivity, errorResponse) dismisses it before it navigates or
 * reports the message.
 */
package net.midemex.ui.forgot

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.service.ConfigService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.util.Utils

class ForgotActivity : AppCompatActivity(), ForgotMvpView {

    private lateinit var mForgotPresenter: ForgotPresenter<ForgotMvpView>
    private lateinit var dialog: ProgressDialog
    lateinit var configService: ConfigService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot)

        val dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        mForgotPresenter = ForgotPresenter(dataManager)
        mForgotPresenter.onAttach(this)
        dialog = ProgressDialog(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        findViewById<Button>(R.id.btnRescue).setOnClickListener {
            forgotPassword()
        }
    }

    override fun openLoginActivity(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // A background thread waits one second before starting LoginActivity and finishing this
        // screen, so the toast stays on screen during the pause.
        val delay = object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(1000)
                    val intent = Intent(this@ForgotActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        delay.start()
    }

    override fun openConfirmationActivity() {
        dialog.dismiss()
        val intent = Intent(this@ForgotActivity, ConfirmationActivity::class.java)
        // The email is read from the field again at callback time, so any edit made while the
        // request was running is what ConfirmationActivity receives under the "email" key.
        intent.putExtra("email", findViewById<EditText>(R.id.edtRescueEmail).text.toString())
        startActivity(intent)
    }

    override fun errorResponse(msg: String) {
        dialog.dismiss()
        Utils.showBasicDialog(this, getString(R.string.attention), msg, {})
    }

    private fun forgotPassword() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        val email = findViewById<EditText>(R.id.edtRescueEmail).text.toString()
        // Uses the built-in address when the configuration has no "link_perfil" entry.
        var url = configService.getConfigWithName("link_perfil") ?: "https://app.example"
        url = url.replace("http://", "").replace("https://", "")
        val param = mapOf(
                "dsEmail" to email,
                "dsDns" to url
        )
        // GenericModel.esqueceuaSenha wraps the two parameters into the envelope that the
        // presenter sends.
        val envelope = GenericModel().esqueceuaSenha(param)
        mForgotPresenter.sendRequest(envelope)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
