// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_address (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_address

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.R

/**
 * Each read looks the view up again, unlike the kotlin-android-extensions accessors, which cache
 * views found for an activity in a map and give null, not an exception, for a missing id.
 */
val Activity.toolbarAddress: Toolbar get() = ActivityCompat.requireViewById(this, R.id.toolbarAddress)
val Activity.viewpager_main: ViewPager get() = ActivityCompat.requireViewById(this, R.id.viewpager_main)
val Activity.tabs_main: TabLayout get() = ActivityCompat.requireViewById(this, R.id.tabs_main)
val Activity.recyclerViewAddress: RecyclerView get() = ActivityCompat.requireViewById(this, R.id.recyclerViewAddress)
val Activity.searchView: SearchView get() = ActivityCompat.requireViewById(this, R.id.searchView)
val Activity.textStatusAdd: TextView get() = ActivityCompat.requireViewById(this, R.id.textStatusAdd)
val Activity.frameSearch: FrameLayout get() = ActivityCompat.requireViewById(this, R.id.frameSearch)
val Activity.cardSearchGoogle: CardView get() = ActivityCompat.requireViewById(this, R.id.cardSearchGoogle)
val Activity.list_layout_add: LinearLayout get() = ActivityCompat.requireViewById(this, R.id.list_layout_add)
val Activity.progress_bar_add: ProgressBar get() = ActivityCompat.requireViewById(this, R.id.progress_bar_add)
val FragmentActivity.autocompleteFragment: Fragment get() = supportFragmentManager.findFragmentById(R.id.autocompleteFragment)!!
