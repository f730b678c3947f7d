/*
 * Shows tabbed pages from ShareListAdapter in a ViewPager, built with the fragment manager, this
 * activity and the shared DataManager. The Up button closes the screen. When a child activity
 * returns RESULT_SCHEDULED_CODE, a fresh adapter is built and set, which replaces the pages.
 */
package net.midemex.ui.shareSchedule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.ShareListAdapter
import net.midemex.data.DataManager
import net.midemex.util.Constants

class ShareScheduleActivity : AppCompatActivity() {

    private lateinit var fragmentAdapter: ShareListAdapter
    /**
     * Taken from the application in onCreate, and it must be set before the adapter is built.
     */
    lateinit var dataManager: DataManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_details)


        dataManager = (application as MvpApp).dataManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeButtonEnabled(true);


        fragmentAdapter = ShareListAdapter(supportFragmentManager, this, this.dataManager)

        findViewById<ViewPager>(R.id.viewpager_ride)
            .adapter = fragmentAdapter

        // Binds the tabs to the same ViewPager, so each adapter page gets its own tab.
        findViewById<TabLayout>(R.id.tabs_ride)
            .setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_ride))


    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->{
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("TAG_SCHEDULE", "shareACt onActivityResult $resultCode")
        // requestCode is not checked, so any launched activity that returns this code triggers the
        // rebuild.
        if(resultCode == Constants.RESULT_SCHEDULED_CODE){
            // A new adapter replaces the old one instead of being refreshed, so the pages are
            // created again from dataManager.
            fragmentAdapter = ShareListAdapter(supportFragmentManager, this, this.dataManager)

            findViewById<ViewPager>(R.id.viewpager_ride)
                .adapter = fragmentAdapter
        }
    }



}
