// Stand-in for the Facebook SDK login button: a plain button for layouts (the app signs in
// through its own buttons and LoginManager).
package com.facebook.login.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
