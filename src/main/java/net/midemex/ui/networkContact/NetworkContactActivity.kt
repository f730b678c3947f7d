/*
 * Shows the details of one contact, identified by the "cdPessoa" intent extra. The presenter is
 * attached first and then asked to load. It fills this activity's views directly once the network
 * reply arrives.
 */
package net.midemex.ui.networkContact

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager

class NetworkContactActivity : AppCompatActivity(), NetworkContactMvpView {
    private lateinit var dataManager: DataManager
    private lateinit var mNetworkContactPresenter: NetworkContactPresenter<NetworkContactMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_contact)

        dataManager = (application as MvpApp).dataManager
        mNetworkContactPresenter = NetworkContactPresenter(dataManager)
        mNetworkContactPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing extra yields 0, and that id is still passed on unchanged.
        val id = intent.getIntExtra("cdPessoa", 0)
        // The activity itself is passed, because the presenter reads the application object and
        // writes the views through it.
        mNetworkContactPresenter.getNetworkInfo(id, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
