// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_creditcard (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_creditcard

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.midemex.R

val Activity.group_cpf: TextInputLayout get() = findViewById(R.id.group_cpf)
val Activity.group_cep: TextInputLayout get() = findViewById(R.id.group_cep)
val Activity.form_cpf: TextInputEditText get() = findViewById(R.id.form_cpf)
val Activity.form_cep: TextInputEditText get() = findViewById(R.id.form_cep)
val Activity.btnSaveCard: Button get() = findViewById(R.id.btnSaveCard)
val Activity.btnRegisterCard: Button get() = findViewById(R.id.btnRegisterCard)
val Activity.removeCard: TextView get() = findViewById(R.id.removeCard)
val Activity.validateCard: TextView get() = findViewById(R.id.validateCard)
val Activity.textAnonimous: TextView get() = findViewById(R.id.textAnonimous)
val Activity.textCard: TextView get() = findViewById(R.id.textCard)
val Activity.textCardError: TextView get() = findViewById(R.id.textCardError)
val Activity.layout_form: LinearLayout get() = findViewById(R.id.layout_form)
val Activity.layout_options: LinearLayout get() = findViewById(R.id.layout_options)
val Activity.layoutIframeRegister: LinearLayout get() = findViewById(R.id.layoutIframeRegister)
