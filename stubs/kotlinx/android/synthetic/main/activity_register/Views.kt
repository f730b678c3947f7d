// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_register (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hbb20.CountryCodePicker
import net.midemex.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.dddCCP: CountryCodePicker get() = findViewById(R.id.dddCCP)
val Activity.edtRegisterName: EditText get() = findViewById(R.id.edtRegisterName)
val Activity.edtRegisterEmail: EditText get() = findViewById(R.id.edtRegisterEmail)
val Activity.edtRegisterMobilePhone: EditText get() = findViewById(R.id.edtRegisterMobilePhone)
val Activity.edtRegisterPassword: EditText get() = findViewById(R.id.edtRegisterPassword)
val Activity.btnRegister: Button get() = findViewById(R.id.btnRegister)
val Activity.gmailButton: Button get() = findViewById(R.id.gmailButton)
val Activity.fbButton: Button get() = findViewById(R.id.fbButton)
val Activity.FrameLayoutFacebook: FrameLayout get() = findViewById(R.id.FrameLayoutFacebook)
val Activity.FrameLayoutGmail: FrameLayout get() = findViewById(R.id.FrameLayoutGmail)
val Activity.orText: TextView get() = findViewById(R.id.orText)
val Activity.txtRegisterAdvise: TextView get() = findViewById(R.id.txtRegisterAdvise)
val Activity.chkTerms: CheckBox get() = findViewById(R.id.chkTerms)
