// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_classificators (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_classificators

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import net.midemex.R

val Activity.viewpager_classificators: ViewPager2 get() = ActivityCompat.requireViewById(this, R.id.viewpager_classificators)
val Activity.tabs_classificators: TabLayout get() = ActivityCompat.requireViewById(this, R.id.tabs_classificators)
val Activity.buttonNext: ImageButton get() = ActivityCompat.requireViewById(this, R.id.buttonNext)
val Activity.buttonPrev: ImageButton get() = ActivityCompat.requireViewById(this, R.id.buttonPrev)
val Activity.btnRemoveTab: Button get() = ActivityCompat.requireViewById(this, R.id.btnRemoveTab)
val Activity.btnCallCab: Button get() = ActivityCompat.requireViewById(this, R.id.btnCallCab)
val Activity.btnChangeAuth: Button get() = ActivityCompat.requireViewById(this, R.id.btnChangeAuth)
