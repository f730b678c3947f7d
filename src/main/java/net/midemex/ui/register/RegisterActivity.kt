/*
 * Collects sign-up data for a new account, either typed into the form or supplied by Google or
 * Facebook sign-in, and hands it to RegisterPresenter for registration. onCreate reads backend
 * config values to choose the button label, the default country, the terms link and whether the
 * social buttons show. When the activity is launched with an "email" extra, it switches into
 * completing a registration for an identity that is already known. Typed submissions pass through
 * verifyFields and isValidForm and then either go straight to sendRegister or first go through
 * DocumentActivity, whose result re-enters sendRegister from onActivityResult. The presenter
 * answers through the RegisterMvpView callbacks, which open confirmation or SMS validation, or
 * return to the calling screen.
 */
package net.midemex.ui.register

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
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
import kotlinx.android.synthetic.main.activity_register.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.CountryModel
import net.midemex.model.DocumentModel
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.document.DocumentActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class RegisterActivity : AppCompatActivity(), RegisterMvpView {

    /**
     * Stays null until the first Facebook button tap, which creates a new instance each time;
     * onActivityResult forwards every result to it through a safe call.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Set to true only when the launching intent carries an "email" extra. It makes isValidForm
     * skip the password check and makes sendRegister prefer the passed origin and provider id over
     * its own arguments. It is also handed to the presenter.
     */
    var completeRegister = false
    /**
     * Request code that onActivityResult matches to route the Google sign-in result to
     * handleSignInResult.
     */
    private val RC_SIGN_IN = 6


    private lateinit var dialog: ProgressDialog
    private var googleSignInClient: GoogleSignInClient? = null
    private lateinit var mRegisterPresenter: RegisterPresenter<RegisterMvpView>
    /**
     * Written only by the phone validity listener that getCountryList installs; while it is true,
     * isValidForm rejects the phone number.
     */
    var errorPhone = false
    private lateinit var userService : UserService
    private lateinit var dataManager : DataManager
    private lateinit var configService : ConfigService

    /**
     * These start from the launching intent's extras. sendRegister later overwrites origemPassed,
     * userIdPassed and extraMail with the values it actually sent, so openSmsValidationActivity
     * forwards the submitted data. extraName is only set from the intent.
     */
    var origemPassed = ""
    var userIdPassed = ""
    /**
     * "1" turns on the document photo step; any other value, including the "0" default, registers
     * directly.
     */
    var registerDocumentPhoto = ""
    var extraMail = ""
    var extraName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        
        
        // The services come from the application object; userService must exist before the
        // background getCountryList call further down.
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        userService = UserService(dataManager, configService)
        // Linking the phone field to the picker lets dddCCP.isValidFullNumber check the typed
        // number against the selected country, which isValidForm relies on.
        dddCCP.registerCarrierNumberEditText(edtRegisterMobilePhone)
        configService = (application as MvpApp).configService
        val domain : String
        registerDocumentPhoto = "0"

        val registerPhotoConfig = configService.getConfigWithName("registrar_foto_documento")//registrar_foto_documento
        // A null or empty config value keeps the "0" default, so the photo step is off unless the
        // backend sends a value.
        if (registerPhotoConfig != null && registerPhotoConfig != "")
            registerDocumentPhoto = registerPhotoConfig
        // Troca o texto do botão de Cadastrar para Próximo no caso de o novo cadastro estar configurado para abrir a tela para foto do doc
        if (registerDocumentPhoto == "1")
            btnRegister.text = this.resources.getString(R.string.next)
        else btnRegister.text = this.resources.getString(R.string.register)


        val languageConfig = configService.getConfigWithName("lingua_padrao")//lingua_padrao
        // A missing config falls back to "55", while an empty string is kept and makes the block
        // at 109 skip the country setup.
        if (languageConfig != null) domain = languageConfig else domain = "55"

        // Recupera a URL do Portal para os "Termos de Uso"
        val termsUrlconfig = configService.getConfigWithName("link_termos_de_uso")
        val termsUrl : String
        if (termsUrlconfig != null) termsUrl = termsUrlconfig else termsUrl = "https://portal.company.example/app/portal/termosuso?cf=228"

        // Mostra os botões de redes sociais ou oculta conforme configuração do back end
        val networksConfig = configService.getConfigWithName("mostrar_redes")//mostrar_redes
        // The social buttons are hidden only when the config exists and toBoolean() is false.
        // toBoolean() is true only for "true" in any letter case, so a value such as "1" hides
        // them, while a missing config leaves them visible.
        if (networksConfig != null) {
            if (!networksConfig.toBoolean()) {
                FrameLayoutFacebook.visibility = View.INVISIBLE
                FrameLayoutGmail.visibility = View.INVISIBLE
                orText.visibility = View.INVISIBLE
            }
        }
        // Texto de concordância com os termos; a URL só é usada caso o texto não seja encontrado
        txtRegisterAdvise.text = this.resources.getText(R.string.advise_register, termsUrl)
        if(domain != "")  {
            // The country from the config becomes the picker default; resetToDefaultCountry
            // applies it to the current selection right away.
            dddCCP.setDefaultCountryUsingNameCode(Utils.getCountryNameCode(domain)) // Define o país de acordo com o do cliente
            dddCCP.resetToDefaultCountry()
        }
        // The allowed-country list is fetched in the background; its callback narrows the picker
        // and installs the phone validity listener.
        doAsync {
            getCountryList()
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Se a rota de cadastro passar uma foi fornecido um e-mail (origem ou provider id por exemplo) o aplicativo deve
        // passar pela tela de confirmação de dados.
        var extras = intent.extras
        // Seeing "email" switches to completion mode: name and e-mail are locked, the password
        // field and social buttons are hidden, and orText is reused as a "confirm your data"
        // heading.
        if (extras != null && extras.containsKey("email")) {
	        completeRegister = true
	
	        var textoGet = extras.getString("email")
	        extraMail = textoGet.toString()
	        textoGet = extras.getString("name")
	        extraName = textoGet.toString()
	        textoGet = extras.getString("origem")
	        // A missing origin or user id becomes "", which sendRegister treats as "not passed"
	        // and replaces with its own arguments.
	        origemPassed = if(textoGet != null) textoGet else ""
	        textoGet = extras.getString("userId")
	        userIdPassed = if(textoGet != null) textoGet else ""
	
	        edtRegisterEmail.setText(extraMail)
	        edtRegisterName.setText(extraName)
	        edtRegisterEmail.isEnabled = false
	        edtRegisterName.isEnabled = false
	        // The identity came from a provider, so no password is collected, and isValidForm
	        // skips that check while completeRegister is true.
	        edtRegisterPassword.visibility = View.GONE
	        FrameLayoutFacebook.visibility = View.INVISIBLE
	        FrameLayoutGmail.visibility = View.INVISIBLE
	        orText.visibility = View.VISIBLE
	        orText.text = this.resources.getString(R.string.confirm_your_data)
        }
        mRegisterPresenter = RegisterPresenter((application as MvpApp).dataManager, configService)
        mRegisterPresenter.onAttach(this)
        dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        // Requesting the e-mail scope matters because handleSignInResult registers with
        // account.email. Signing out clears any cached account, so the next sign-in shows the
        // account picker again.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        googleSignInClient?.signOut()

        gmailButton.setOnClickListener {
            val signInIntent: Intent = googleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        fbButton.setOnClickListener {
            // Logging out and creating a fresh CallbackManager on every tap means no earlier
            // session or callback is reused; the login result reaches the callback later through
            // onActivityResult.
            LoginManager.getInstance().logOut()

            callbackManager = CallbackManager.Factory.create()

            LoginManager.getInstance().logInWithReadPermissions(
                this,
                (listOf("public_profile", "email"))
            )
            LoginManager.getInstance().registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Log.e("MainActivity", "Facebook token received.")

                    val accessToken = loginResult.accessToken

                    // On success, a profile that has an "id" is registered with origin 2, empty
                    // password and phone, and the Facebook id as provider id. JSONObject.get
                    // throws when "email" or "name" is absent, and the catch below only logs it,
                    // so nothing is registered in that case.
                    val request = GraphRequest.newMeRequest(accessToken) { `object`, response ->
                        try {
                            if (`object`!!.has("id")) {
                                sendRegister(
                                    `object`.get("email").toString(),
                                    "",
                                    "",
                                    `object`.get("name").toString(),
                                    2,
                                    `object`.get("id").toString()
                                )

                            } else {
                                Log.e("FBLOGIN_FAILD", `object`.toString())
                            }

                        } catch (e: Exception) {
                            Log.e("FACEBOOK EXCEPTION: ", e.message.toString())
                            e.printStackTrace()
                        }
                    }
                    val parameters = Bundle()
                    // Explicitly requests the fields that the callback reads.
                    parameters.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = parameters
                    request.executeAsync()

                }

                override fun onCancel() {
                    Log.e("MainActivity", "Facebook onCancel.")

                }

                override fun onError(error: FacebookException) {
                    Log.e("MainActivity", "Facebook onError.")
                    Log.e("MainActivity", error.message.toString())
                }
            })
        }
    
        //<editor-fold desc="Ao clicar no Botão Register">
        btnRegister.setOnClickListener {
            // Same path as the Enter key on the password field below.
            verifyFields()
        }
        txtRegisterAdvise.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(termsUrl)))
        }
        // Only the key-up of Enter submits, so one press does not call verifyFields twice;
        // returning true consumes the event.
        edtRegisterPassword.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                verifyFields()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }
    
    /**
     * Nothing happens unless isValidForm passes, and the terms checkbox is checked only after
     * that. Form sign-ups always use origin 1; with the photo config set to "1", the data goes to
     * DocumentActivity first instead of sendRegister.
     */
    private fun verifyFields() {
        if (isValidForm()) {
            val registerPhotoDocConfig : Boolean = registerDocumentPhoto == "1" // Verifica a configuração
            val mail = edtRegisterEmail.text.toString()
            val pass = edtRegisterPassword.text.toString()
            val phone = edtRegisterMobilePhone.text.toString()
            val name = edtRegisterName.text.toString()
            if (chkTerms.isChecked) {
                if (registerPhotoDocConfig) openDocumentActivity(mail, pass, phone, name,  1) // Abre a tela para o início do preenchimento do foto do documento
                else sendRegister(mail, pass, phone, name,1)

            } else Toast.makeText(
                this,
                getString(R.string.to_continue_accept_termos_of_use),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The result comes back in onActivityResult under REQUEST_DOCUMENT_CODE, which reads the form
     * fields again rather than these extras.
     */
    private fun openDocumentActivity(mail : String, pass : String, phone : String, name : String, origem : Int, userId : String = "") {
        val intent = Intent(this, DocumentActivity::class.java) // Cria a intent de saída para o processo de preenchimento do documento
        intent.putExtra("email", mail)
        intent.putExtra("pass",pass)
        intent.putExtra("mobile",phone)
        intent.putExtra("name",name)
        intent.putExtra("origem",origem)
        startActivityForResult(intent, Constants.REQUEST_DOCUMENT_CODE)// Vai para a tela de documentos
    }

    private fun getCountryList() {
        // An empty list leaves the picker unrestricted and installs no validity listener, so
        // errorPhone stays false.
        userService.getCountryList { returned: ReturnModel ->
            if (returned.dataList.size > 0) {
                // Adiciona todas as siglas de paises em uma única String, separando por vírgula
                var countryList = ""
                // Builds a comma-separated code list, for example dsSigla "BR" and "US" give
                // "BR,US," with a trailing comma.
                for (countryTemp in returned.dataList) countryList = "$countryList${(countryTemp as CountryModel).dsSigla},"
                dddCCP.setCountryPreference(countryList)
                dddCCP.resetToDefaultCountry()
                // Every validity change updates errorPhone, but the inline error is shown only
                // once something has been typed.
                dddCCP.setPhoneNumberValidityChangeListener { isValid: Boolean ->
                    errorPhone = !isValid
                    if (!isValid && edtRegisterMobilePhone.text.toString().isNotEmpty())
                        edtRegisterMobilePhone.error = resources.getString(R.string.incorrect_format)
                }
            }
        }
    }

    /**
     * Shows the non-cancelable progress dialog, which one of the view callbacks must dismiss. The
     * default DocumentModel has an empty path, so social and direct sign-ups send no image.
     */
    private fun sendRegister(mail: String, pass: String, phone: String, name: String, origem : Int, userId: String = "",  document : DocumentModel = DocumentModel("", "")) {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        // The device's ANDROID_ID is sent as cdUI.
        val cdUI = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        var imData = ""
        // The image is decoded only when DocumentActivity returned a path; if base64 conversion
        // returns null, imData stays "".
        if (document.pathImgDocument != "") {
            val decodedImage : Bitmap = BitmapFactory.decodeFile(document.pathImgDocument)
            val base64 = Utils.bitmapToBase64(decodedImage)
            if (base64 != null) imData = base64
        } // Converte a imagem do documento em base64
        // In completion mode a non-empty passed origin wins. For example, completeRegister with
        // origemPassed "2" sends the String "2" even though verifyFields passed 1; otherwise the
        // Int argument is sent. The map's value type is Any, so both types are accepted.
        val mapToApi = mutableMapOf("cdTipoOrigem" to 6, "dsLogin" to mail, "dsSenha" to pass, "stConfirmaUsuario" to 0,
                "cdTipoLoginOrigem" to if(completeRegister && origemPassed != "") origemPassed else origem, "cdFilial" to "228", "dsNome" to name,
                "nrTelefone" to phone, "cdPaisIdioma" to dddCCP.selectedCountryCode, "userID" to -1, "cdUI" to cdUI,
                "providerUserId" to if(completeRegister && userIdPassed != "") userIdPassed else userId, "cdApp" to configService.getCdApp(), "uiAPP" to "YOUR_APP_UI_ID",
                "nrCPF" to (document.nrDocument ?: ""),"imData" to imData, "cdTipoPlataforma" to 2, "nrVersaoApp" to "7.14")
        // Keeps what was actually sent for openSmsValidationActivity. toString turns an Int origin
        // 1 into "1".
        extraMail = mail; origemPassed = mapToApi["cdTipoLoginOrigem"].toString(); userIdPassed = mapToApi["providerUserId"].toString()
        val data : RequestGenericEnvelope = GenericModel().criaUsuario(mapToApi)
        // The presenter receives both the raw map and the envelope; the map is what comes back in
        // openConfirmActivity.
        mRegisterPresenter.sendRegister(mapToApi, data, completeRegister, this)
    }

    /**
     * Reads origin, name, password and provider id from the map that was sent, but reads the
     * e-mail from the field. finish() keeps this screen off the back stack.
     */
    override fun openConfirmActivity(data : Map<String, Any>) {
        this@RegisterActivity.dialog.dismiss()
        val intent = Intent(this, ConfirmationActivity::class.java)
        intent.putExtra("email", edtRegisterEmail.text.toString())
        intent.putExtra("cdTipoLoginOrigem", data["cdTipoLoginOrigem"].toString())
        intent.putExtra("name", data["dsNome"].toString())
        intent.putExtra("password", data["dsSenha"].toString())
        intent.putExtra("provider", data["providerUserId"].toString())
        startActivity(intent)
        finish()
    }

    /**
     * Uses the fields that sendRegister stored, and sends an empty password.
     */
    override fun openSmsValidationActivity() {
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        intent.putExtra("initiator", SmsValidationInitiator.REGISTER)
        intent.putExtra("cdTipoLoginOrigem", origemPassed)
        intent.putExtra("name", extraName)
        intent.putExtra("password", "")
        intent.putExtra("provider", userIdPassed)
        intent.putExtra("email", extraMail)
        startActivity(intent)
        finish()
    }

    /**
     * The dialog is dismissed only if it is showing. The "operation_failed" key becomes a
     * localized toast, and any other message is shown verbatim in an alert.
     */
    override fun errorRegister(msg : String) {
        if (dialog.isShowing)
            dialog.dismiss()
        if (msg == "operation_failed") Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        else Utils.showBasicDialog(this@RegisterActivity, getString(R.string.attention), msg, {})
    }


    override fun successResponse(msg: String) {
        TODO("Not yet implemented")
    }

    /**
     * Returns to the caller with RESULT_LOGIN_CODE and flags so the caller can refresh its menu
     * and optionally show authorizations.
     */
    override fun openMainActivity(showAuthorizations: Boolean) {
        this@RegisterActivity.dialog.dismiss()
        val intent = Intent()
        intent.putExtra("updateMenu", true)
        intent.putExtra("showAuthorizations", showAuthorizations)
        setResult(Constants.RESULT_LOGIN_CODE, intent)
        finish()
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. The
     * phone format check at 362 runs after the required check and can replace its message.
     */
    private fun isValidForm(): Boolean {
        var valid = true
        if (edtRegisterEmail.text.toString().isEmpty()) {
            if(!Utils.isEmailValid(edtRegisterEmail.text.toString())) {
                edtRegisterEmail.error = getString(R.string.field_required)
                valid = false
            }
        } else if (!Utils.isEmailValid(edtRegisterEmail.text.toString())) {
            edtRegisterEmail.error = getString(R.string.incorrect_format)
            valid = false
        }
        if (!completeRegister && edtRegisterPassword.text.toString().isEmpty()) {
            edtRegisterPassword.error = getString(R.string.field_required)
            valid = false
        }
        if (edtRegisterName.text.toString().isEmpty()) {
            edtRegisterName.error = getString(R.string.field_required)
            valid = false
        }
        if (edtRegisterMobilePhone.text.toString().isEmpty()) {
            edtRegisterMobilePhone.error = getString(R.string.field_required)
            valid = false
        }
        // Fails when the listener flagged the number or the picker says the full number is invalid
        // for the selected country.
        if (errorPhone || !dddCCP.isValidFullNumber) {
            edtRegisterMobilePhone.error = resources.getString(R.string.incorrect_format)
            valid = false
        }
        return valid
    }
    
    // Retorna à tela chamadora
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Routes by request code: Google sign-in, the document step, and then Facebook for every
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);

        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else if (requestCode == Constants.REQUEST_DOCUMENT_CODE && resultCode == Constants.RESULT_DOCUMENT_CODE) {
            val user = edtRegisterEmail.text.toString()
            val pass = edtRegisterPassword.text.toString()
            val phone = edtRegisterMobilePhone.text.toString()
            val name = edtRegisterName.text.toString()
            if (data != null) {
                val pathImgDocument = data.getStringExtra("pathImgDocument")
                val nrDocument = data.getStringExtra("nrDocument")
                val document = DocumentModel(nrDocument, pathImgDocument)
                sendRegister(user, pass, phone, name, 1, "", document)
            }
        }

        // Called after the other branches for every request; before any Facebook tap
        // callbackManager is null and the call is skipped.
        callbackManager?.onActivityResult(requestCode, resultCode, data)

    }


    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled; that is only
     * logged, and nothing is registered. On success, the account registers with origin 3, an empty
     * password and phone, and the Google id as provider id.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            val personId = account!!.id!!
            Log.d("TAG_REGISTRA", personId)
            sendRegister(account.email!!, "", "", account.displayName!!, 3, account.id!!)

        } catch (e: ApiException) {
            Log.e("login1",e.message.toString())
            Log.e("login2",e.statusCode.toString())
        }
    }
    

}
