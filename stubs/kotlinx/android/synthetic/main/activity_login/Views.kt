// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_login (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import net.midemex.R

val Activity.toolbarLogin: Toolbar get() = findViewById(R.id.toolbarLogin)
val Activity.gmailButton: Button get() = findViewById(R.id.gmailButton)
val Activity.fbButton: Button get() = findViewById(R.id.fbButton)
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)
val Activity.txtLoginForgot: TextView get() = findViewById(R.id.txtLoginForgot)
val Activity.txtLoginRegister: TextView get() = findViewById(R.id.txtLoginRegister)
val Activity.txtLoginAnonymous: TextView get() = findViewById(R.id.txtLoginAnonymous)
val Activity.orText: TextView get() = findViewById(R.id.orText)
val Activity.FrameLayoutFacebook: FrameLayout get() = findViewById(R.id.FrameLayoutFacebook)
val Activity.FrameLayoutGmail: FrameLayout get() = findViewById(R.id.FrameLayoutGmail)
val Activity.edtLoginEmail: EditText get() = findViewById(R.id.edtLoginEmail)
val Activity.edtLoginPassword: EditText get() = findViewById(R.id.edtLoginPassword)
