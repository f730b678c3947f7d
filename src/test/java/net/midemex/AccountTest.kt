/*
 * Runs the app's account flows under Robolectric against the test backend in `Backend.standIn`:
 * email log in, social sign-in that leads either to registration or to log in, guest mode,
 * registration and its form checks, the document photo step, email confirmation by code, SMS
 * validation, password recovery and log out. The `Account` object holds the shared steps. `host()`
 * must run before each test to set up the Picasso and Firebase providers and load config again.
 * `config()` records each setting's first value so that `restoreConfig()`, run after each test,
 * can put it back. Screens move forward by reading the next activity started from the current
 * one's shadow. Waits poll with `until()`, so answers that arrive late are waited for instead of
 * assumed.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.squareup.picasso.PicassoProvider
import net.midemex.service.ConfigService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.document.DocumentActivity
import net.midemex.ui.forgot.ForgotActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.register.RegisterActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Account jobs J04-J14 and their helpers, shared with ProfileTest. */
internal object Account {
    /**
     * A getter, so each read goes to `Backend.standIn` again instead of keeping a copy taken when
     * the object first loads.
     */
    val backend get() = Backend.standIn
    /**
     * Cast to `MvpApp` to reach its `configService` and `dataManager`.
     */
    val app get() = Screens.app as MvpApp
    /**
     * Maps each setting changed in the current test to the value it had before its first change.
     * The value is nullable because `backend.config` may return none.
     */
    private val changed = mutableMapOf<String, String?>()

    /** The host's part: the providers Robolectric does not start (Picasso, Firebase). */
    fun host() {
        // The Picasso provider is set up here because Robolectric does not start content providers
        // on its own.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Firebase throws if the default app is initialized twice, so it is initialized only when
        // no app exists yet. Its options are fixed test values.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("tucuxi").setApiKey("AIza" + "0".repeat(35)).build())
        // Waits for config first, so that every test starts with settings read from the test
        // backend.
        reloadConfig()
    }

    /** The app loads its config again (the first load may have come before the stand-in was up). */
    private fun reloadConfig() { backend; until { app.configService.isReady() }; ConfigService(app).let { until { it.isReady() } } }

    /** The operator changes a setting and the app loads its config again. */
    fun config(name: String, value: String) {
        // Waits until the first config load is done before reading and changing settings.
        until { app.configService.isReady }
        // `putIfAbsent` keeps only the value from before the first change. For example,
        // `config("x","1")` followed by `config("x","2")` later restores the original value of
        // `x`, not "1".
        changed.putIfAbsent(name, backend.config(name)); backend.setConfig(name, value)
        reloadConfig()
    }

    /**
     * An original null is written back as an empty string. The map is cleared so the next test
     * starts with nothing to restore.
     */
    fun restoreConfig() { changed.forEach { (k, v) -> backend.setConfig(k, v.orEmpty()) }; changed.clear() }

