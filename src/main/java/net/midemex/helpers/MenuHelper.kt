/*
 * Keeps the main activity's navigation drawer in step with login state and server permissions.
 * checkMenuLayout fills the drawer header from the stored login and starts a menu request. It then
 * swaps in the logged-in or logged-out menu resource and applies local visibility rules. When the
 * request returns a non-empty list, setMenus shows only the granted items and sets their badges
 * and the total badge, and a 20-second refresh is scheduled on handlerMenu. Because
 * checkOthersMenus runs after both the inflation and every server update, service flags and config
 * entries have the last word on the items they cover.
 */
package net.midemex.helpers

import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.MenuModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuHelper
constructor(private val dataManager: DataManager, activity: MainActivity) {

    private val mActivity: MainActivity = activity

    var attendanceService: AttendanceService =
        (mActivity.application as MvpApp).attendanceService

    val configService: ConfigService =
        (mActivity.application as MvpApp).configService

    var menuChoose = R.menu.activity_main1_drawer
    var menus: List<MenuModel> = ArrayList()

    // Pairs the numeric menu codes that server results are matched on with items of the currently
    // inflated drawer menu. findItem gives null for an item the current resource lacks, and
    // setMenus skips those. Each call returns a fresh mutable ArrayList, which setMenus relies on
    // when it casts and writes into it.
    private fun getMenuList(activity: MainActivity): List<MenuModel>{

        val mNavigationView = activity.findViewById<NavigationView>(R.id.nav_view)

        val mMenu = mNavigationView.menu

        val lista = arrayListOf<MenuModel>(

            MenuModel(80,mMenu.findItem(R.id.nav_autorization)),
            MenuModel(83,mMenu.findItem(R.id.nav_ateste)),
            MenuModel(94,mMenu.findItem(R.id.nav_finalization)),

            MenuModel(54, mMenu.findItem(R.id.nav_rides)),
            MenuModel(55, mMenu.findItem(R.id.nav_schedule)),
            MenuModel(56, mMenu.findItem(R.id.nav_completed)),
            MenuModel(57, mMenu.findItem(R.id.nav_favorite)),
            MenuModel(58, mMenu.findItem(R.id.nav_accredited)),
            MenuModel(185, mMenu.findItem(R.id.nav_fast_boarding))
        )

        return lista
    }

    // The menu request is only enqueued here, so its response arrives after the inflate below and
    // setMenus works on the newly inflated items. A newly inflated menu shows items as the
    // resource declares them, so checkOthersMenus is run again right away.
    fun checkMenuLayout() {
        checkMenuInfos()
        updateMenus()

        menuChoose = if (dataManager.loggedInMode) {
            R.menu.activity_main1_drawer
        } else {
            R.menu.activity_main2_drawer
        }

        mActivity.findViewById<NavigationView>(R.id.nav_view).menu.clear()
        mActivity.findViewById<NavigationView>(R.id.nav_view).inflateMenu(menuChoose)

        checkOthersMenus()

        val navigationView: NavigationView = mActivity.findViewById(R.id.nav_view)
        val navMenu: Menu = navigationView.menu
        val versionMenuItem: MenuItem = navMenu.findItem(R.id.nav_version)
        val versionMenuItemRelativeLayout: View = versionMenuItem.actionView!!
        val textViewVersion: TextView = versionMenuItemRelativeLayout.findViewById(R.id.textVersion)
        textViewVersion.text = "v 7.14"
    }

    private fun checkMenuInfos() {
        val headerView = mActivity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Anonymous logins and logged-out mode get the bundled profile icon. Other logins load a
        // picture keyed by the user id into both the header and the map-centre image, showing the
        // icon until it arrives. Logged-out mode also blanks the four header text fields.
        if (dataManager.loggedInMode) {
            val dataLogin = dataManager.dataLogin
            if (dataLogin.tipoLogin == "anonimo") {
                headerView.findViewById<CircularImageView>(R.id.profileImage)
                    .setImageResource(R.drawable.icon_profile2)
                mActivity.findViewById<CircularImageView>(R.id.center_marker_image)
                    .setImageResource(R.drawable.icon_profile2)
            } else {
                val target = "https://api.ridehub.example/RideHub/portal/GetByIdAndTipo?cdPessoa=" + dataLogin.id + "&cdTipoImagem=1"
                Picasso.get()
                    .load(target)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350).centerInside()
                    .into(headerView.findViewById<CircularImageView>(R.id.profileImage))
                Picasso.get()
                    .load(target)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350).centerInside()
                    .into(mActivity.findViewById<CircularImageView>(R.id.center_marker_image))

            }
            headerView.findViewById<TextView>(R.id.profileName).text =
                dataLogin.nome
            headerView.findViewById<TextView>(R.id.profilePhone).text =
                dataLogin.celular
            headerView.findViewById<TextView>(R.id.profileCompany).text =
                dataLogin.nomeCliente
            headerView.findViewById<TextView>(R.id.profilePosition).text =
                dataLogin.nomePerfil

            mActivity.findViewById<TextView>(R.id.textUserName).text = dataLogin.nome
            mActivity.findViewById<TextView>(R.id.textUserPhone).text = dataLogin.celular

        } else {
            headerView.findViewById<CircularImageView>(R.id.profileImage).setImageResource(R.drawable.icon_profile2)
            mActivity.findViewById<CircularImageView>(R.id.center_marker_image).setImageResource(R.drawable.icon_profile2)
            headerView.findViewById<TextView>(R.id.profileName).text = ""
            headerView.findViewById<TextView>(R.id.profilePhone).text = ""
            headerView.findViewById<TextView>(R.id.profileCompany).text = ""
            headerView.findViewById<TextView>(R.id.profilePosition).text = ""
        }
    }

    fun updateMenus() {
        if (dataManager.loggedInMode) {
            getLoggedMenu()
        }
    }

    // These are set in the init block below, which runs at construction after these declarations.
    // The callback in getLoggedMenu relies on them, and the Handler belongs to the looper of the
    // thread that built this object.
    lateinit var handlerMenu: Handler
    lateinit var runnableMenu: Runnable

    // Returns without a request when the stored login has no id. Success with a non-empty result
    // is the only path that reschedules. A failure only logs, and a null or empty body does
    // nothing, so either one ends the 20-second polling until something calls this again.
    fun getLoggedMenu() {

        val user = dataManager.dataLogin

        if (user.id == null) {
            return
        }

        val data = mapOf(
            "cdPessoaUsuario" to user.id,
            "cdPessoaCliente" to user.pessoaCliente,
            "cdPessoaAutorizado" to user.pessoaAutorizado,
            "cdPerfil" to user.perfil,
            "cdTipoOrigem" to "6",
            "cdFilial" to "228",
            "cdTipoPlataforma" to 2,
            "nrVersaoApp" to "7.14"
        )

        val menuEnvelope = GenericModel().getMenu(data)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(menuEnvelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {

                if (t.message != null) Log.e("sendLogin", "error: " + t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {

                val envelope = response.body()

                if (envelope != null && envelope.body.menuResponse.menuResult.size > 0) {
                    setMenus(envelope.body.menuResponse.menuResult)

                    // Refresh the menu again in 20 seconds
                    handlerMenu.removeCallbacks(runnableMenu)
                    // Removing the pending runnable first keeps at most one refresh queued, even
                    // if several requests answer close together.
                    handlerMenu.postDelayed(runnableMenu, 20000)
                }
            }
        })

    }

    init {
        handlerMenu = Handler()
        // Each refresh runs getLoggedMenu on a background thread through doAsync; the request
        // itself is enqueued asynchronously either way.
        runnableMenu = Runnable {
            doAsync{
                getLoggedMenu()
            }
        }

    }

    // Rebuilds the list from the drawer. For each entry whose cdMenu appears in the server result,
    // it swaps in the server's model, which carries nrNotifica, while keeping the local entry's
    // MenuItem. Items with no match are hidden. For example, if the server returns codes 54 and 57
    // with counts 2 and 0, only those items show: 54 shows badge "2", 57 hides its badge, and the
    // activity badge gets "2". Granted items without an action view neither show a badge nor add
    // to the total.
    private fun setMenus(menuLogged: ArrayList<MenuModel>) {

        menus = getMenuList(mActivity)

        var countNotification = 0
        var index = 0
        menus.forEach {
            var isGranted = false
            menuLogged.forEach { logged ->
                if (it.cdMenu == logged.cdMenu) {
                    (menus as ArrayList<MenuModel>)[index] = logged
                    isGranted = true
                }
            }

            val item = it.menuItem
            item?.isVisible = isGranted

            if (isGranted && item != null && item.actionView != null) {
                val view = item.actionView!!.findViewById<TextView>(R.id.textBadge)

                countNotification += menus[index].nrNotifica

                if (menus[index].nrNotifica > 0) {
                    view.visibility = View.VISIBLE
                    view.text = menus[index].nrNotifica.toString()
                } else {
                    view.visibility = View.GONE
                }
            }

            index++
        }

        mActivity.setMenuBadge(countNotification.toString())

        checkOthersMenus()
    }

    // The payments and authorization items follow the attendance service flags both ways. Share,
    // suggestion and terms are only ever hidden here, when their config value is anything other
    // than "true" ignoring case. A missing config key leaves its item as it is. The central phone
    // item takes both its title and its visibility from config. Fast boarding is compared
    // case-sensitively against "true", and because this runs after setMenus, that setting
    // overrides the server grant for that item.
    private fun checkOthersMenus() {

        val mNavigationView = mActivity.findViewById<NavigationView>(R.id.nav_view)
        val mMenu = mNavigationView.menu

        mMenu.findItem(R.id.nav_payments)?.let {
            it.isVisible = attendanceService.showCreditCardMenu
        }

        mMenu.findItem(R.id.nav_authorization)?.let {
            it.isVisible = attendanceService.showAuthorizationsMenu
        }

        configService.getConfigWithName("mostra_compartilhar")?.let {
            if (!it.toBoolean()) {
                mMenu.findItem(R.id.nav_share)?.isVisible = false
            }
        }

        configService.getConfigWithName("mostra_sugestoes")?.let {
            if (!it.toBoolean()) {
                mMenu.findItem(R.id.nav_suggestion)?.isVisible = false
            }
        }

        configService.getConfigWithName("mostra_termos_de_uso")?.let {
            if (!it.toBoolean()) {
                mMenu.findItem(R.id.nav_terms)?.isVisible = false
            }
        }

        configService.getConfigWithName("titulo_telefone_central")?.let {
            mMenu.findItem(R.id.nav_central_phone)?.title = it
        }

        configService.getConfigWithName("mostra_contato_central")?.let {
            mMenu.findItem(R.id.nav_central_phone)?.isVisible = it.toBoolean()
        }

        configService.getConfigWithName("habilita_embarque_rapido")?.let {
            mMenu.findItem(R.id.nav_fast_boarding)?.isVisible = it == "true"
        }
    }
}
