/*
 * Shows the signed-in user's scheduled rides in a RecyclerView, leaving the fetch and list setup
 * to ScheduledPresenter, which it builds from the app's DataManager and attaches before the first
 * load. A chosen ride goes back to the caller as a result, and the list is fetched again when a
 * screen it launched returns result code 15.
 */
package net.midemex.ui.scheduled

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants

class ScheduledActivity : AppCompatActivity(), ScheduledMvpView {

    private lateinit var dataManager: DataManager
    private lateinit var mScheduledPresenter: ScheduledPresenter<ScheduledMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)

        // setPadding takes raw pixels, so this inset does not scale with screen density.
        findViewById<RecyclerView>(R.id.list_recyclerview).setPadding(28, 28, 28, 28)

        dataManager = (application as MvpApp).getDataManager()
        mScheduledPresenter = ScheduledPresenter(dataManager)
        mScheduledPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        getScheduledRides()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun getScheduledRides() {
        mScheduledPresenter.getScheduledRides(this@ScheduledActivity)
    }

    /**
     * Returns the ride id as a string extra under result code 13, then closes; msg is not used
     * here.
     */
    override fun closeRunnig(msg: String, idRide: Int) {
        val data = Intent()
        data.putExtra("idRide", idRide.toString())
        setResult(13, data)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG_SCHEDULE", "onActivityResult $resultCode")

        // Only result code 15 reloads the list; any other code, including a cancel, leaves it as
        // it is.
        if(resultCode == Constants.RESULT_SCHEDULED_CODE){
            getScheduledRides()
        }
    }
}
