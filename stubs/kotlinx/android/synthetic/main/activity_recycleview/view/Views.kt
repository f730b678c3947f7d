// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_recycleview (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_recycleview.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R

val View.list_recyclerview: RecyclerView get() = ViewCompat.requireViewById(this, R.id.list_recyclerview)
