// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_register (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.hbb20.CountryCodePicker
import net.midemex.R

/**
 * No view cache is kept here, unlike the kotlin-android-extensions accessors, which store each
 * found view per activity and return null rather than throwing when the id is absent.
 */
val Activity.toolbar: Toolbar get() = ActivityCompat.requireViewById(this, R.id.toolbar)
val Activity.dddCCP: CountryCodePicker get() = ActivityCompat.requireViewById(this, R.id.dddCCP)
val Activity.edtRegisterName: EditText get() = ActivityCompat.requireViewById(this, R.id.edtRegisterName)
val Activity.edtRegisterEmail: EditText get() = ActivityCompat.requireViewById(this, R.id.edtRegisterEmail)
val Activity.edtRegisterMobilePhone: EditText get() = ActivityCompat.requireViewById(this, R.id.edtRegisterMobilePhone)
val Activity.edtRegisterPassword: EditText get() = ActivityCompat.requireViewById(this, R.id.edtRegisterPassword)
val Activity.btnRegister: Button get() = ActivityCompat.requireViewById(this, R.id.btnRegister)
val Activity.gmailButton: Button get() = ActivityCompat.requireViewById(this, R.id.gmailButton)
val Activity.fbButton: Button get() = ActivityCompat.requireViewById(this, R.id.fbButton)
val Activity.FrameLayoutFacebook: FrameLayout get() = ActivityCompat.requireViewById(this, R.id.FrameLayoutFacebook)
val Activity.FrameLayoutGmail: FrameLayout get() = ActivityCompat.requireViewById(this, R.id.FrameLayoutGmail)
val Activity.orText: TextView get() = ActivityCompat.requireViewById(this, R.id.orText)
val Activity.txtRegisterAdvise: TextView get() = ActivityCompat.requireViewById(this, R.id.txtRegisterAdvise)
val Activity.chkTerms: CheckBox get() = ActivityCompat.requireViewById(this, R.id.chkTerms)
