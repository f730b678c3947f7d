/*
 * Shows the rides currently in progress and lets the user pick one to return to the caller.
 * onCreate builds a RunningPresenter from the application's DataManager and attaches this activity
 * as its view before asking it to load rides, because a tapped ride reaches closeRunnig through
 * that attached view. The presenter fills list_recyclerview and the loading or empty states, and
 * closeRunnig sends the chosen ride id back with result code 13.
 */
package net.midemex.ui.running

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_recycleview.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants
import net.midemex.util.Utils

class RunningActivity : AppCompatActivity(), RunningMvpView {


    private lateinit var dataManager: DataManager
    private lateinit var mRunningPresenter: RunningPresenter<RunningMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)

        Utils.setLightStatusBar(window)


        // setPadding takes pixels, so the list gets 28px on every side whatever the screen
        // density.
        list_recyclerview.setPadding(28, 28, 28, 28)


        dataManager = (application as MvpApp).dataManager
        mRunningPresenter = RunningPresenter(this.dataManager)
        mRunningPresenter.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Runs after onAttach so the presenter already holds this view when a ride is tapped.
        getRunningRides()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The action bar's up arrow just finishes this activity and sets no result.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun getRunningRides() {
        mRunningPresenter.getRunningRides(this)
    }

    /**
     * The id goes in as a String, so the caller must read "idRide" with getStringExtra and parse
     * it.
     */
    override fun closeRunnig(msg: String, idRide: Int) {
        val intent = Intent()
        intent.putExtra("idRide", idRide.toString())
        setResult(Constants.RESULT_IN_PROGRESS_CODE, intent)
        finish()
    }
}
