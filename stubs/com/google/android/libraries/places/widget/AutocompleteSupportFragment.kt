// Stand-in for the Google Places SDK autocomplete widget: a search field whose typed text is
// answered by the local PlacesClient; the picked prediction is fetched with the requested fields.
package com.google.android.libraries.places.widget

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class AutocompleteSupportFragment : Fragment() {
    private var bias: RectangularBounds? = null
    private var fields: List<Place.Field> = emptyList()
    private var listener: PlaceSelectionListener? = null
    private var predictions: List<AutocompletePrediction> = emptyList()

    fun setLocationBias(bias: RectangularBounds?) {
        this.bias = bias
    }

    fun setPlaceFields(fields: List<Place.Field>) {
        this.fields = fields
    }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) {
        this.listener = listener
    }

    /**
     * This builds an inline field and result list, while the SDK's fragment shows a search bar
     * that opens its own autocomplete screen when tapped.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The ids are the app's own resources of these names, as with the real widget's layout.
        fun resId(name: String) = context.resources.getIdentifier(name, "id", context.packageName).takeIf { it != 0 } ?: View.generateViewId()
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        val input = EditText(context).apply {
            id = resId("places_autocomplete_search_input")
            hint = "Pesquisar"
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!hasFocus()) return
                    val request = FindAutocompletePredictionsRequest.builder().setQuery(s.toString()).setLocationBias(bias).build()
                    Places.createClient(context).findAutocompletePredictions(request).addOnSuccessListener { response ->
                        predictions = response.autocompletePredictions
                        adapter.clear()
                        adapter.addAll(predictions.map { it.getFullText(null).toString() })
                    }
                }
            })
        }
        val list = ListView(context).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                val prediction = predictions[position]
                input.clearFocus()
                input.setText(prediction.getPrimaryText(null))
                adapter.clear()
                Places.createClient(context).fetchPlace(FetchPlaceRequest.newInstance(prediction.placeId, fields))
                    .addOnSuccessListener { listener?.onPlaceSelected(it.place) }
                    .addOnFailureListener { listener?.onError((it as ApiException).status) }
            }
        }
        val bar = LinearLayout(context).apply {
            addView(ImageButton(context).apply {
                id = resId("places_autocomplete_search_button")
                setImageResource(android.R.drawable.ic_menu_search)
                setOnClickListener { input.requestFocus() }
            })
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(list)
        }
    }
}
