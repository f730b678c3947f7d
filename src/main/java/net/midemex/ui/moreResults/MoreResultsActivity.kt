/*
 * Shows a tabbed pager of extra results for either the origin or the destination address, which
 * the application object holds. The "type" intent extra chooses which one. The chosen AddressModel
 * is handed to MoreResultsTabsAdapter, and the tab strip mirrors the pager's pages. The toolbar's
 * up button closes the screen.
 */
package net.midemex.ui.moreResults

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.MoreResultsTabsAdapter
import net.midemex.model.AddressModel

class MoreResultsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_results)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val addressModel: AddressModel
        // Any value other than "init", including a missing extra (null), selects the destination
        // address.
        if (intent.getStringExtra("type") == "init") {
            addressModel = (application as MvpApp).initAddressModel
        } else {
            addressModel = (application as MvpApp).destinationAddressModel
        }
        val adapter = MoreResultsTabsAdapter(supportFragmentManager, addressModel, this)

        // Pages within three positions of the current one stay created, so switching nearby tabs
        // does not rebuild their fragments.
        findViewById<ViewPager>(R.id.viewpager_ride).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.viewpager_ride).adapter = adapter
        // The adapter is set on the line above, so the tab strip can build its tabs from the
        // adapter's pages when it is linked.
        findViewById<TabLayout>(R.id.tabs_ride).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_ride))

        findViewById<ViewPager>(R.id.viewpager_ride).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                adapter.getStartFunction(position)
            }
        })
    }

    /**
     * The up arrow finishes the activity and returns true to consume the event. Every other item
     * goes to default handling.
     */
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
