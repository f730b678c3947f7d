// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_schedule (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_schedule

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import net.midemex.R

val Activity.textDate: TextView get() = ActivityCompat.requireViewById(this, R.id.textDate)
val Activity.btnRestart: Button get() = ActivityCompat.requireViewById(this, R.id.btnRestart)
val Activity.btnSchedule: Button get() = ActivityCompat.requireViewById(this, R.id.btnSchedule)
val Activity.datePicker: SingleDateAndTimePicker get() = ActivityCompat.requireViewById(this, R.id.datePicker)
