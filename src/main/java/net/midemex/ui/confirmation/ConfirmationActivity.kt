/*
 * Runs the screen shown after sign-up, where the user confirms their email either by typing a code
 * or by following a link. It reads the sign-up data from the intent extras. It picks code entry
 * when the intent or the "tipo_validacao_email" config asks for a token. Continue then either
 * checks the code through AccountValidationService or goes straight on. Either way it ends in SMS
 * validation or in closing the screen. The progress dialog is shared: it is shown before each
 * request and dismissed by every response handler.
 */
package net.midemex.ui.confirmation

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.enums.AccountValidationType
import net.midemex.enums.EmailValidationType
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.GenericModel
import net.midemex.service.AccountValidationService
import net.midemex.service.ConfigService
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Utils

class ConfirmationActivity : AppCompatActivity(), ConfirmationMvpView {

    /**
     * Shown by resendConfirmationEmail and validateToken, and dismissed by openLoginActivity,
     * errorResponse and successResponse.
     */
    private lateinit var dialog: ProgressDialog
    lateinit var configService: ConfigService
    lateinit var accountValidationService: AccountValidationService
    private lateinit var mConfirmationPresenter: ConfirmationPresenter<ConfirmationMvpView>
    private var name: String = ""
    internal var email: String = ""
    /**
     * Stays LINK unless the intent carries EXTRA_CONFIRMATION_TYPE alongside EXTRA_EMAIL.
     */
    private var emailValidationType: EmailValidationType = EmailValidationType.LINK

    internal var loginOrigin: String = ""
    internal var password: String = ""
    internal var providerUserId: String = ""

    companion object {
        const val EXTRA_NAME: String = "name"
        const val EXTRA_PASSWORD: String = "password"
        const val EXTRA_PROVIDER_USER: String = "provider"
        const val EXTRA_LOGIN_ORIGIN: String = "cdTipoLoginOrigem"
        const val EXTRA_CONFIRMATION_TYPE: String = "confirmationType"
        const val EXTRA_EMAIL: String = "email"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_confirmation)

        val dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        accountValidationService = AccountValidationService()
        mConfirmationPresenter = ConfirmationPresenter(dataManager)
        // Attaching here, before any button can be pressed, means the presenter has its view
        // before resendConfirmationEmail sends anything.
        mConfirmationPresenter.onAttach(this)

        dialog = ProgressDialog(this)

        with(intent.extras) {
            // Without an email extra nothing is read, so all the strings stay empty and the type
            // stays LINK.
            if (this != null && this.containsKey(EXTRA_EMAIL)) {
                email = this.getString(EXTRA_EMAIL, "")
                loginOrigin = this.getString(EXTRA_LOGIN_ORIGIN, "")
                name = this.getString(EXTRA_NAME, "")
                password = this.getString(EXTRA_PASSWORD, "")
                providerUserId = this.getString(EXTRA_PROVIDER_USER, "")
                if (this.containsKey(EXTRA_CONFIRMATION_TYPE)) {
                    // Android 13 and later use the typed getSerializable overload; older versions
                    // use the untyped one and cast the result.
                    emailValidationType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        this.getSerializable(EXTRA_CONFIRMATION_TYPE, EmailValidationType::class.java)!!
                    } else {
                        @Suppress("DEPRECATION")
                        this.getSerializable(EXTRA_CONFIRMATION_TYPE) as EmailValidationType
                    }
                }
            }
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        findViewById<Button>(R.id.btnResend).setOnClickListener {
            resendConfirmationEmail()
        }

        // This is the same test Continue uses below, so the code field is visible exactly when it
        // will be checked.
        if (emailValidationType == EmailValidationType.TOKEN || useTokenValidation()) {
            findViewById<EditText>(R.id.edtCode).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(R.id.edtCode).visibility = View.GONE
        }
        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            if (emailValidationType == EmailValidationType.TOKEN || useTokenValidation()) {
                // The code is asked for when the intent or the "tipo_validacao_email" config says
                // token; a code shorter than six characters is rejected before any request is
                // sent.
                if (findViewById<EditText>(R.id.edtCode).text.length < 6) {
                    findViewById<EditText>(R.id.edtCode).error = getString(R.string.field_required)
                } else {
                    validateToken()
                }
            } else {
                // In link mode no request is sent, because the user confirms through the emailed
                // link and the screen only moves on.
                if (callSmsValidation())
                    openSmsValidationActivity()
                else
                    openLoginActivity("")
            }

        }
    }

    override fun openLoginActivity(msg: String) {
        dialog.dismiss()
        // With no message the screen closes after 10 ms; with a message it waits 1000 ms so the
        // toast has time to appear first.
        var maxTime = 10

        if (msg != "") {
            maxTime = 1000
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }

        // Waits briefly (longer when a message is shown) before leaving the screen
        val thread = object : Thread() {
            override fun run() {
                try {
                    sleep(maxTime.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } finally {
                    // Putting finish in finally closes the screen even when the sleep is
                    // interrupted.
                    finish()
                }
            }
        }
        thread.start()
    }

    override fun openSmsValidationActivity() {
        val i = Intent(this, UserSmsValidationActivity::class.java)
        // These keys have the same values as the companion constants, so the registration data
        // reaches UserSmsValidationActivity unchanged.
        i.putExtra("initiator", SmsValidationInitiator.REGISTER)
        i.putExtra("cdTipoLoginOrigem", loginOrigin)
        i.putExtra("name", name)
        i.putExtra("password", password)
        i.putExtra("provider", providerUserId)
        i.putExtra("email", email)
        startActivity(i)
        finish()
    }

    override fun errorResponse(msg: String) {
        dialog.dismiss()
        Utils.showBasicDialog(this, getString(R.string.attention), msg) { }
    }

    override fun successResponse(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun resendConfirmationEmail() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        var dns = configService.getConfigWithName("link_perfil") ?: "https://portal.example"

        dns = dns.replace("http://", "").replace("https://", "")

        val arr = mapOf("dsEmail" to email, "dsDns" to dns, "cdTipoPlataforma" to 2,
                "uiApp" to "00000000-0000-0000-0000-000000000000", "nrVersaoApp" to "7.14")

        val env = GenericModel().reenviarEmailConfirmacao(arr)

        // The dialog shown above stays open until one of the view callbacks dismisses it.
        mConfirmationPresenter.sendRequest(env)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow act the same as the system back action.
        onBackPressedDispatcher.onBackPressed()

        return true
    }

    private fun callSmsValidation(): Boolean {
        val value = configService.getConfigWithName("valida_usuario_sms")

        // A missing config gives false, and so does any value other than "true" in any letter
        // case, since toBoolean accepts only that.
        return value?.toBoolean() ?: false
    }

    private fun useTokenValidation(): Boolean {
        // A missing config falls back to "link", which keeps link mode unless the intent asks for
        // a token.
        val value = configService.getConfigWithName("tipo_validacao_email") ?: "link"

        return value == EmailValidationType.TOKEN.type
    }

    private fun validateToken() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        // The entered text is sent as it is; the six-character minimum was already checked by the
        // Continue handler.
        accountValidationService.validateAccountToken(
            this,
            email,
            findViewById<EditText>(R.id.edtCode).text.toString(),
            AccountValidationType.EMAIL,
        ) {
            // On a failed check the user stays here with a dialog showing the message. On success
            // the message goes to openLoginActivity, so it is toasted and the screen closes after
            // the longer delay.
            if (!it.success) {
                errorResponse(it.message)
            } else {
                if (callSmsValidation())
                    openSmsValidationActivity()
                else
                    openLoginActivity(it.message)
            }
        }
    }
}
