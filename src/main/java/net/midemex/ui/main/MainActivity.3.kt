/*
 * Drives the main ride-request screen. Its click handlers route user actions to the map helper,
 * the presenter, the menu helper and the config, solicitation, user and attendance services. State
 * is shared through a few fields: currentStep gates route zoom and rating checks, showCancelFab
 * and showChatFab decide which floating buttons stay visible, and snackBar holds the offline
 * message until connectivity returns. Config-dependent work waits until configService reports
 * ready. Login checks run their service calls on a background thread.
 */
package net.midemex.ui.main

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.Ref
import net.midemex.R
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.GeocodeModel
import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.ui.updateScreen.UpdateScreenActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * When true, the next button is relabelled to ask for a destination once configuration becomes
     * ready.
     */
    private var requiredDestination: Boolean = false
    /**
     * Step identifier kept as text; code here compares it with "3" to allow route zoom and to add
     * the ride-status check before rating.
     */
    private var currentStep: String? = null
    /**
     * When false, the cancel button is hidden each time the floating menu is opened.
     */
    private var showCancelFab: Boolean = false
    /**
     * When false, the chat button is hidden each time the floating menu is opened.
     */
    private var showChatFab: Boolean = false
    /**
     * Kept so the indefinite offline message can be dismissed when the network returns.
     */
    private var snackBar: Snackbar? = null

    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable

    /**
     * A value of "C" makes the call button dial the central phone instead of opening a call.
     */
    private var driverPhoneType: String = ""

    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var solicitationService: SolicitationService
    private lateinit var userService: UserService
    private lateinit var attendanceService: AttendanceService

    // Caso as configurações ainda não estiverem prontas aguarda um tempo e realiza as validàções
    private fun onConfigReady(executor: Ref.ObjectRef<ScheduledExecutorService>) {
        // If config is not ready, this returns without effect and leaves the executor running.
        // Shutting it down before getConfigurations stops further runs of this check once the work
        // has been done.
        if (configService.isReady()) {
            executor.element.shutdown()

            getConfigurations()

            if (requiredDestination) {
                findViewById<Button>(R.id.btnMainNext)
                    .text = getString(R.string.set_destination)
            }

        }
    }

    private fun onNextClick(view: View) {
        onNext()
    }
    private fun onMyLocationClick(view: View) {
        mapHelper.moveToCurrentLocation()
    }

    private fun onInitAddressClick(view: View) {
        // Opens the address modal for the pickup address model.
        openAddressModal(mapHelper.initAddressModel)
    }
    private fun onFastBoardingClick(view: View) {
        // Acts as a toggle: an active fast boarding is cancelled, otherwise the flow restarts at
        // step "1".
        if (dataManager.isFastBoarding) {
            cancelFastBoarding()
        } else {
            setupStep("1")
        }
    }
    private fun onStepOneClick(view: View) {
        setupStep("1")
    }

    private fun onStepTwoClick(view: View) {
        setupStep("2")
    }

    private fun onDestinationNextClick(view: View) {
        // A hidden error label means the destination street is valid, so the map is positioned on
        // it; a visible error makes the button behave like back.
        if (findViewById<TextView>(R.id.txtDestAddressStreetError).visibility == View.GONE) {
            mapHelper.setAddressPosition(mapHelper.destinationAddressModel)
        } else {
            onBackPressed()
        }
    }
    private fun onEditDestinationClick(view: View) {
        mMainPresenter.openEditMapAddress(this, "edit", AddressType.DESTINY)
    }
    private fun onPaymentsClick(view: View) {
        openPayments()
    }
    private fun onPreferencesClick(view: View) {
        showPreferences()
    }
    private fun onScheduleClick(view: View) {
        openSchedule()
    }
    private fun onNewDestinationClick(view: View) {
        // The destination is cleared with an empty GeocodeModel and the marker is reset before the
        // modal reopens, so the user starts from a blank destination.
        mapHelper.destinationAddressModel.setAddress(GeocodeModel(), "M")
        mMainPresenter.resetDestinationAddressMarker()
        openAddressModal(mapHelper.destinationAddressModel)
    }
    private fun onRideRequestClick(view: View) {
        startRideRequest()
    }
    private fun onFloatingMenuClick(view: View) {
        // Unwanted buttons are hidden before the toggle so they never flash while the menu
        // animates open.
        if (!showCancelFab) {
            findViewById<FloatingActionButton>(R.id.floatCancel)
                .visibility = View.GONE
        }
        if (!showChatFab) {
            findViewById<FloatingActionButton>(R.id.floatChat)
                .visibility = View.GONE
        }
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu)
            .toggle(true)
    }
    private fun onInfoFabClick(view: View) {
        // Each menu action closes the floating menu without animation before running, so the menu
        // does not stay open behind the next screen.
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openInfo()
    }
    private fun onCancelFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        checkCancel()
    }
    private fun onChatFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openChat()
    }

    private fun onChatMenuClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openChat()
    }
    private fun onCallFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        // A missing setting falls back to "app". For example, "app" with driverPhoneType "C" calls
        // the central phone only when mostra_contato_central exists, whatever its value. "app"
        // with any other type opens a call, and any other setting such as "api" goes to
        // makeCallApi.
        val callConfig = configService.getConfigWithName("mecanismo_ligacao_telefonica") ?: "app"
        if (callConfig == "app") {
            if (driverPhoneType == "C") {
                val showPhone = configService.getConfigWithName("mostra_contato_central")

                if (showPhone != null) {
                    callCentralPhone()
                }

            }
            else
            {
                openCall()
            }

        }
        else
        {
            makeCallApi()
        }
    }
    private fun onCallOnlyClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openCall()
    }
    private fun onRatingClick(view: View) {
        // Passes true so the ride status is checked before the rating sheet opens.
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openRatingBottomSheet(true)
    }
    private fun onBubbleChatClick(view: View) {
        findViewById<Button>(R.id.buttonBubbleChat).visibility = View.GONE
        openChat()
    }
    private fun onOfflineClick(view: View) {
        toggleDriverOffline()
    }
    private fun onPersonalInfoClick(view: View) {
        openPersonalInf()
    }
    private fun onZoomRouteClick(view: View) {
        // Route zoom only applies in step "3"; other steps ignore the click.
        if (currentStep == "3") {
            mapHelper.zoomRoute()
        }
    }

    private fun onDrawerPersonalInfoClick(view: View) {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        openPersonalInf()
    }
    private fun onDrawerAuthorizationsClick(view: View) {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        showAuthorizations()
    }

    /**
     * verify matters only in step "3" with ride status 1: in that case a wait dialog is shown
     * instead of the sheet. Every other path builds the same rating sheet for the current ride.
     * Its requestNewRide callback refreshes the menu and sends the screen back to step "1".
     */
    fun openRatingBottomSheet(verify: Boolean) {
        if (verify) {
            if (currentStep == "3") {
                if (solicitationService.rideInfo.cdStatus == 1) {
                   // avisa que o a corrida ainda nao comecou
                    Utils.showBasicDialog(this, resources.getString(R.string.attention), resources.getString(R.string.wait_driver), {})
                } else {
                    val idRide = solicitationService.currentIdRide.toInt()

                    val bottomFragment = RatingBottomSheetFragment(context = this, rideID = idRide, onBackPressed = null, requestNewRide = {
                        menuHelper.checkMenuLayout()
                        setupStep("1")
                    })
                    bottomFragment.show(supportFragmentManager, bottomFragment.tag)
                }
            } else {
                val idRide = solicitationService.currentIdRide.toInt()

                val bottomFragment = RatingBottomSheetFragment(context = this, rideID = idRide, onBackPressed = null, requestNewRide = {
                    menuHelper.checkMenuLayout()
                    setupStep("1")
                })
                bottomFragment.show(supportFragmentManager, bottomFragment.tag)
            }
        } else {
            val idRide = solicitationService.currentIdRide.toInt()

            val bottomFragment = RatingBottomSheetFragment(context = this, rideID = idRide, onBackPressed = null, requestNewRide = {
                menuHelper.checkMenuLayout()
                setupStep("1")
            })
            bottomFragment.show(supportFragmentManager, bottomFragment.tag)
        }
    }

    private fun openUpdateScreen() {
        // Opens the update screen on top of this activity.
        val intent = Intent(this, UpdateScreenActivity::class.java)
        startActivity(intent)
    }

    // <editor-fold desc="Network Status">
    // Mostra e esconde mensagem de erro de rede
    private fun showNetworkMessage(isConnected: Boolean) {
        if (!isConnected) {

            // The message starts as LENGTH_LONG but is switched to indefinite below, so it stays
            // until dismissed when connectivity returns.
            snackBar = Snackbar.make(
                findViewById(R.id.main_layout),
                resources.getString(R.string.you_are_offline),
                Snackbar.LENGTH_LONG
            )

            snackBar?.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            snackBar?.view?.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            snackBar?.show()
        } else {
            // On reconnection the stored message is dismissed, which does nothing if none was
            // shown, and the XMPP connection is re-established.
            snackBar?.dismiss()

            userService.reConnectXmpp(this)
        }
    }
    // </editor-fold desc="Network Status">


    private fun checkUserIsLoggedIn(showAuthorizations: Boolean = true) {
        // The !! throws if loggedInMode is null. The logged-in branch runs inside doAsync, so its
        // service calls run off the main thread.
        if (dataManager.loggedInMode!!) {
            // chama a api para atualizar dadosdo usuario
            doAsync {
                userService.verifyLoginData(this@MainActivity, menuHelper)

                val loginDataFromPreferences: LoginModel = dataManager.dataLogin

                val user: String = loginDataFromPreferences.id
                // check push id
                userService.checkPushId(user)

                // Anonymous logins skip the authorization query; others query it only when
                // showAuthorizations is true.
                if (loginDataFromPreferences.tipoLogin != "anonimo") {
                    if (showAuthorizations) {
                        userService.getAuthorizations(0, loginDataFromPreferences, false, { checkAuthorizations(it) })
                    }
                }

                attendanceService.getPayments(this@MainActivity, { menuHelper.checkMenuLayout() })

                // consulta o token do app
                val creditService = CreditCardService(dataManager, configService)

                try {
                    // The token value is discarded; the getter is read for its side effect, and
                    // any exception is only logged under TAG_DEBUG.
                    creditService.tokenAPP
                } catch (e: Exception) {
                    Log.d("TAG_DEBUG", "tipoLogin $e")
                }
            }
        } else {
            // <editor-fold desc="Tipo de tela inicial">
            // 1 - solicitar corrida
            // 2 - fazer login
            var tipoTelaInicial = "1"
            // A null or empty setting keeps the default "1", so only an explicit "2" sends the
            // user to login. The XMPP connection below is opened in both cases with a random
            // 15-character token.
            val telaInicial = configService.getConfigWithName("tipo_tela_inicial")
            if (telaInicial != null) {
                if (telaInicial != "") {
                    tipoTelaInicial = telaInicial
                }
            }
            if (tipoTelaInicial == "2") {
                openLoginActivity(false)
            }
            // </editor-fold desc="Tipo de tela inicial">
            val token = Utils.randonString(15)

            // Conecta ao servidor XMPP
            userService.connectXmpp(this, token, "")
        }
    }

    internal fun checkAuthorizations(returned: ReturnModel) {
        // The !! throws if success is null. A failed result changes nothing. A successful one
        // enables the authorizations menu entry when its list is not empty. It also refreshes the
        // menu, and opens the authorizations screen when extra is "showAuthorizations".
        if (returned.success!! && returned.extra == "showAuthorizations") {
            if (returned.dataList.size > 0) {
                attendanceService.setShowAuthorizationsMenu(true)
            }
            menuHelper.checkMenuLayout()
            showAuthorizations()
        } else if (returned.success!!) {
            if (returned.dataList.size > 0) {
                attendanceService.setShowAuthorizationsMenu(true)
            }
            menuHelper.checkMenuLayout()
        }
    }

    fun setMenuBadge(count: String) {
        var menuBadge = count

        // count must be integer text, or toInt throws. For example, "150" becomes "99+", while "7"
        // is shown as is.
        if (menuBadge.toInt() > 99) {
            menuBadge = "99+"
        }
        badgeDrawable.setText(menuBadge)
    }

    // <editor-fold desc="Map ready">
    override fun onMapReady(googleMap: GoogleMap) {
        // Map setup is delegated entirely to the map helper once Google Maps delivers the map.
        mapHelper.onMapReady(googleMap)
    }
    // </editor-fold>
}
