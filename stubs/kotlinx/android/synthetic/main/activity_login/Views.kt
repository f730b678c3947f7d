// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_login (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import net.midemex.R

val Activity.toolbarLogin: Toolbar get() = ActivityCompat.requireViewById(this, R.id.toolbarLogin)
val Activity.gmailButton: Button get() = ActivityCompat.requireViewById(this, R.id.gmailButton)
val Activity.fbButton: Button get() = ActivityCompat.requireViewById(this, R.id.fbButton)
val Activity.btnLogin: Button get() = ActivityCompat.requireViewById(this, R.id.btnLogin)
val Activity.txtLoginForgot: TextView get() = ActivityCompat.requireViewById(this, R.id.txtLoginForgot)
val Activity.txtLoginRegister: TextView get() = ActivityCompat.requireViewById(this, R.id.txtLoginRegister)
val Activity.txtLoginAnonymous: TextView get() = ActivityCompat.requireViewById(this, R.id.txtLoginAnonymous)
val Activity.orText: TextView get() = ActivityCompat.requireViewById(this, R.id.orText)
val Activity.FrameLayoutFacebook: FrameLayout get() = ActivityCompat.requireViewById(this, R.id.FrameLayoutFacebook)
val Activity.FrameLayoutGmail: FrameLayout get() = ActivityCompat.requireViewById(this, R.id.FrameLayoutGmail)
val Activity.edtLoginEmail: EditText get() = ActivityCompat.requireViewById(this, R.id.edtLoginEmail)
val Activity.edtLoginPassword: EditText get() = ActivityCompat.requireViewById(this, R.id.edtLoginPassword)
