// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_recycleview (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_recycleview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R

val View.list_recyclerview: RecyclerView get() = findViewById(R.id.list_recyclerview)
