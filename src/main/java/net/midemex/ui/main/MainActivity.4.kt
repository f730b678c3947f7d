/*
 * Serves as the ride app's main screen: it routes navigation-drawer choices to other screens,
 * decides what the back button does from the current booking step, and builds outside intents
 * (dialer, email, share, browser) from values read through configService. Most screens are started
 * for a result with fixed request codes, and several of them share a code. currentStep is the
 * shared state: onBackPressed and openRating read it, and setupStep and cancelFastBoarding are
 * called to move between steps. A drawer choice first closes the drawer, and its action then runs
 * 200 ms later on mHandler.
 */
package net.midemex.ui.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.AddressModel
import net.midemex.model.RidesModel
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.messages.MessagesActivity
import net.midemex.ui.network.NetworkActivity
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.preference.PreferenceActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.running.RunningActivity
import net.midemex.ui.schedule.ScheduleActivity
import net.midemex.ui.scheduled.ScheduledActivity
import net.midemex.ui.shareSchedule.ShareScheduleActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

/**
 * Acts as the map callback, the MVP view, the drawer item listener and the connectivity listener,
 * so all of those callbacks arrive on this one activity.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The lateinit services throw UninitializedPropertyAccessException if any method here runs
     * before they are assigned.
     */
    private lateinit var configService: ConfigService
    private lateinit var solicitationService: SolicitationService
    private lateinit var userService: UserService
    lateinit var dataManager: DataManager

    /**
     * Holds step ids as strings, compared here against "1", "2", "3" and "mapDestination"; while
     * it is null, no step branch in onBackPressed or openRating matches.
     */
    private var currentStep: String? = null
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which for an
     * activity field is the main thread, so delayed drawer actions run on the UI thread.
     */
    private val mHandler: Handler = Handler()

    /**
     * The checks run in a fixed order, so in steps "2", "3" or "mapDestination" back changes the
     * step even if the drawer is open. For example, step "3" without fast boarding goes to step
     * "1", and "mapDestination" goes to "2".
     */
    override fun onBackPressed() {

        if (currentStep == "2" || currentStep == "3") {
            if (dataManager.getIsFastBoarding()) {
                cancelFastBoarding()
            } else
                setupStep("1")
        } else if (currentStep == "mapDestination") {
            setupStep("2")
        } else if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu")
        // The menu resource comes from menuHelper.menuChoose when the menu is inflated, so the
        // options shown follow that value.
        menuInflater.inflate(menuHelper.menuChoose, menu)
        return true
    }


    /**
     * Returning true marks the item as handled, and the drawer is closed at once below while the
     * chosen action waits 200 ms on mHandler. The lambda captures item, so the id chosen at tap
     * time is the one used.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {


        mHandler.postDelayed({
            // Handle navigation view item clicks here.
            when (item.itemId) {
                R.id.nav_login ->
                    doAsync {
                        loginTask(activity = this@MainActivity)
                    }

                R.id.nav_fast_boarding ->
                    showFastBoarding()

                R.id.nav_rides ->
                    showRides()
                R.id.nav_completed ->
                    showCompletedRides()
                R.id.nav_favorite -> {
                    showFavorites()
                }

                R.id.nav_share ->
                    openShare()

                R.id.nav_terms ->
                    showTerms()

                R.id.nav_suggestion ->
                    sendSuggestion()

                R.id.nav_central_phone ->
                    callCentralPhone()

                R.id.nav_authorization -> {
                    showAuthorizations()
                }

                R.id.nav_payments -> {
                    showPaymentMethods()
                }

                R.id.nav_accredited -> {
                    showNetwork()
                }

                R.id.nav_messages -> {
                    showMessages()
                }

                R.id.nav_schedule -> {
                    showScheduledRides()
                }
                R.id.nav_autorization -> {
                    showPreAut()
                }
                R.id.nav_finalization -> {
                    showNotFinalized()
                }
                R.id.nav_ateste -> {
                    showAttest()
                }

                R.id.nav_exit -> {
                    // logout receives both dataManager and menuHelper, so signing out can reach
                    // the stored data and the menu choice.
                    userService.logout(dataManager, menuHelper)
                }
                else -> {
                }
            }

        }, 200)


        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        return true
    }

    // Expands or collapses the "no driver signal" notice, tracking the state in the image tag
    private fun toggleDriverOffline() {
        // The image tag records whether the notice is expanded. Only "0" expands it, and any other
        // tag, including null before the first toggle, takes the collapse branch and sets "0".
        if (findViewById<ImageView>(R.id.imageDriverOffline).tag == "0") {
            findViewById<ImageView>(R.id.imageDriverOffline).setImageResource(R.drawable.ic_expand_less_black_24dp)
            findViewById<ImageView>(R.id.imageDriverOffline).tag = "1"
            findViewById<TextView>(R.id.textDriverOffline).text = resources.getString(R.string.no_driver_sinal_text)
        } else {
            findViewById<ImageView>(R.id.imageDriverOffline).setImageResource(R.drawable.ic_expand_more_black_24dp)
            findViewById<ImageView>(R.id.imageDriverOffline).tag = "0"
            findViewById<TextView>(R.id.textDriverOffline).text = resources.getString(R.string.no_driver_sinal)
        }
    }

    /**
     * An empty configured number is treated the same as a missing one. ACTION_DIAL only fills in
     * the dialer and places no call, so it needs no CALL_PHONE permission, unlike startCall.
     */
    fun callCentralPhone() {
        val phone = configService.getConfigWithName("numero_telefonico")
        var callNumber: String? = null
        if (phone != null && phone != "") {
            callNumber = phone
        }

        val uri = Uri.parse("tel: $callNumber")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = uri
        startActivity(intent)

    }

    private fun sendSuggestion() {

        // The configured address is used only when it is non-empty, and only as the cc; the
        // recipient is always the fixed address below.
        val suggestionMail = configService.getConfigWithName("email_sugestao_radio")
        var email: String? = null
        if (suggestionMail != null && suggestionMail != "") {
            email = suggestionMail
        }
        val to = "suggestions@company.example"
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
        var uri = Uri.parse("mailto:" + Uri.encode(to) + "?subject=" + Uri.encode("RideApp - " + resources.getString(R.string.suggestion)))
        if (email != null) {
            // The cc is appended as a second query parameter after the encoded subject.
            uri = Uri.parse(uri.toString() + "&cc=" + email)
        }
        intent.data = uri
        startActivity(Intent.createChooser(intent, resources.getString(R.string.choose_client)))
    }


    /**
     * Both config values fall back to "", and the extra text is the link, a space and then the
     * text. For example, link "L" and text "T" give "L T"; with both missing, only a single space
     * is sent.
     */
    private fun openShare() {
        val shareText = configService.getConfigWithName("texto_compartilhar")
        var shareTextChosen = ""
        if (shareText != null && shareText != "") {
            shareTextChosen = shareText
        }

        val shareLink = configService.getConfigWithName("link_compartilhar")
        var shareLinkChosen = ""
        if (shareLink != null && shareLink != "") {
            shareLinkChosen = shareLink
        }

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "$shareLinkChosen $shareTextChosen")
        startActivity(Intent.createChooser(intent, "Send to"))

    }

    /**
     * A missing or empty config value leaves termsSelected as "", and that is what gets parsed as
     * the view URI.
     */
    private fun showTerms() {
        val terms = configService.getConfigWithName("link_termos_de_uso")
        var termsSelected = ""
        if (terms != null && terms != "") {
            termsSelected = terms
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(termsSelected)
        startActivity(intent)
    }

    /**
     * The confirmation text comes from the ride's dsMsgConfirmaCancelamento when it is non-null
     * and non-empty, and from the local string otherwise. Confirming opens CancelActivity, and
     * dismissing does nothing.
     */
    private fun checkCancel() {

        var nsegave = resources.getString(R.string.cancel_ride_ask)

        if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != null) {

            if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != "") {
                nsegave = solicitationService.getRideInfo().dsMsgConfirmaCancelamento
            }
        }

        Utils.showConfirmDialog(this,
                resources.getString(R.string.cancel_ride),
                nsegave, {
            openCancel()
        }, {})

    }

    /**
     * canBack defaults to true and reaches LoginActivity as the "canGoBack" extra.
     */
    private fun openLoginActivity(canBack: Boolean? = true) {

        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("canGoBack", canBack)
        startActivityForResult(loginIntent, 2)
    }

    /**
     * Only the address type is passed on, not the model. Request code 4 is shared with
     * openAddressEditModal and showFavorites, so their results arrive under the same code.
     */
    fun openAddressModal(addressObject: AddressModel) {
        val addressEditIntent = Intent(this, AddressNew::class.java)
        addressEditIntent.putExtra("type", addressObject.type)
        startActivityForResult(addressEditIntent, 4)
    }

    fun openAddressEditModal(addressObject: AddressModel) {
        val addressEditIntent = Intent(this, AddressEditActivity::class.java)
        addressEditIntent.putExtra("type", addressObject.type)
        startActivityForResult(addressEditIntent, 4)
    }

    private fun openPayments() {
        startActivityForResult(Intent(this, PaymentActivity::class.java), 10)
    }

    private fun showPreferences() {
        startActivityForResult(Intent(this, PreferenceActivity::class.java), 6)
    }

    private fun openSchedule() {
        startActivityForResult(Intent(this, ScheduleActivity::class.java), 8)
    }

    /**
     * The model sent to RideDetailsActivity carries only cdCorrida, set from the current ride id
     * and serialized to JSON with Gson. canRating false is passed along with it.
     */
    private fun openInfo() {

        val ridesModelResponseSingle = RidesModel()
        ridesModelResponseSingle.cdCorrida = solicitationService.getCurrentIdRide().toInt()
        val addressEditIntent = Intent(this, RideDetailsActivity::class.java)
        addressEditIntent.putExtra("ride", Gson().toJson(ridesModelResponseSingle))
        addressEditIntent.putExtra("canRating", false)
        startActivityForResult(addressEditIntent, 16)

    }

    /**
     * Request code 2 is also used by the login, authorization and payment-method screens.
     */
    private fun openChat() {

        val idRide = solicitationService.getCurrentIdRide().toInt()

        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, 2)
    }

    private fun openPersonalInf() {

        startActivityForResult(Intent(this, PerfilActivity::class.java), 24)

    }

    private fun openCall() {

        // Utils.isPermissionGranted is given request code 1112. The call starts here only when it
        // returns true; otherwise this method does nothing more.
        if(Utils.isPermissionGranted(this@MainActivity, Manifest.permission.CALL_PHONE,1112)){
            startCall()
        }
    }

    private fun startCall() {

        // ACTION_CALL dials straight away and needs CALL_PHONE. A SecurityException is caught and
        // ignored, so a refused permission leaves the screen as it was.
        try {
            val number = solicitationService.getRideInfo().nrTelefone
            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $number"))
            startActivity(callIntent)

        } catch (e: SecurityException) {

        }
    }

    private fun openCancel() {


        val idRide = solicitationService.getCurrentIdRide().toInt()

        val intent = Intent(this, CancelActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, 34)
    }

    /**
     * The wait check runs only when verify is true and the step is "3". There, cdStatus 1 shows
     * the wait dialog and returns without opening the rating. With verify false, the rating screen
     * always opens.
     */
    fun openRating(verify: Boolean) {
        if (verify && currentStep == "3") {
            if (solicitationService.getRideInfo().cdStatus == 1) {

                Utils.showBasicDialog(this,
                        resources.getString(R.string.attention),
                        resources.getString(R.string.wait_driver), {})
                return
            }
        }

        val idRide = solicitationService.getCurrentIdRide().toInt()
        val intent = Intent(this, RatingActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, 18)
    }

    private fun showAuthorizations() {
        val authorizationIntent = Intent(this, AuthorizationActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP reuses an AuthorizationActivity already at the top of the task
        // instead of stacking another one.
        authorizationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(authorizationIntent, 2)
    }

    private fun showPaymentMethods() {
        val authorizationIntent = Intent(this, CreditCardActivity::class.java)
        // The "menu" type extra tells CreditCardActivity it was opened from the drawer.
        authorizationIntent.putExtra("type", "menu")
        startActivityForResult(authorizationIntent, 2)
    }

    private fun showMessages() {
        startActivityForResult(Intent(this, MessagesActivity::class.java), 43)
    }


    /**
     * Running and completed rides both use request code 12.
     */
    private fun showRides() {
        startActivityForResult(Intent(this, RunningActivity::class.java), 12)
    }

    /**
     * The attest, pre-authorization, finalization and network screens start without a request
     * code, so no result comes back from them.
     */
    private fun showAttest() {
        startActivity(Intent(this, WaitingAttestActivity::class.java))
    }

    private fun showPreAut() {
        startActivity(Intent(this, WaitingAuthorization::class.java))
    }

    private fun showNotFinalized() {
        startActivity(Intent(this, WaitingFinalizationActivity::class.java))
    }

    private fun showScheduledRides() {
        // String.toBoolean is true only for "true", in any case. A missing key, "1" or "yes" all
        // open ScheduledActivity, and only "true" opens ShareScheduleActivity.
        val sheduleShared = configService.getConfigWithName("compartilha_agendamento")
        var shedule = false
        if (sheduleShared != null) {
            shedule = sheduleShared.toBoolean()
        }

        startActivityForResult(if (shedule) Intent(this, ShareScheduleActivity::class.java)
        else Intent(this, ScheduledActivity::class.java), 14)
    }

    private fun showCompletedRides() {
        startActivityForResult(Intent(this, CompletedActivity::class.java), 12)
    }

    private fun showFastBoarding() {
        // Fast boarding has its own request code 47, separate from the other drawer screens.
        startActivityForResult(Intent(this, FastBoardingActivity::class.java), 47)
    }

    private fun showFavorites() {
        startActivityForResult(Intent(this, FavoritesActivity::class.java), 4)
    }

    private fun showNetwork() {
        startActivity(Intent(this, NetworkActivity::class.java))
    }
}
