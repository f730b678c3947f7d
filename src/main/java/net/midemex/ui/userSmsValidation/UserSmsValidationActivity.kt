/*
 * Asks the server to send an SMS validation code for the email passed in, then checks the code the
 * user types and routes each result to a view callback. onCreate wires the services and presenter,
 * reads the extras and requests the first code at once, and Resend repeats that request. A
 * non-cancelable progress dialog opens before each request and is dismissed by errorResponse,
 * successResponse or openMainActivity. After a correct code, the initiator extra decides between
 * LoginActivity, which receives the user's details, and MainActivity.
 */
package net.midemex.ui.userSmsValidation

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.enums.AccountValidationType
import net.midemex.enums.SmsValidationInitiator
import net.midemex.service.AccountValidationService
import net.midemex.service.ConfigService
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

class UserSmsValidationActivity : AppCompatActivity(), UserSmsValidationMvpView {

    /**
     * Intent extra keys read in onCreate; openLoginActivity reuses the same keys when it forwards
     * the user's details to LoginActivity.
     */
    companion object {
        const val EXTRA_EMAIL = "email"
        const val EXTRA_INITIATOR = "initiator"
        const val EXTRA_LOGIN_ORIGIN = "cdTipoLoginOrigem"
        const val EXTRA_NAME = "name"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_PROVIDER_USER = "provider"
    }

    private lateinit var dialog: ProgressDialog

    lateinit var configService: ConfigService
    lateinit var accountValidationService: AccountValidationService
    private lateinit var mUserSmsValidationPresenter: UserSmsValidationPresenter<UserSmsValidationMvpView>

    var email: String = ""
    /**
     * Set in onCreate only when EXTRA_INITIATOR is present; validateToken reads it after a
     * successful check.
     */
    private lateinit var initiator: SmsValidationInitiator
    var loginOrigin: String = ""
    var name: String = ""
    var password: String = ""
    var providerUserId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sms_validation)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val app = application as MvpApp

        val dataManager = app.dataManager
        configService = app.configService
        accountValidationService = AccountValidationService()
        mUserSmsValidationPresenter = UserSmsValidationPresenter(dataManager)
        mUserSmsValidationPresenter.onAttach(this)

        // Non-cancelable, so the user cannot dismiss it while a request is running and only the
        // callbacks close it.
        dialog = ProgressDialog(this)
        dialog.setCancelable(false)

        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey(EXTRA_EMAIL))
                email = extras.getString(EXTRA_EMAIL)!!

            if (extras.containsKey(EXTRA_INITIATOR))
                // From API 33 the typed getSerializable overload is used; older versions cast the
                // result of the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    initiator = extras.getSerializable(EXTRA_INITIATOR, SmsValidationInitiator::class.java)!!
                else
                    initiator = extras.getSerializable(EXTRA_INITIATOR) as SmsValidationInitiator

            // Missing extras leave these fields as empty strings.
            loginOrigin = extras.getString(EXTRA_LOGIN_ORIGIN, "")
            name = extras.getString(EXTRA_NAME, "")
            password = extras.getString(EXTRA_PASSWORD, "")
            providerUserId = extras.getString(EXTRA_PROVIDER_USER, "")
        }

        // A code is requested as soon as the screen opens, so the user does not have to press
        // Resend first.
        sendValidationToken()

        val btnResend = findViewById<Button>(R.id.btnResend)
        btnResend.setOnClickListener {
            sendValidationToken()
        }
        val btnConfirm = findViewById<Button>(R.id.btnConfirm)
        btnConfirm.setOnClickListener {
            when {
                // Entries shorter than six characters show the required-field error and send
                // nothing. For example, "1234" is rejected here, while "123456" goes on to
                // validateToken.
                findViewById<EditText>(R.id.edtCode).text.length < 6 -> findViewById<EditText>(R.id.edtCode).error = getString(R.string.field_required)
                else -> validateToken()
            }
        }

        findViewById<EditText>(R.id.edtCode).requestFocus()

    }

    override fun openMainActivity(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

        // Waits one second on a background thread so the toast can be seen before leaving.
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // activities above it.
        object : Thread() {
            override fun run() {
                try {
                    sleep(1000)
                    val intent = Intent(this@UserSmsValidationActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }.start()
    }

    /**
     * Hands the collected email, origin, name, password and provider id back to LoginActivity; the
     * initiator is not forwarded.
     */
    override fun openLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra(EXTRA_EMAIL, email)
        intent.putExtra(EXTRA_LOGIN_ORIGIN, loginOrigin)
        intent.putExtra(EXTRA_NAME, name)
        intent.putExtra(EXTRA_PASSWORD, password)
        intent.putExtra(EXTRA_PROVIDER_USER, providerUserId)
        startActivity(intent)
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

    /**
     * The toolbar's up arrow behaves like the system back action.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun sendValidationToken() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        // Success shows the server message as a long toast, and failure shows it in an attention
        // dialog.
        accountValidationService.sendValidationToken(this, email, AccountValidationType.SMS) {
            if (it.success) successResponse(it.message) else errorResponse(it.message)
        }
    }

    private fun validateToken() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        // The typed code is sent exactly as entered, without trimming.
        accountValidationService.validateAccountToken(this, email, findViewById<EditText>(R.id.edtCode).text.toString(), AccountValidationType.SMS){
            when {
                !it.success -> errorResponse(it.message)
                // Validation started from login or registration returns to LoginActivity. Any
                // other initiator goes straight to the main screen.
                initiator == SmsValidationInitiator.LOGIN || initiator == SmsValidationInitiator.REGISTER -> openLoginActivity()
                else -> openMainActivity(it.message)
            }
        }
    }
}
