// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_type_driver_code (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id under the fragment's view, null when it has none.
package kotlinx.android.synthetic.main.fragment_type_driver_code

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.midemex.R

val Fragment.edtCode get() = EditText::class.java.cast(view?.findViewById(R.id.edtCode))
val Fragment.lblClose get() = TextView::class.java.cast(view?.findViewById(R.id.lblClose))
