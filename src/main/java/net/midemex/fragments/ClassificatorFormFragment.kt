/*
 * Builds one form page from the field definitions returned by
 * classificatorsFormService.getFormAut() and keeps the service's per-page copy in sync with what
 * the user enters. Each visible definition gets an inflated field view. Hidden definitions get
 * detached placeholder views, so arrayTextFields and arrayButtonFields line up index-for-index
 * with the definition list. Selection fields open SearchAutActivity with currentPage and the field
 * index. onActivityResult then writes the chosen values into
 * classificatorsFormService.arrayFormAut[currentPage], refreshes the views and clears any
 * dependent child field. Free-text fields push every edit to the service through
 * setArrayFormFieldValue.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import net.midemex.R
import net.midemex.model.FormAuthorization
import net.midemex.service.ClassificatorsFormService
import net.midemex.ui.searchAut.SearchAutActivity
import net.midemex.util.Constants

/**
 * currentPage is this page's slot in classificatorsFormService.arrayFormAut, and addByNewTab
 * decides whether the page's copy is appended or replaces that slot.
 */
class ClassificatorFormFragment(private val classificatorsFormService: ClassificatorsFormService, private val currentPage: Int, private val activity: Activity, private val addByNewTab: Boolean) : Fragment() {
    /**
     * Holds one entry per form definition, in list order, so a definition index also addresses its
     * view; arrayButtonFields follows the same rule.
     */
    var arrayTextFields = arrayListOf<TextInputEditText>()
    var arrayButtonFields = arrayListOf<Button>()

    val TAG = "TAG_AUT_FRAG"

