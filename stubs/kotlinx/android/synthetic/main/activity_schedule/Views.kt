// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_schedule (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_schedule

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import net.midemex.R

val Activity.textDate: TextView get() = findViewById(R.id.textDate)
val Activity.btnRestart: Button get() = findViewById(R.id.btnRestart)
val Activity.btnSchedule: Button get() = findViewById(R.id.btnSchedule)
