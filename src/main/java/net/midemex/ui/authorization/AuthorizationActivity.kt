/*
 * Displays the user's authorizations and lets the user pick one or remove the current one. It then
 * returns result code 43 with an "updateMenu" flag. onCreate builds the presenter from the
 * application's data manager and config service, attaches this activity as its view, and asks it
 * to load the list into the screen's recycler view. Picking an item through the presenter and
 * pressing the remove button both end in closeAuth, which sets the result and finishes.
 */
package net.midemex.ui.authorization

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.AutorizationsModel
import net.midemex.service.UserService
import net.midemex.util.Constants

class AuthorizationActivity : AppCompatActivity(), AuthorizationMvpView{

    // ********************************************************************************************************************************************************************
    // ********************************************************* V A R I Á V E I S   M E M B R O S *****************************************************************
    // ********************************************************************************************************************************************************************

    private lateinit var dataManager: DataManager
    /**
     * Typed with the view interface, which is where closeAuth is declared as an override, so the
     * presenter can call it back.
     */
    private lateinit var mAuthorizationPresenter : AuthorizationPresenter<AuthorizationMvpView>

    // ********************************************************************************************************************************************************************
    // ********************************************************* M É T O D O S   P A D R Ã O ***********************************************************************
    // ********************************************************************************************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)

        dataManager = (this.application as MvpApp).getDataManager()
        val configService = (this.application as MvpApp).getConfigService()

        mAuthorizationPresenter = AuthorizationPresenter(dataManager, configService)
        // Attaching registers this activity as the presenter's view before getAuthorizations runs
        // at the end of onCreate.
        mAuthorizationPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        findViewById<AppCompatButton>(R.id.buttonRemoveAuth).setOnClickListener {

            // A separate UserService is built for the remove action, apart from the instance the
            // presenter holds.
            val authUser = UserService(dataManager, configService)

            // An empty AutorizationsModel with a null second argument and true as the flag is the
            // request this button sends. closeAuth runs when the service invokes the callback.
            authUser.changeAuthorization(AutorizationsModel(), null, true) {
                closeAuth("")
            }

        }

        getAuthorizations()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action bar home arrow, enabled above, only finishes; unlike closeAuth, it sets
            // no result.
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // ********************************************************************************************************************************************************************
    // ********************************************************* MÉTODOS ***********************************************************************************************
    // ********************************************************************************************************************************************************************

    private fun getAuthorizations(){
        mAuthorizationPresenter.getAuthorizations(this)
    }

    override fun closeAuth(msg: String) {
        val intent = Intent()

        // msg is not used; the caller only receives updateMenu true under result code 43.
        intent.putExtra("updateMenu", true)

        setResult(Constants.RESULT_LOGIN_AUTHORIZATION_CODE, intent)
        finish()
    }

}
