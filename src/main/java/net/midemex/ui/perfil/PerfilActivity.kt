package net.midemex.ui.perfil

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.PerfilTabsAdapter
import net.midemex.data.DataManager
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService
import androidx.appcompat.app.AppCompatActivity

class PerfilActivity : AppCompatActivity(), PerfilMvpView {

    /* Declaração das variáveis e atributos de classe. */
    var userData: PersonalDataModel = PersonalDataModel()
    lateinit var dataManager: DataManager
    private lateinit var userService: UserService
    private lateinit var fragmentAdapter: PerfilTabsAdapter
    private val TAG = "TAG_PERSONAL_ACT"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_details)

        /* Instanciação das variáveis e atributos de classe. */
        dataManager = (application as MvpApp).dataManager
        // The service needs both the data manager and the config service from the application
        // object, so the application must be MvpApp.
        userService = UserService(dataManager, (application as MvpApp).configService)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getPerfilData()
    }

    private fun getPerfilData() {
        /* Chamada para recuperar os dados pessoais do usuário logado. */
        userService.getPerfilData {
            // A failed lookup only shows the message as a toast, so no adapter is set and the tabs
            // stay empty.
            if (!it.success)
                Toast.makeText(this@PerfilActivity, it.message, Toast.LENGTH_SHORT).show()
            else {
                // Only the first entry of the list is used, and it must be a PersonalDataModel; an
                // empty list on success throws here.
                userData = it.dataList[0] as PersonalDataModel
                checkPerfil()
            }
        }
    }

    private fun checkPerfil() {
        fragmentAdapter = PerfilTabsAdapter(supportFragmentManager, this, userData, userService)

        val dataLogin = dataManager.getDataLogin()
        // Updating is allowed only in logged-in mode, with stSenhaPortal equal to 1, a
        // non-anonymous login and cdTipoLoginOrigem other than 2 or 3.
        val isPermittedToUpdate = dataManager.loggedInMode && userData.stSenhaPortal == 1 && dataLogin.tipoLogin != "anonimo" && userData.cdTipoLoginOrigem != 2 && userData.cdTipoLoginOrigem != 3

        /* Controle do pedido de senha de autorização. */
        val isPasswordEnabled = dataManager.loggedInMode && userData.stSenhaAutorizacao == 1
        // The adapter is built with every tab, and each failed check calls remove() once, so two
        // failures call it twice.
        if (!isPasswordEnabled) fragmentAdapter.remove()

        if (!isPermittedToUpdate) fragmentAdapter.remove()

        // The adapter is attached only after the removals, so the tab bar never shows a tab that
        // was taken out.
        findViewById<ViewPager>(R.id.viewpager_ride).adapter = fragmentAdapter
        findViewById<TabLayout>(R.id.tabs_ride).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_ride))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /*
         * Este método foi definido para função de habilitar o botão homebutton no appbar, sendo que
         * nas pilhas anteriores é necessário habilitar a função específica no método onCreate da respectiva classe.
         */
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