    /**
     * Runs `cond` until it is true. Between checks it sleeps 20 ms and lets the screens run 50 ms,
     * and it fails with "timed out" after 20 seconds.
     */
    fun until(cond: () -> Boolean) {
        // The deadline is fixed once, so the time spent in each loop counts toward the 20 s.
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            // `check` throws `IllegalStateException`, which fails the test instead of letting it
            // hang.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20); Screens.idle(50)
        }
    }

    /**
     * `findViewById` is generic, so the declared return type picks `EditText`.
     */
    fun edit(a: Activity, id: Int): EditText = a.findViewById(id)
    fun type(a: Activity, id: Int, text: String) = edit(a, id).setText(text)

    /** The screen [a] starts next, once it has. */
    fun started(a: Activity): Activity { until { shadowOf(a).peekNextStartedActivity() != null }; return Screens.next(a)!! }

    /** A sign-in screen [a] opened for a result signs in at once: its result goes back to [a]. */
    fun signIn(a: Activity, button: Int) { Screens.click(a, button); Screens.returnResult(started(a), a); Screens.idle(100) }

    /**
     * Each call launches a new login screen.
     */
    fun loginScreen(): LoginActivity = Screens.launch(LoginActivity::class.java)

    /**
     * By default it opens a new login screen. A screen can be passed in instead, so a test can try
     * again on the same one, as j04 does after a wrong password. The screen is returned so callers
     * can wait on it.
     */
    fun logIn(email: String, password: String, login: LoginActivity = loginScreen()): LoginActivity {
        type(login, R.id.edtLoginEmail, email); type(login, R.id.edtLoginPassword, password)
        Screens.click(login, R.id.btnLogin)
        return login
    }

    /** [screen] closed with result 3 and the user is logged in. */
    fun loggedIn(screen: Activity) {
        // Waits for the screen to finish before reading its result code and the log-in state.
        until { screen.isFinishing }
        assertEquals(3, shadowOf(screen).resultCode)
        assertTrue(app.dataManager.loggedInMode)
    }

    /** The main screen that a successful log in on [login] opened. */
    fun mainAfter(login: LoginActivity): MainActivity { loggedIn(login); return Screens.next(login) as MainActivity }

    /**
     * The drawer menu, whose items show whether the user is logged in: `nav_exit` appears after
     * log in and `nav_login` after log out.
     */
    fun menu(main: Activity) = main.findViewById<NavigationView>(R.id.nav_view).menu
    /**
     * Fires the menu item as a tap would, then lets the screen run 300 ms.
     */
    fun drawer(main: Activity, item: Int) { menu(main).performIdentifierAction(item, 0); Screens.idle(300) }
    /**
     * Null while no alert dialog has been shown, so `until { dialog() == ... }` keeps polling
     * until the message appears.
     */
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }
}

