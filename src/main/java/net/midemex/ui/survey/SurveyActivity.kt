/*
 * Renders a paged survey from surveyService.arraySurvey, where each SurveyModel's
 * CdTipoEnqueteAcao decides whether it becomes a text box, label, radio button, check box, or the
 * label of the OK or back button. checkArray builds page currentPage and records each item, with
 * its view, in arrayFields[currentPage]. The OK button's tag decides whether a valid page moves
 * forward or submits. Items of the invalid-survey types are held back and shown as a separate page
 * when an answered item is their parent or when a page has no fields. setSurvey gathers answers
 * from every stored page, sends them through surveyService, and on success returns result code 39.
 */
package net.midemex.ui.survey

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.model.ReturnModel
import net.midemex.model.SurveyModel
import net.midemex.service.SurveyService
import net.midemex.service.SurveyType
import net.midemex.util.Constants
import net.midemex.util.Utils

class SurveyActivity : AppCompatActivity() {
    // User interface
    lateinit var btnOk: Button
    lateinit var btnCancel: Button
    lateinit var radioGroup: RadioGroup

    // Class
    lateinit var surveyService: SurveyService

    // Variables
    private var arrayFields = ArrayList<ArrayList<SurveyModel>>()
    private var currentPage: Int = 0
    private var hasRadio = false
    /**
     * Invalid-survey items of the page being shown, reset whenever checkArray builds a page.
     */
    private var invalidSurvey = ArrayList<SurveyModel>()
    /**
     * Set when a page had no fields; from then on the back button closes the screen instead of
     * going back a page.
     */
    private var noArray = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey)

        btnCancel = findViewById(net.midemex.tucuxi.R.id.btnCancel)
        btnOk = findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
           // The tag holds the CdTipoEnqueteAcao that setOkButton copied from the page's FOLLOW or
           // CONFIRM item.
           if(btnOk.tag == SurveyType.FOLLOW.id) {
                setNextStep()
            } else if(btnOk.tag == SurveyType.CONFIRM.id){
                setConfirm()
            }
        }
        btnCancel.setOnClickListener {
            if(noArray) {
                finish()
            } else {
                // checkArray rebuilds the previous page with fresh, empty views, so answers given
                // there earlier are not kept.
                currentPage--
                checkArray()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        surveyService = (application as MvpApp).surveyService

        checkArray()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Confirm
    private fun setConfirm() {
        // A null result matches neither branch, so nothing more happens once checkSelectedFields
        // has already switched to the invalid page.
        when(checkSelectedFields()) {
            true -> { setSurvey() }
            false -> Toast.makeText(this, "Resposta inválida", Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    // Next step
    private fun setNextStep() {
        when(checkSelectedFields()) {
            true -> { currentPage++ ; checkArray() }
            false -> Toast.makeText(this, "Resposta inválida", Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    /**
     * A page is valid when at least one item has a response. For example, one unchecked check box
     * plus a filled text box gives true. A NOTIFICATION item always counts as answered, so any
     * page with a label passes. EditText is a TextView, which is why the TEXTBOX test matches it.
     */
    private fun checkSelectedFields(): Boolean? {
        var isValid = false
        for(objP in arrayFields[currentPage]) {
            val field = objP.view
            var hasResponse = false
            when {
                (objP.CdTipoEnqueteAcao == SurveyType.MULTCHOICE.id) && (field is CheckBox) && field.isChecked -> { hasResponse = true ; isValid = true }
                (objP.CdTipoEnqueteAcao == SurveyType.SINGLECHOICE.id) && (field is RadioButton) && field.isChecked -> { hasResponse = true ; isValid = true }
                (objP.CdTipoEnqueteAcao == SurveyType.TEXTBOX.id) && (field is TextView) && field.text.toString() != "" -> { hasResponse = true ; isValid = true }
                (objP.CdTipoEnqueteAcao == SurveyType.NOTIFICATION.id) -> { hasResponse = true ; isValid = true}
            }

            // If an answered item is the CdPai of any held-back invalid-survey item, the invalid
            // page replaces normal navigation and null is returned.
            for(objI in invalidSurvey) {
                if(objI.CdPai == objP.CdEnqueteItem && hasResponse) {
                    checkInvalidArray()
                    return null
                }
            }
        }

        return isValid
    }

    // Invalid Array
    private fun checkInvalidArray() {
        val layout = findViewById<LinearLayout>(R.id.surveyLayout)
        layout.removeAllViews()

        btnCancel.visibility = View.INVISIBLE
        btnOk.visibility = View.INVISIBLE

        // The invalid page takes the next page slot with an empty field list, so its labels are
        // stored there and not on the page just answered.
        currentPage++
        if(arrayFields.size == currentPage) {
            arrayFields.add(ArrayList())
        } else {
            arrayFields[currentPage] = ArrayList()
        }

        for(obj in invalidSurvey) {
            when {
                obj.CdTipoEnqueteAcao == SurveyType.NOTIFICATIONINVALIDSURVEY.id -> createTextView(obj)
                // Only the back button can appear here, and pressing it steps back and rebuilds
                // the previous page unless noArray is set.
                obj.CdTipoEnqueteAcao == SurveyType.BUTTONINVALIDSURVEY.id -> setCancelButton(obj)
            }
        }
    }

    // Check Array
    private fun checkArray() {
        // A fresh group for each page keeps that page's radio buttons mutually exclusive.
        radioGroup = RadioGroup(this)

        btnCancel.visibility = View.INVISIBLE
        btnOk.visibility = View.INVISIBLE

        // An index past the last page leaves the screen unchanged.
        if(currentPage < surveyService.arraySurvey.size) {
            invalidSurvey = ArrayList()
            if(arrayFields.size == currentPage) {
                arrayFields.add(ArrayList())
            } else {
                arrayFields[currentPage] = ArrayList()
            }

            val layout = findViewById<LinearLayout>(R.id.surveyLayout)
            layout.removeAllViews()
            hasRadio = false
            for(obj in surveyService.arraySurvey[currentPage]) {
                when {
                    obj.CdTipoEnqueteAcao == SurveyType.TEXTBOX.id -> {
                        createEditText(obj)
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.NOTIFICATION.id -> {
                        createTextView(obj)
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.SINGLECHOICE.id -> {
                        createRadioButton(obj)
                        hasRadio = true
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.MULTCHOICE.id -> {
                        createCheckBox(obj)
                    }
                    (obj.CdTipoEnqueteAcao == SurveyType.FOLLOW.id) || (obj.CdTipoEnqueteAcao == SurveyType.CONFIRM.id) -> {
                        setOkButton(obj)
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.BACK.id -> {
                        setCancelButton(obj)
                    }
                    (obj.CdTipoEnqueteAcao == SurveyType.NOTIFICATIONINVALIDSURVEY.id) || (obj.CdTipoEnqueteAcao == SurveyType.BUTTONINVALIDSURVEY.id) -> {
                        invalidSurvey.add(obj)
                    }
                }
            }

            // The group is added after the loop, so radio buttons appear below the page's other
            // widgets, whatever order the items come in.
            if(hasRadio) { layout.addView(radioGroup) }

            // Button items are not added to arrayFields, so a page holding only buttons or
            // invalid-survey items counts as empty here.
            if(arrayFields[currentPage].size == 0) {
                noArray = true
                checkInvalidArray()
            }
        }
    }

    private fun createEditText(obj: SurveyModel) {
        val field = EditText(this)
        val toTextInput = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val input = TextInputLayout(this)
        input.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        input.addView(field, toTextInput)
        input.hint = obj.DsNotificacao
        obj.view = field
        arrayFields[currentPage].add(obj)

        val layout = findViewById<LinearLayout>(R.id.surveyLayout)
        layout.addView(input)
    }

    private fun createTextView(obj: SurveyModel) {
        val textView = TextView(this)
        textView.textSize = 18f
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.layoutParams = getMarginParam(20)
        val value = obj.DsNotificacao
        Utils.textViewHtml(textView, value)
        obj.view = textView
        arrayFields[currentPage].add(obj)

        val layout = findViewById<LinearLayout>(R.id.surveyLayout)
        layout.addView(textView)
    }

    private fun createRadioButton(obj: SurveyModel) {
        val radio = RadioButton(this)
        radio.text = obj.DsNotificacao
        radio.isChecked = false
        // The item code becomes the view id that the RadioGroup uses to track the checked button.
        radio.id = obj.CdEnqueteItem
        val toButton = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        toButton.bottomMargin = 20
        radio.layoutParams = toButton
        obj.view = radio
        arrayFields[currentPage].add(obj)

        radioGroup.addView(radio)
    }

    private fun createCheckBox(obj: SurveyModel) {
        val checkBox = CheckBox(this)
        checkBox.text = obj.DsNotificacao
        checkBox.isChecked = false
        checkBox.layoutParams = getMarginParam(20)
        obj.view = checkBox
        arrayFields[currentPage].add(obj)

        val layout = findViewById<LinearLayout>(R.id.surveyLayout)
        layout.addView(checkBox)
    }

    private fun setOkButton(obj: SurveyModel) {
        btnOk.text = obj.DsNotificacao
        btnOk.visibility = View.VISIBLE
        // The tag drives the OK click handler in onCreate.
        btnOk.tag = obj.CdTipoEnqueteAcao
    }

    private fun setCancelButton(obj: SurveyModel) {
        btnCancel.text = obj.DsNotificacao
        btnCancel.visibility = View.VISIBLE
    }

    /**
     * The size is a bottom margin in pixels.
     */
    private fun getMarginParam(size: Int): LinearLayout.LayoutParams {
        val toMargin = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        toMargin.bottomMargin = size
        return toMargin
    }

    private fun setSurvey() {
        val returnSurvey = ArrayList<SurveyModel>()
        // Every stored page is read, not only the current one, including slots left after stepping
        // back.
        for(objP in arrayFields) {
            for(obj in objP) {
                val field = obj.view
                when {
                    obj.CdTipoEnqueteAcao == SurveyType.MULTCHOICE.id && field is CheckBox && field.isChecked -> {
                        // A checked choice is sent as "1", a text box as its text; unanswered
                        // items and labels are left out.
                        obj.response = 1.toString()
                        returnSurvey.add(obj)
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.SINGLECHOICE.id && field is RadioButton && field.isChecked -> {
                        obj.response = 1.toString()
                        returnSurvey.add(obj)
                    }
                    obj.CdTipoEnqueteAcao == SurveyType.TEXTBOX.id && field is TextView && field.text.toString() != "" -> {
                        obj.response = field.text.toString()
                        returnSurvey.add(obj)
                    }
                }
            }
        }

        // The outcome arrives through the callback; on failure the service message is shown and
        // the screen stays open.
        surveyService.setSurvey(returnSurvey) { returned: ReturnModel ->
            if(returned.success) {
                completeSurvey()
            } else {
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message, { })
            }
        }
    }

    private fun completeSurvey() {
        val resultIntent = Intent()
        resultIntent.putExtra("uiSurvey", surveyService.uiEnqueteRegistro)
        // Result code 39 with the uiEnqueteRegistro extra is what the caller receives on
        // completion.
        setResult(Constants.RESULT_SURVEY_RESULTS_CODE, resultIntent)
        finish()
    }
}
