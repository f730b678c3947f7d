// Stand-in for the Google Places SDK entry point and its server: a local client that answers
// autocomplete and place details from a short list of places in Curitiba (PR, Brazil).
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        checkNotNull(apiKey) { "Places must be initialized first." }
        return LocalPlacesClient
    }
}

private class KnownPlace(
    val id: String, val name: String, val street: String, val number: String,
    val district: String, val postalCode: String, val latLng: LatLng
) {
    val address = "$street, $number - $district, Curitiba - PR, $postalCode, Brasil"

    fun components() = AddressComponents(listOf(
        AddressComponent(number, number, listOf("street_number")),
        AddressComponent(street, street, listOf("route")),
        AddressComponent(district, district, listOf("sublocality_level_1", "sublocality", "political")),
        AddressComponent("Curitiba", "Curitiba", listOf("administrative_area_level_2", "locality", "political")),
        AddressComponent("Paraná", "PR", listOf("administrative_area_level_1", "political")),
        AddressComponent("Brasil", "BR", listOf("country", "political")),
        AddressComponent(postalCode, postalCode, listOf("postal_code"))
    ))
}

private val knownPlaces = listOf(
    KnownPlace("cwb-01", "Jardim Botânico de Curitiba", "Rua Engenheiro Ostoja Roguski", "690", "Jardim Botânico", "80210-390", LatLng(-25.4420, -49.2403)),
    KnownPlace("cwb-02", "Museu Oscar Niemeyer", "Rua Marechal Hermes", "999", "Centro Cívico", "80530-230", LatLng(-25.4101, -49.2672)),
    KnownPlace("cwb-03", "Ópera de Arame", "Rua João Gava", "970", "Abranches", "82130-010", LatLng(-25.3849, -49.2763)),
    KnownPlace("cwb-04", "Rodoferroviária de Curitiba", "Avenida Presidente Affonso Camargo", "330", "Jardim Botânico", "80060-090", LatLng(-25.4369, -49.2567)),
    KnownPlace("cwb-05", "Shopping Mueller", "Avenida Cândido de Abreu", "127", "Centro Cívico", "80530-000", LatLng(-25.4237, -49.2697)),
    KnownPlace("cwb-06", "Mercado Municipal de Curitiba", "Avenida Sete de Setembro", "1865", "Centro", "80060-070", LatLng(-25.4354, -49.2613)),
    KnownPlace("cwb-07", "Shopping Estação", "Avenida Sete de Setembro", "2775", "Rebouças", "80230-010", LatLng(-25.4385, -49.2683)),
    KnownPlace("cwb-08", "Hospital de Clínicas", "Rua General Carneiro", "181", "Alto da Glória", "80060-900", LatLng(-25.4243, -49.2617))
)

private object LocalPlacesClient : PlacesClient {
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = request.query?.trim().orEmpty()
        val bias = request.locationBias
        val found = if (query.isEmpty()) emptyList() else knownPlaces
            .filter { it.name.contains(query, true) || it.address.contains(query, true) }
            .sortedBy { p ->
                if (bias == null) 0.0 else {
                    val lat = p.latLng.latitude - (bias.southwest.latitude + bias.northeast.latitude) / 2
                    val lng = p.latLng.longitude - (bias.southwest.longitude + bias.northeast.longitude) / 2
                    lat * lat + lng * lng
                }
            }
        // The task is already complete when it is returned, while the SDK's task completes later,
        // after a server request; listeners added to it still run.
        return Tasks.forResult(FindAutocompletePredictionsResponse(found.map { AutocompletePrediction(it.id, it.name, it.address) }))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val p = knownPlaces.find { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND: ${request.placeId}")))
        val fields = request.placeFields
        return Tasks.forResult(FetchPlaceResponse(Place(
            p.id.takeIf { Place.Field.ID in fields },
            p.name.takeIf { Place.Field.NAME in fields },
            p.address.takeIf { Place.Field.ADDRESS in fields },
            p.latLng.takeIf { Place.Field.LAT_LNG in fields },
            p.components().takeIf { Place.Field.ADDRESS_COMPONENTS in fields }
        )))
    }
}