/**
 * Each test gets a new Robolectric application, so the fields below are read for that test's app.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val backend = Account.backend
    private val app = Account.app
    private val ana = "ana.teste@example.com"

    /**
     * Runs before each test so providers, Firebase and config are ready.
     */
    @Before fun host() = Account.host()
    /**
     * Puts back every setting that `Account.config` changed, even when the test failed.
     */
    @After fun restore() = Account.restoreConfig()

    @Test
    fun j04_logInWithEmailAndPassword() {
        // The user exists only in the backend, so the app must ask it to log in.
        backend.addUser("lia@j04.example", "segredo1", "Lia Prado", "(92) 98123-4567")
        val main = Screens.launch(MainActivity::class.java)
        Account.drawer(main, R.id.nav_login)
        // The wrong password is tried first on the login screen that the drawer opened, and the
        // same screen is used again below.
        val login = Account.logIn("lia@j04.example", "errada", Account.started(main) as LoginActivity)
        // The backend's refusal shows as a dialog message, not as a closed screen.
        Account.until { Account.dialog() == "E-mail ou senha inválidos." }
        Account.logIn("lia@j04.example", "segredo1", login)
        Account.loggedIn(login)
        // Passes the login result back to the main screen so it shows the logged-in drawer.
        Screens.returnResult(login, main)
        Account.until { Account.menu(main).findItem(R.id.nav_exit) != null }
        // The drawer header shows the name stored in the backend.
        assertEquals("Lia Prado", main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.profileName).text)
    }

    @Test
    fun j05j06_socialLogInUnknownOpensRegisterKnownLogsIn() {
        // Removed so that the social account the Facebook sign-in returns has no user behind it.
        backend.removeUser(ana)
        val login = Account.loginScreen()
        Account.signIn(login, R.id.fbButton)
        val register = Account.started(login) as RegisterActivity
        // An unknown social account opens registration with that account's email filled in.
        assertEquals(ana, Account.edit(register, R.id.edtRegisterEmail).text.toString())
        // The name field is locked and the password field hidden, since the social account
        // supplies them.
        assertFalse(Account.edit(register, R.id.edtRegisterName).isEnabled)
        assertEquals(View.GONE, Account.edit(register, R.id.edtRegisterPassword).visibility)

        // With the user now present, a Google sign-in must log in directly instead of opening
        // registration.
        backend.addUser(ana, "segredo1", "Ana Teste", "(92) 98111-0000")
        Account.signIn(login, R.id.gmailButton)
        Account.loggedIn(login)
        // The backend stored the provider id of the Google sign-in for this user.
        assertEquals("100000000000000000001", backend.user(ana)!!.providerId)
    }

    @Test
    fun j07_continueAsGuest() {
        val login = Account.loginScreen()
        // The guest link logs in with no account at all.
        Screens.click(login, R.id.txtLoginAnonymous)
        Account.loggedIn(login)
        // Guest mode is marked by the login type "anonimo".
        assertEquals("anonimo", app.dataManager.dataLogin.tipoLogin)
    }

    /**
     * Fills every field each time, so each call also resets the fields that an earlier call made
     * invalid. The phone defaults to a valid number.
     */
    private fun fillRegister(register: Activity, email: String, phone: String = "(92) 98123-4567") {
        Account.type(register, R.id.edtRegisterName, "Rui Matos"); Account.type(register, R.id.edtRegisterEmail, email)
        Account.type(register, R.id.edtRegisterPassword, "segredo1"); Account.type(register, R.id.edtRegisterMobilePhone, phone)
    }

    /**
     * Registration is reached as a user reaches it, through the login screen's register link. The
     * 500 ms let the form finish loading.
     */
    private fun registerScreen(): RegisterActivity {
        val login = Account.loginScreen()
        Screens.click(login, R.id.txtLoginRegister)
        return (Account.started(login) as RegisterActivity).also { Screens.idle(500) }
    }

    @Test
    fun j08_registerWithEmail() {
        val register = registerScreen()
        fillRegister(register, "rui@j08.example")
        // Terms are accepted, so the only step left is the backend call.
        register.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
        Screens.click(register, R.id.btnRegister)
        val confirmation = Account.started(register)
        // A successful registration opens confirmation and closes the register screen.
        assertTrue(confirmation is ConfirmationActivity && register.isFinishing)
        assertEquals("rui@j08.example", confirmation.intent.getStringExtra("email"))
        val user = backend.user("rui@j08.example")!!
        // A new email account stays unconfirmed until its code is entered.
        assertFalse(user.confirmed)
        // One pair checks both the stored country code and that a confirmation mail was sent.
        assertEquals("55" to "Confirme seu e-mail", user.country to backend.lastMail("rui@j08.example")!!.subject)
    }

    @Test
    fun registerFormChecks() {
        val register = registerScreen()
        val required = app.getString(R.string.field_required)
        // An empty form: the three text fields are required and the phone is checked for format.
        Screens.click(register, R.id.btnRegister)
        assertEquals(listOf(required, required, required, app.getString(R.string.incorrect_format)),
            listOf(R.id.edtRegisterName, R.id.edtRegisterEmail, R.id.edtRegisterPassword, R.id.edtRegisterMobilePhone).map { Account.edit(register, it).error })
        // A five-digit phone fails the format check while the other fields pass.
        fillRegister(register, "rui@checks.example", "12345")
        Screens.click(register, R.id.btnRegister)
        assertEquals(app.getString(R.string.incorrect_format), Account.edit(register, R.id.edtRegisterMobilePhone).error)
        // An email without "@" fails the format check. `fillRegister` has made the phone valid
        // again.
        fillRegister(register, "rui.checks.example")
        Screens.click(register, R.id.btnRegister)
        assertEquals(app.getString(R.string.incorrect_format), Account.edit(register, R.id.edtRegisterEmail).error)
        // All fields are valid but the terms box is unchecked, so the form stops with a toast,
        // starts no screen and creates no user.
        fillRegister(register, "rui@checks.example")
        Screens.click(register, R.id.btnRegister)
        assertEquals(app.getString(R.string.to_continue_accept_termos_of_use), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(register).peekNextStartedActivity())
        assertNull(backend.user("rui@checks.example"))
        Screens.click(register, R.id.txtRegisterAdvise) // the terms open at the configured link
        // The terms link opens the URL given by the `link_termos_de_uso` setting.
        assertEquals(app.configService.getConfigWithName("link_termos_de_uso"), shadowOf(register).nextStartedActivity.dataString)

        register.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
        (System.getProperties()["net.midemex.Backend"] as AutoCloseable).close() // the backend can't be reached
        // The terms are accepted and the backend is closed, so the request itself fails and the
        // app shows its generic failure toast.
        Screens.click(register, R.id.btnRegister)
        Account.until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.operation_failed) }
    }

    @Test
    fun j09_registerWithFacebookOrGoogle() {
        // With no user for this account, the Facebook sign-in opens the completion form instead of
        // logging in.
        backend.removeUser(ana)
        val login = Account.loginScreen()
        Account.signIn(login, R.id.fbButton)
        val completion = Account.started(login)
        // Only the phone and the terms are asked for, because the social account supplies the
        // rest.
        Account.type(completion, R.id.edtRegisterMobilePhone, "(92) 98111-0000")
        completion.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
        Screens.click(completion, R.id.btnRegister)
        Account.loggedIn(completion)
        // The new user keeps the Facebook provider id and the phone that was typed.
        assertEquals("100000000000001" to "(92) 98111-0000", backend.user(ana)!!.let { it.providerId to it.phone })

        backend.removeUser(ana)
        val register = registerScreen()
        // A Google sign-in started from the register screen logs in at once, with no completion
        // form.
        Account.signIn(register, R.id.gmailButton)
        Account.loggedIn(register)
        // The stored origin for this sign-up is expected to be 3.
        assertEquals("100000000000000000001" to 3, backend.user(ana)!!.let { it.providerId to it.origin })
    }

    @Test
    fun j10_documentStep() {
        // This setting adds the document step between registration and confirmation.
        Account.config("registrar_foto_documento", "1")
        val register = registerScreen()
        fillRegister(register, "rui@j10.example")
        register.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
        Screens.click(register, R.id.btnRegister)
        val document = Account.started(register) as DocumentActivity
        Account.type(document, R.id.edtCpf, "12345678901")
        // Both permissions are granted so the take-picture button starts the camera instead of
        // asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.click(document, R.id.btnTakePicture)
        val camera = shadowOf(document).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The app's `FileProvider` is built by hand, so the photo URI in the camera intent can be
        // opened for writing.
        Robolectric.buildContentProvider(FileProvider::class.java).create(app.packageManager.resolveContentProvider("net.midemex.tucuxi.provider", 0)!!)
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a small 64×40 JPEG to the URI, as the camera would.
        app.contentResolver.openOutputStream(photo)!!.use { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Tells the document screen the camera returned OK, so it reads the file just written.
        shadowOf(document).receiveResult(camera, Activity.RESULT_OK, null)
        Screens.click(document, R.id.btnFinish)
        // The document screen's result goes back to the register screen, which then opens
        // confirmation.
        Screens.returnResult(document, register)
        assertTrue(Account.started(register) is ConfirmationActivity)
        val user = backend.user("rui@j10.example")!!
        assertEquals("12345678901", user.cpf)
        // The CPF and the photo both reached the backend.
        assertTrue(user.docImage.isNotEmpty())
    }

    @Test
    fun j11_confirmTheEmailByCode() {
        // An account that is not confirmed logs in to the confirmation screen instead of the main
        // screen.
        backend.addUser("eva@j11.example", "segredo1", "Eva Lobo", "(92) 98123-0011", confirmed = false)
        val login = Account.logIn("eva@j11.example", "segredo1")
        val confirmation = Account.started(login) as ConfirmationActivity
        // Resend must report the email it sent to.
        Screens.click(confirmation, R.id.btnResend)
        Account.until { ShadowToast.getTextOfLatestToast() == "Reenviamos o e-mail de confirmação para eva@j11.example." }
        // The code is read from the backend, as the user would read it from the mail.
        Account.type(confirmation, R.id.edtCode, backend.validationCode("eva@j11.example")!!)
        Screens.click(confirmation, R.id.btnContinue)
        // A correct code closes the confirmation screen, and the backend marks the user confirmed.
        Account.until { confirmation.isFinishing }
        assertTrue(backend.user("eva@j11.example")!!.confirmed)
        // Logging in again on the same login screen now succeeds.
        Account.logIn("eva@j11.example", "segredo1", login)
        Account.loggedIn(login)
    }

    @Test
    fun j12_validateThePhoneBySms() {
        // With SMS validation on, a user whose phone is not validated is sent to the SMS screen
        // after log in.
        Account.config("valida_usuario_sms", "true")
        backend.addUser("ivo@j12.example", "segredo1", "Ivo Reis", "(92) 98123-0012", smsValidated = false)
        validateBySms("ivo@j12.example", Account.started(Account.logIn("ivo@j12.example", "segredo1")))
        // The second case: a Google sign-up, which must also pass through SMS validation.
        backend.removeUser(ana)
        val register = registerScreen() // a Google sign-up straight from the register screen
        Account.signIn(register, R.id.gmailButton)
        validateBySms(ana, Account.started(register))
    }

    private fun validateBySms(email: String, sms: Activity) {
        // The screen must be exactly the SMS validation screen, not a subclass.
        assertEquals(UserSmsValidationActivity::class.java, sms.javaClass)
        // Waits until the backend has created the SMS code, since the screen asks for it
        // asynchronously.
        Account.until { backend.validationCode(email, sms = true) != null }
        Account.type(sms, R.id.edtCode, backend.validationCode(email, sms = true)!!)
        Screens.click(sms, R.id.btnConfirm)
        // A correct code opens a login screen that finishes logged in and then starts the main
        // screen.
        val login = Account.started(sms)
        Account.loggedIn(login)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(backend.user(email)!!.smsValidated)
    }

    @Test
    fun j13_forgotPassword() {
        // The old password is never used again, because the mailed code replaces it.
        backend.addUser("ema@j13.example", "antiga1", "Ema Dias", "(92) 98123-0013")
        val login = Account.loginScreen()
        Screens.click(login, R.id.txtLoginForgot)
        val forgot = Account.started(login) as ForgotActivity
        Account.type(forgot, R.id.edtRescueEmail, "ema@j13.example")
        Screens.click(forgot, R.id.btnRescue)
        // After the rescue request, the forgot screen sends the user back to a login screen.
        val again = Account.started(forgot) as LoginActivity
        // The code from the last mail works as the password.
        Account.logIn("ema@j13.example", backend.lastMail("ema@j13.example")!!.code, again)
        Account.loggedIn(again)
    }

    @Test
    fun j14_logOut() {
        backend.addUser("ivan@j14.example", "segredo1", "Ivan Sá", "(92) 98123-0014")
        val login = Account.logIn("ivan@j14.example", "segredo1")
        Account.loggedIn(login)
        // The lock is taken before the main screen starts, so its backend calls can still be in
        // progress at the moment of log out.
        val main = synchronized(backend.state) { // a slow backend: the start's token fetch and login refresh are still out at the logout
            val main = Screens.next(login) as MainActivity
            // Waits for both the exit item and a thread inside `getTokenAPP`, so log out is chosen
            // while that call is running.
            Account.until { Account.menu(main).findItem(R.id.nav_exit) != null && Thread.getAllStackTraces().values.any { s -> s.any { it.methodName == "getTokenAPP" } } }
            Account.drawer(main, R.id.nav_exit)
            main
        }
        // Runs after the lock is released, so the calls that were held can now finish.
        Screens.settle()
        // Answers that arrive after log out must not bring back the logged-in state: the login
        // item is back, the mode is off and the user id is empty.
        assertTrue(Account.menu(main).findItem(R.id.nav_login) != null)
        assertFalse(app.dataManager.loggedInMode)
        assertEquals("", app.dataManager.dataLogin.id)
    }
}
