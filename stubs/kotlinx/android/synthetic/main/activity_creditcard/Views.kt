// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_creditcard (the compiler plugin is gone in Kotlin 2):
// each property is a findViewById of the view with that id, failing when the view is absent.
package kotlinx.android.synthetic.main.activity_creditcard

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.cooltechworks.creditcarddesign.CreditCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.midemex.R

/**
 * Every access repeats the lookup, whereas the plugin's synthetic properties keep found views in a
 * per-activity cache, and they yield null for an absent view instead of throwing as
 * requireViewById does.
 */
val Activity.group_cpf: TextInputLayout get() = ActivityCompat.requireViewById(this, R.id.group_cpf)
val Activity.group_cep: TextInputLayout get() = ActivityCompat.requireViewById(this, R.id.group_cep)
val Activity.form_cpf: TextInputEditText get() = ActivityCompat.requireViewById(this, R.id.form_cpf)
val Activity.form_cep: TextInputEditText get() = ActivityCompat.requireViewById(this, R.id.form_cep)
val Activity.btnSaveCard: Button get() = ActivityCompat.requireViewById(this, R.id.btnSaveCard)
val Activity.btnRegisterCard: Button get() = ActivityCompat.requireViewById(this, R.id.btnRegisterCard)
val Activity.removeCard: TextView get() = ActivityCompat.requireViewById(this, R.id.removeCard)
val Activity.validateCard: TextView get() = ActivityCompat.requireViewById(this, R.id.validateCard)
val Activity.textAnonimous: TextView get() = ActivityCompat.requireViewById(this, R.id.textAnonimous)
val Activity.textCard: TextView get() = ActivityCompat.requireViewById(this, R.id.textCard)
val Activity.textCardError: TextView get() = ActivityCompat.requireViewById(this, R.id.textCardError)
val Activity.layout_form: LinearLayout get() = ActivityCompat.requireViewById(this, R.id.layout_form)
val Activity.layout_options: LinearLayout get() = ActivityCompat.requireViewById(this, R.id.layout_options)
val Activity.layoutIframeRegister: LinearLayout get() = ActivityCompat.requireViewById(this, R.id.layoutIframeRegister)
val Activity.cardView: CreditCardView get() = ActivityCompat.requireViewById(this, R.id.cardView)