    companion object {
        /**
         * The arguments live only in constructor properties; nothing is placed in the fragment's
         * arguments Bundle.
         */
        fun newInstance(classificatorsFormService: ClassificatorsFormService, currentPage: Int, activity: Activity, addByNewTab: Boolean): ClassificatorFormFragment {
            return ClassificatorFormFragment(classificatorsFormService, currentPage, activity, addByNewTab)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        //mantem o fragment ao alterar rotation
        retainInstance = true;

        val view = inflater.inflate(R.layout.fragment_classificator_form, container, false)
        // A new view (the retained instance's, after a rotation) takes the field lists over.
        arrayTextFields.clear(); arrayButtonFields.clear()
        val layout = view!!.findViewById<LinearLayout>(R.id.layoutForm)
        // The views are built from formAut itself, while edits and selections are stored in the
        // deep copy registered in the service.
        val formAut = classificatorsFormService.getFormAut()

        // Appending creates a new page entry. Replacing needs currentPage to be an existing index,
        // or the indexed set throws IndexOutOfBoundsException.
        if(addByNewTab){
            classificatorsFormService.arrayFormAut.add(formAut.copy())
        }else {
            classificatorsFormService.arrayFormAut[currentPage] = formAut.copy()
        }


        // A definition is shown only when stVisualizaNaEmissao is exactly "1", "True" or "true";
        // values such as "0" or "TRUE" count as hidden.
        formAut.forEachIndexed { idx, formAuth ->
            if(formAuth.stVisualizaNaEmissao == "1" || formAuth.stVisualizaNaEmissao == "True" || formAuth.stVisualizaNaEmissao == "true") {
                var fieldView = inflater.inflate(R.layout.component_form_field, container, false)
                layout.addView(fieldView)
                setField(fieldView, formAuth, idx)
            }else{
                // These placeholders are never added to the layout; they only keep the index
                // alignment for later lookups by index.
                arrayTextFields.add(TextInputEditText(activity))
                arrayButtonFields.add(Button(activity))
            }
        }

        return view

    }

    /**
     * Deep-copies by serialising each element to JSON and back with Gson, so changes to the stored
     * copy never reach the source list.
     */
    fun ArrayList<FormAuthorization>.copy() : ArrayList<FormAuthorization>{
        val newList = ArrayList<FormAuthorization>();
        this.forEach {
            val parsedString: String = Gson().toJson(it, FormAuthorization::class.java)
            newList.add(Gson().fromJson<FormAuthorization>(parsedString, FormAuthorization::class.java))
        }
        return newList;
    }

    /**
     * Picks one of three modes: a selection list when stListaSelecao is 1, read-only when
     * stPreencher is 0, and free text otherwise.
     */
    private fun setField(field: View?, form: FormAuthorization, index: Int){

        var fieldForm = field!!.findViewById<TextInputEditText>(R.id.field_form)
        var fieldLabel = field.findViewById<TextView>(R.id.field_label)
        var fieldButton = field.findViewById<Button>(R.id.field_select_icon)

        // A required field gets " *" after a space. For example, dsCampo "Projeto" becomes
        // "Projeto  *", or "Projeto " when the field is not required.
        fieldLabel.text = "${form.dsCampo} ${if(form.stObrigatorioCorrida == 1) " *" else ""}"

        // A prefilled value is shown as text with the label as hint. When there is none, selection
        // fields show the "select" string as hint instead.
        if(form.dsPessoaCampoLista != "") {
            fieldForm.setText(form.dsPessoaCampoLista)
            fieldForm.setHint(form.dsCampo)
        }else{
            fieldForm.hint = if (form.stListaSelecao == 1) activity.resources.getString(R.string.select) else form.dsCampo
        }

        if(form.stListaSelecao == 1) {
            fieldForm.setFocusable(false);
            fieldForm.setTextIsSelectable(false)
            fieldButton.visibility = View.VISIBLE;
            fieldButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0)


            // The sign check strips every comma and dot and parses the rest as Int. For example,
            // "-1.234,56" becomes -123456 and is shown in red. Text with other characters, or
            // digits beyond the Int range, throws NumberFormatException.
            if (form.stSaldo == 1 ) {
                fieldButton.text = form.vlSaldo;

                // Verifica se o saldo é negativo ou positivo
                var formatedSaldo = form.vlSaldo;

                formatedSaldo = formatedSaldo.replace(",",  "");
                formatedSaldo = formatedSaldo.replace(".",  "");
                val saldo =  formatedSaldo.toInt();

                if (saldo < 0) fieldButton.setTextColor(ContextCompat.getColor(activity, R.color.red))
                else fieldButton.setTextColor(ContextCompat.getColor(activity, R.color.blue))

            }

            // Because the field is not focusable, a tap reaches this click listener, and the field
            // and the button both open the same search.
            fieldForm.setOnClickListener {
                openModalSelection(index)
            }

            fieldButton.setOnClickListener {
                openModalSelection(index)
            }
        }else if(form.stPreencher == 0){
            fieldForm.setFocusable(false);
            fieldForm.setTextIsSelectable(false)
            fieldButton.visibility = View.VISIBLE
            fieldButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_block_black_24dp, 0);
        }else{
            fieldButton.visibility = View.GONE
            // Each text change stores the full current text for this page and index in the
            // service.
            fieldForm.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(editText: Editable?) {
                    classificatorsFormService.setArrayFormFieldValue(currentPage, index, editText.toString());
                }
                override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) { }
            })
        }

        field.setTag(index)
        arrayTextFields.add(fieldForm);
        arrayButtonFields.add(fieldButton);
    }

    /**
     * currentPage and index travel to the search screen, and onActivityResult reads index back
     * from the result to know which field to update.
     */
    private fun openModalSelection(index: Int){
        val intent = Intent(activity, SearchAutActivity::class.java)
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("index", index);
        startActivityForResult(intent, Constants.REQUEST_SEARCH_CODE)
    }

    /**
     * Acts only on the search request code combined with the search result code and non-null data;
     * anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to

        if (requestCode == Constants.REQUEST_SEARCH_CODE) {
            // Make sure the request was successful
            if (resultCode == Constants.RESULT_SEARCH_CODE) {
                if (data != null) {

                    val cdPessoa = data.getIntExtra("cdPessoaCampoLista", 0)
                    val dsPessoa = data.getStringExtra("dsPessoaCampoLista")
                    val stSaldo = data.getIntExtra("stSaldo", 0)
                    val vlSaldo = data.getStringExtra("vlSaldo")
                    // If the result carries no index, 0 is used, so the first field is updated.
                    val index = data.getIntExtra("index", 0)


                    // Writes into the service's copy for this page, not into the list the views
                    // were built from.
                    classificatorsFormService.arrayFormAut[currentPage][index].cdPessoaCampoLista = cdPessoa;
                    classificatorsFormService.arrayFormAut[currentPage][index].dsPessoaCampoLista = dsPessoa;
                    classificatorsFormService.arrayFormAut[currentPage][index].vlSaldo = vlSaldo;


                    arrayTextFields[index].setText(dsPessoa)

                    // stSaldo comes from the result, not the definition. When it is 1, vlSaldo
                    // must be present, because the !! throws on null.
                    if(stSaldo == 1){
                        arrayButtonFields[index].text = vlSaldo

                        var formatedSaldo = vlSaldo!!;
                        formatedSaldo = formatedSaldo.replace(",",  "");
                        formatedSaldo = formatedSaldo.replace(".",  "");
                        val saldo =  formatedSaldo.toInt()

                        if (saldo < 0) arrayButtonFields[index].setTextColor(ContextCompat.getColor(activity, R.color.red))
                        else arrayButtonFields[index].setTextColor(ContextCompat.getColor(activity, R.color.blue))
                    }

                    // A non-zero campoFilho is the index of a dependent field, which is reset to
                    // no selection with the select hint. Because 0 marks "no child", the field at
                    // index 0 cannot be a child.
                    if(classificatorsFormService.arrayFormAut[currentPage][index].campoFilho != 0){
                        val indChild = classificatorsFormService.arrayFormAut[currentPage][index].campoFilho;
                        classificatorsFormService.arrayFormAut[currentPage][indChild].cdPessoaCampoLista = 0
                        classificatorsFormService.arrayFormAut[currentPage][indChild].dsPessoaCampoLista = ""
                        arrayTextFields[indChild].setText("");
                        arrayTextFields[indChild].hint = activity.resources.getString(R.string.select)
                    }

                }
            }
        }
    }

}
