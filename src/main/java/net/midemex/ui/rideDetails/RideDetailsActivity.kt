/*
 * Shows one ride's details in swipeable tabs. onCreate decodes the ride from a JSON string extra
 * with Gson and reads whether rating is allowed. It passes both to a tabs adapter on the view
 * pager, then links the tab layout to that pager. The up arrow simply finishes the activity.
 */
package net.midemex.ui.rideDetails

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RideDetailsTabsAdapter
import net.midemex.data.DataManager
import net.midemex.model.RidesModel

class RideDetailsActivity : AppCompatActivity(), RideDetailsMvpView {

    private var mRideDetailsPresenter: RideDetailsPresenter<RideDetailsMvpView>? = null
    private lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_details)

        dataManager = (application as MvpApp).dataManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // With no "ride" extra, fromJson receives null and Gson returns null, so the adapter gets
        // a null ride.
        val rideDetails = Gson().fromJson(intent.getStringExtra("ride"), RidesModel::class.java)
        // Rating is allowed by default: only an explicit false extra turns it off.
        val canRating = intent.getBooleanExtra("canRating", true)

        // The adapter also receives this activity and the support fragment manager, which it needs
        // to host the tab fragments.
        val adapter = RideDetailsTabsAdapter(supportFragmentManager, rideDetails, canRating, this)
        findViewById<ViewPager>(R.id.viewpager_ride).adapter = adapter
        findViewById<TabLayout>(R.id.tabs_ride).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_ride))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; any other item goes to the default handling.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
