/*
 * Hosts a tabbed pager whose pages come from NetworkTabsAdapter, built from the fragment manager
 * and this activity. On create it takes the shared DataManager and config service from the
 * application object and builds a UserService from them. It then links the tab strip to the pager.
 * The up button finishes the activity.
 */
package net.midemex.ui.network

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.NetworkTabsAdapter
import net.midemex.data.DataManager
import net.midemex.service.UserService

class NetworkActivity: AppCompatActivity(), NetworkMvpView {
    /**
     * It is public and lateinit, and it is assigned only in onCreate. Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dataManager: DataManager
    private lateinit var userService: UserService

    private lateinit var fragmentAdapter: NetworkTabsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the ride-details layout, which must contain the viewpager_ride and tabs_ride ids
        // looked up below.
        setContentView(R.layout.activity_ride_details)

        dataManager = (application as MvpApp).dataManager
        val configService = (application as MvpApp).configService
        // Both arguments come from the application object, so the service shares the app-wide data
        // and configuration.
        userService = UserService(dataManager, configService)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        fragmentAdapter = NetworkTabsAdapter(supportFragmentManager, this)

        findViewById<ViewPager>(R.id.viewpager_ride).adapter = fragmentAdapter
        // The adapter must already be set on the pager so the tab strip can create one tab per
        // page.
        findViewById<TabLayout>(R.id.tabs_ride).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_ride))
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
