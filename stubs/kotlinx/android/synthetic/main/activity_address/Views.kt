// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_address (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_address

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.midemex.R

val Activity.toolbarAddress: Toolbar get() = findViewById(R.id.toolbarAddress)
val Activity.viewpager_main: ViewPager get() = findViewById(R.id.viewpager_main)
val Activity.tabs_main: TabLayout get() = findViewById(R.id.tabs_main)
val Activity.recyclerViewAddress: RecyclerView get() = findViewById(R.id.recyclerViewAddress)
val Activity.searchView: SearchView get() = findViewById(R.id.searchView)
val Activity.textStatusAdd: TextView get() = findViewById(R.id.textStatusAdd)
val Activity.frameSearch: FrameLayout get() = findViewById(R.id.frameSearch)
val Activity.cardSearchGoogle: CardView get() = findViewById(R.id.cardSearchGoogle)
val Activity.list_layout_add: LinearLayout get() = findViewById(R.id.list_layout_add)
val Activity.progress_bar_add: ProgressBar get() = findViewById(R.id.progress_bar_add)
val FragmentActivity.autocompleteFragment: Fragment get() = supportFragmentManager.findFragmentById(R.id.autocompleteFragment)!!
