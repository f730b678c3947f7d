/*
 * Runs the login screen, turning typed credentials, a Facebook or Google identity, or the device
 * id for anonymous access into a parameter map that LoginPresenter sends. The presenter answers
 * through the LoginMvpView methods below, which dismiss the shared progress dialog and then open
 * the main, register, confirmation or SMS validation screen, or show an error. requestLogin is the
 * common path for all but the anonymous login: it shows the dialog, stores usedEmail for the later
 * confirmation screens and starts the login. Results from the Google chooser, the register screen
 * and the Facebook SDK all come back through onActivityResult, and remote config values decide
 * which entry points stay visible.
 */
package net.midemex.ui.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.android.synthetic.main.activity_login.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.GenericModel
import net.midemex.service.ConfigService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.forgot.ForgotActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.register.RegisterActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class LoginActivity : AppCompatActivity(), LoginMvpView {
    /**
     * Stays null until the Facebook or Google button is tapped, so onActivityResult forwards
     * results to it only after one of those taps.
     */
    private var callbackManager: CallbackManager? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Set on every requestLogin call and read later by openConfirmationActivity and
     * openSmsConfirmationActivity, so both receive the email of the most recent attempt.
     */
    var usedEmail: String = ""
    private lateinit var mLoginPresenter: LoginPresenter<LoginMvpView>
    private lateinit var dialog: ProgressDialog
    /**
     * Request code that onActivityResult uses to tell the Google chooser's result apart from the
     * register screen's result.
     */
    private val RC_SIGN_IN: Int = 6

    /**
     * Keys that onCreate reads from the launching intent to start a login at once.
     */
    companion object {
        // Intent EXTRAS
        const val EXTRA_EMAIL = "email"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_LOGIN_ORIGIN = "cdTipoLoginOrigem"
        const val EXTRA_NAME = "name"
        const val EXTRA_PROVIDER_USER = "provider"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        //init mLoginPresenter
        val mDataManager: DataManager = (application as MvpApp).dataManager
        val mConfigService: ConfigService = (application as MvpApp).configService
        mLoginPresenter =
            LoginPresenter(
                mDataManager,
                mConfigService
            )

        // The presenter has to be attached here, and the dialog created on the next lines, before
        // the immediate login below can run, because requestLogin uses both.
        mLoginPresenter.onAttach(this)

        //init dialog
        dialog = ProgressDialog(this@LoginActivity)

        // Defaults to true. When it is false, the navigation icon is removed and the toolbar
        // listener below ignores taps.
        val canGoBack: Boolean = intent.getBooleanExtra("canGoBack", true)
        if (canGoBack == false) {
            toolbarLogin.navigationIcon = null
        }


        // log in right away when credentials were passed in the intent
        if(null != intent.extras){
            // The password key alone triggers the login. Any of the other four extras that is
            // missing reaches requestLogin as the text "null", because toString on a null String
            // gives that.
            if (intent.extras!!.containsKey(EXTRA_PASSWORD)) {
                requestLogin(
                    intent.getStringExtra(EXTRA_EMAIL).toString(),
                    intent.getStringExtra(EXTRA_PASSWORD).toString(),
                    intent.getStringExtra(EXTRA_LOGIN_ORIGIN).toString(),
                    intent.getStringExtra(EXTRA_NAME).toString(),
                    intent.getStringExtra(EXTRA_PROVIDER_USER).toString()
                )
            }
        }

        toolbarLogin.title = resources.getString(R.string.login)
        toolbarLogin.setNavigationOnClickListener {
            if (canGoBack) {
                onBackPressed()
            }
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this@LoginActivity, gso)
        // Clears any cached Google account so that each tap on the Google button shows the account
        // chooser again.
        googleSignInClient?.signOut()
        gmailButton.setOnClickListener {
            // The Google result is handled in onActivityResult under RC_SIGN_IN, not through this
            // callback manager.
            val signInIntent = googleSignInClient!!.signInIntent
            callbackManager = CallbackManager.Factory.create()
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        fbButton.setOnClickListener {
            // Logging out first makes each tap start a fresh Facebook login rather than reuse an
            // earlier session.
            LoginManager.getInstance().logOut()
            callbackManager = CallbackManager.Factory.create();

            // Set permissions
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"));

            // Register a callback for responses
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val accessToken: AccessToken = loginResult.accessToken

                    // Runs after the Facebook login succeeds. If obj is null or has no email or
                    // name field, the resulting exception is caught below and no login is sent.
                    val request = GraphRequest.newMeRequest(accessToken) { obj, response ->
                        try {
                            if (obj!!.has("id")) {
                                // Facebook identities log in with origin "2", an empty password
                                // and the Facebook id as providerUserId.
                                requestLogin(
                                    obj.get("email").toString(),
                                    "",
                                    "2",
                                    obj.get("name").toString(),
                                    obj.get("id").toString()
                                )
                            } else {
                                Log.e("FBLOGIN_FAILD", obj.toString())
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }

                    val parameters = Bundle()
                    // Asks the Graph API for the fields that the callback above reads (name,
                    // email, id), plus the picture.
                    parameters.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = parameters
                    // Returns at once; requestLogin runs later, from the callback.
                    request.executeAsync()
                }

                override fun onCancel() {
                    Log.e("MainActivity", "Facebook onCancel.")
                }

                override fun onError(exception: FacebookException) {
                    Log.e("MainActivity", "Facebook onError.")
                    Log.e("MainActivity", exception.message.toString())
                }
            });
        }

        btnLogin.setOnClickListener {
            verifyLogin()
        }

        txtLoginForgot.setOnClickListener {
            openForgotActivity()
        }

        txtLoginRegister.setOnClickListener {
            openRegisterActivity("", "", "", "")
        }

        txtLoginAnonymous.setOnClickListener {
            loginAnonymous()
        }

        // The link is hidden only when the value exists and does not parse as true. parseBoolean
        // gives true only for "true" in any case, so "false", "0" or "no" all hide it, while a
        // missing value keeps it visible.
        val showAnonymousLogin = mConfigService.getConfigWithName("mostrar_login_anonimo")
        if (showAnonymousLogin != null &&
                (! java.lang.Boolean.parseBoolean(showAnonymousLogin))
        ) {
            txtLoginAnonymous.visibility = View.INVISIBLE
        }

        // Follows the same rule as above; a single value hides both social buttons and the "or"
        // separator together.
        val showSocialLogin = mConfigService.getConfigWithName("mostrar_redes")
        if (showSocialLogin != null &&
            (! java.lang.Boolean.parseBoolean(showSocialLogin))
        ) {
            FrameLayoutFacebook.visibility = View.INVISIBLE
            FrameLayoutGmail.visibility = View.INVISIBLE
            orText.visibility = View.INVISIBLE
        }

        // Only the exact value "SEM" hides the register link; any other value, or none, leaves it
        // shown.
        val registrationType = mConfigService.getConfigWithName("tipo_cadastro")
        if (registrationType != null &&
            registrationType == "SEM"
        ) {
            txtLoginRegister.visibility = View.INVISIBLE
        }

        // Only ACTION_UP is handled, so one Enter press, which sends a down and an up event,
        // triggers a single login. Returning true consumes the key.
        edtLoginPassword.setOnKeyListener { v, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                verifyLogin()
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * The register link passes empty strings, so RegisterActivity gets no extras; a social login
     * would pass real values. The REQUEST_LOGIN_CODE result comes back through onActivityResult.
     */
    override fun openRegisterActivity(name: String, email: String, origem: String, userId: String) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        val intent: Intent = Intent(this, RegisterActivity::class.java).apply {
            // Extras are added only when both name and email are non-empty; origem and userId are
            // never sent on their own.
            if (name != "" && email != "") {
                putExtra("name", name)
                putExtra("email", email)
                putExtra("origem", origem)
                putExtra("userId", userId)
            }
        }

        startActivityForResult(intent, Constants.REQUEST_LOGIN_CODE)
    }

    override fun openForgotActivity() {
        val intent: Intent = Intent(this, ForgotActivity::class.java)
        startActivity(intent)
    }

    /**
     * Sets RESULT_LOGIN_CODE with the same intent, so a screen that started this one for a result
     * also gets updateMenu and showAuthorizations, and then opens MainActivity and closes this
     * screen.
     */
    override fun openMainActivity(showAuthorizations: Boolean) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("updateMenu", true)
        intent.putExtra("showAuthorizations", showAuthorizations)
        setResult(Constants.RESULT_LOGIN_CODE, intent)

        startActivity(intent)
        finish()
    }

    override fun openConfirmationActivity() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        val intent: Intent = Intent(this, ConfirmationActivity::class.java).apply {
            putExtra("email", usedEmail)
        }

        startActivity(intent)
    }

    /**
     * Reads the same keys that requestLogin puts into its parameter map; a missing key gives the
     * text "null" in the extra.
     */
    override fun openSmsConfirmationActivity(data: Map<String, Any?>) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        val intent: Intent = Intent(this, UserSmsValidationActivity::class.java).apply {
            putExtra("initiator", SmsValidationInitiator.LOGIN)
            putExtra("email", usedEmail)
            putExtra("cdTipoLoginOrigem", data["cdTipoLoginOrigem"].toString())
            putExtra("name", data["dsNome"].toString())
            putExtra("password", data["dsSenha"].toString())
            putExtra("provider", data["providerUserId"].toString())
        }

        startActivity(intent)
    }

    /**
     * The key "operation_failed" maps to a localized short toast; any other message is shown word
     * for word in a dialog.
     */
    override fun errorResponse(msg: String) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        if (msg == "operation_failed") {
            Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_SHORT).show()
        } else {
            Utils.showBasicDialog(this, getString(R.string.attention), msg) { }
        }
    }

    private fun verifyLogin() {
        // Both fields must be non-empty, and no trimming is done, so a single space counts as
        // input. Otherwise each empty field is marked, and both can be marked at once.
        if (edtLoginEmail.text.toString().count() > 0
            && edtLoginPassword.text.toString().count() > 0
        ) {
            requestLogin(
                edtLoginEmail.text.toString(),
                edtLoginPassword.text.toString()
            )
        } else {
            if (edtLoginEmail.text.toString().count() == 0) {
                edtLoginEmail.error = getString(R.string.field_required)
            }
            if (edtLoginPassword.text.toString().count() == 0) {
                edtLoginPassword.error = getString(R.string.field_required)
            }
        }
    }

    /**
     * The defaults describe a typed email and password login: origin "1", with no name and no
     * provider id. The social paths pass an empty password, their own origin code, the name and
     * the provider id.
     */
    fun requestLogin(
        email: String,
        pass: String,
        origem: String = "1",
        name: String = "",
        userId: String = ""
    ) {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()


        usedEmail = email

        val mConfigService: ConfigService = (application as MvpApp).configService

        // The keys here are the same ones openSmsConfirmationActivity later reads back from the
        // map it receives.
        val loparams: MutableMap<String, Any> = mutableMapOf(
            "cdTipoLoginOrigem" to origem,
            "dsLogin" to email,
            "dsNome" to name,
            "dsSenha" to pass,
            "cdFilial" to "228",
            "providerUserId" to userId,
            "cdApp" to mConfigService.getCdApp(),
            "cdTipoOrigem" to "6",
            "uiAPP" to "00000000-0000-0000-0000-000000000000"
        )

        mLoginPresenter.startLogin(loparams, this@LoginActivity)
    }


    /**
     * The ANDROID_ID setting is sent as cdUI with an empty email and phone number. This path does
     * not go through requestLogin, so usedEmail keeps its earlier value.
     */
    private fun loginAnonymous() {
        val deviceId =
            Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        // Here cdTipoLoginOrigem is passed as the Int 4, whereas the other paths pass strings.
        val anonymousLoginParams = mapOf(
            "cdTipoOrigem" to "6",
            "cdTipoLoginOrigem" to 4,
            "cdUI" to deviceId,
            "dsEmail" to "",
            "nrTelefone" to "",
            "cdFilial" to "228",
            "cdApp" to "00000000-0000-0000-0000-000000000000"
        )

        // The map is wrapped by GenericModel().loginAnonimo, and the result is handed to the
        // presenter together with this activity.
        val mConsultaRequest = GenericModel().loginAnonimo(anonymousLoginParams);
        mLoginPresenter.sendAnonymousLogin(this@LoginActivity,mConsultaRequest)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else if (resultCode == Constants.RESULT_LOGIN_CODE && data != null) {
            val showAuthorizations = data.getBooleanExtra("showAuthorizations", false)
            openMainActivity(showAuthorizations)
        }

        // Facebook's SDK delivers its login result to the registered callback only when every
        // activity result is forwarded here.
        if(callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * getResult throws ApiException when the sign-in fails or is cancelled; the error is then only
     * logged and the dialog is never shown.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java) // The ApiException status code indicates the detailed failure reason

            // All three fields must be present. If any is null, no login is sent and nothing is
            // shown to the user.
            if(account.email != null && account.displayName != null && account.id != null){
                requestLogin(account.email.toString(), "", "3",account.displayName.toString(),account.id.toString())
            }

        } catch (e: ApiException) {
            Log.e("TAG_GOOGLE Err", e.message.toString())
            Log.e("TAG_GOOGLE Err", e.statusCode.toString())
        }

    }

    /**
     * Each !! throws a NullPointerException if the account has no email or display name.
     */
    private fun onLoggedIn(googleSignInAccount: GoogleSignInAccount) {
        Log.e("account", googleSignInAccount.email!!)
        Log.e("account", googleSignInAccount.displayName!!)
    }
}
