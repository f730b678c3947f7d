/*
 * Fetches and stores address data from two sources, the app's web service and the Google Places
 * SDK. getGPD and getDetails build request parameters from a data map and send the request on a
 * background thread. They share one cancellable call, and their callback classes receive the
 * caller's callback. getGoogleDetails loads a place by its reference id and maps it to an
 * AddressModel through the Place overload of setObjectAddress. It then starts GoogleDetailsTask
 * with that model and also returns the model in a one-item list. The setObjectAddress overloads
 * copy a service, favorite or Places record onto AddressModel fields, and setGPD sends an address
 * back to the service.
 */
package net.midemex.service

import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import net.midemex.adapter.AddressType
import net.midemex.model.AddressModel
import net.midemex.model.FavoritesModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import org.jetbrains.anko.doAsync
import retrofit2.Call

class AddressService {
    /**
     * Holds the request last started by getGPD or getDetails. Each of them cancels it before
     * replacing it, so only the newest of their requests stays pending. setGPD uses its own call
     * and is unaffected.
     */
    var callPlace: Call<GenericResponseEnvelope>? = null
    /**
     * Must be assigned before getGoogleDetails is called. While it is null, that method does
     * nothing and never invokes its callback.
     */
    var placesClient: PlacesClient? = null
    var token : AutocompleteSessionToken? = null

    fun getGPD(data: Map<String, Any?>, callback: (ReturnModel) -> Unit) {
        val params = GenericModel().getGPD(data)

        doAsync {
            // Cancels whichever getGPD or getDetails request is still pending before starting this
            // one. The cancel, the assignment and the enqueue all run on the doAsync thread.
            callPlace?.cancel()
            callPlace = RetrofitGenerator.getRepoInterfaceApi(60).requestWsRepositorio(params)
            callPlace!!.enqueue(
                GpdCallback(
                    this@AddressService,
                    callback,
                    "Erro ao listar endereços"
                )
            )
        }
    }

    fun getDetails(data: Map<String, Any?>, callback: (ReturnModel) -> Unit) {
        val params = GenericModel().getGPD(data)

        doAsync {
            // Shares callPlace with getGPD, so starting a details request cancels a pending list
            // request and the other way round.
            callPlace?.cancel()
            callPlace = RetrofitGenerator.getRepoInterfaceApi(15).requestWsRepositorio(params)
            callPlace!!.enqueue(
                DetailsCallback(
                    this@AddressService,
                    callback,
                    "Erro ao listar endereços"
                )
            )
        }
    }

    fun getGoogleDetails(
        searchText: String,
        address: AddressModel,
        callback: (ReturnModel) -> Unit
    ) {

        // Specify the fields to return.
        val placeFields: List<Place.Field> = listOf(
            Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS,
            Place.Field.ADDRESS, Place.Field.LAT_LNG
        )

        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(address.referenceId, placeFields)
        placesClient?.let { places ->

            // Add a listener to handle the response.
            places.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
                val place = response.place

                // The mapped model is handed to GoogleDetailsTask in the background and returned
                // to the caller straight away, so the callback does not wait for that task.
                val objAddressReturn = setObjectAddress(place, address)

                doAsync(task = GoogleDetailsTask(
                    this@AddressService,
                    searchText,
                    objAddressReturn
                ))

                val addressList = arrayListOf<AddressModel>()
                addressList.add(objAddressReturn)
                callback(ReturnModel(true, "", "", "", addressList))

            }.addOnFailureListener { exception: Exception ->
                val apiException = exception as ApiException
                Log.e("TAG_DEBUG", "Place not found: ${apiException.statusCode}");
                Log.e("TAG_DEBUG", "Place not found: ${apiException.message}");
                // The failure result carries only the status code; the exception message is only
                // logged.
                callback(ReturnModel(false, "Place not found: ${apiException.statusCode}"))
            }
        }
    }

    fun setObjectAddress(
        addressObject: GetGPDModel,
        objAddress: AddressModel
    ): AddressModel {
        // place gains the name prefix as well as completeAddress. With dsNome "Casa", dsEndereco
        // "Rua A" and dsNumero "10", place is "Casa - Rua A" and completeAddress is "Casa - Rua A,
        // 10". With an empty or null dsNome, both start from plain "Rua A".
        var place = addressObject.dsEndereco
        var prefix: String

        // prefix Name
        if (addressObject.dsNome != "" && addressObject.dsNome != null) {
            prefix = addressObject.dsNome + " - "
            place = prefix + addressObject.dsEndereco

        } else {
            prefix = ""
        }

        // prefix + address
        var endereco: String = prefix + addressObject.dsEndereco

        //prefix + address + number
        if (addressObject.dsNumero != "" && addressObject.dsNumero != null) {
            endereco += ", ${addressObject.dsNumero}"
        }

        // Writes into the caller's objAddress, which is also returned. Fields not set here, such
        // as state and country, keep whatever values they already had.
        objAddress.completeAddress = endereco
        objAddress.lat = addressObject.nrLatitude
        objAddress.lng = addressObject.nrLongitude
        objAddress.zipCode = addressObject.nrCep
        objAddress.place = place
        objAddress.number = addressObject.dsNumero
        objAddress.city = addressObject.dsCidade
        objAddress.neighborhood = addressObject.dsBairro
        // checkCompleteInfo runs last so that it sees every field assigned above.
        objAddress.completeInfo = objAddress.checkCompleteInfo()

        return objAddress
    }

    /**
     * Maps a favorite's origin fields. completeAddress is the street plus ", number" when a number
     * is present, so "Rua B" and "5" give "Rua B, 5". Unlike the other overloads, this one sets id
     * and does not recompute completeInfo.
     */
    fun setObjectAddress(addressObject: FavoritesModel, objAddress: AddressModel): AddressModel {
        val place = addressObject.dsLogradouroOrigem
        var address = place
        if (addressObject.dsNumeroOrigem != "" && addressObject.dsNumeroOrigem != null) {
            address += ", ${addressObject.dsNumeroOrigem}"
        }

        objAddress.completeAddress = address
        with(addressObject) {
            objAddress.lat = nrLatitudeOrigem.toDouble()
            objAddress.lng = nrLongitudeOrigem.toDouble()
        }
        objAddress.place = addressObject.dsLogradouroOrigem
        objAddress.number = addressObject.dsNumeroOrigem
        objAddress.id = addressObject.cdPessoaCorridaFavorito

        return objAddress
    }

    fun setObjectAddress(
        place: Place,
        address: AddressModel
    ): AddressModel {

        // Keeps only the text before the first " - ", so "Rua A, 10 - Centro, Cidade" becomes "Rua
        // A, 10". An address without that separator is kept whole. place.address must be non-null,
        // which relies on ADDRESS being among the fields getGoogleDetails requests.
        val endereco = place.address!!.let {
            if (it.contains(" - "))
                it.split(" - ")[0]
            else
                it
        }

        var zipCode = ""
        var city = ""
        var state = ""
        var stateCod = ""
        var neighborhood = ""
        var number = ""
        var route = ""
        var country = ""
        var countryCod = ""

        // addressComponents is also required to be non-null, which relies on getGoogleDetails
        // requesting ADDRESS_COMPONENTS.
        val addressComponents = place.addressComponents!!.asList()

        // Each field takes the first component that matches one of its types, and the isEmpty
        // checks stop later matches from overwriting it. A null shortName leaves the field empty,
        // so a later component can still fill it.
        addressComponents.forEach { info ->

            info.types.forEach { type ->
                when (type) {

                    "administrative_area_level_1" -> {
                        if (state.isEmpty()) {
                            // state keeps the long name, while stateCod keeps the short form from
                            // the same component.
                            state = info.name
                            stateCod = info.shortName ?: ""
                        }
                    }
                    "administrative_area_level_2",
                    "locality" -> {
                        // city accepts whichever of administrative_area_level_2 or locality comes
                        // first in component order.
                        if (city.isEmpty())
                            city = info.shortName ?: ""
                    }
                    "country" -> {
                        if (country.isEmpty()) {
                            country = info.name
                            countryCod = info.shortName ?: ""
                        }
                    }
                    "sublocality_level_1",
                    "sublocality" -> {
                        if (neighborhood.isEmpty())
                            neighborhood = info.shortName ?: ""
                    }
                    "postal_code" -> {
                        if (zipCode.isEmpty())
                            zipCode = info.shortName ?: ""
                    }
                    "route" -> {
                        if (route.isEmpty()) {
                            route = info.name
                        }
                    }
                    "street_number" -> {
                        if (number.isEmpty())
                            number = info.shortName ?: ""
                    }
                }
            }

        }

        // Builds a new model rather than changing address. Only type and referenceId are carried
        // over from the input.
        val objAddress = AddressModel(address.type)
        objAddress.completeAddress = endereco
        objAddress.lat = place.latLng?.latitude
        objAddress.lng = place.latLng?.longitude

        objAddress.addressType = AddressType.PLACES
        objAddress.type = address.type
        objAddress.source = "G"
        objAddress.referenceId = address.referenceId
        objAddress.formatedAddress = place.address!!

        objAddress.zipCode = zipCode
        objAddress.city = city
        objAddress.state = state
        objAddress.stateCod = stateCod
        objAddress.neighborhood = neighborhood
        objAddress.number = number
        // place gets the route name alone, while completeAddress keeps the trimmed full text from
        // above.
        objAddress.place = route
        objAddress.country = country
        objAddress.countryCod = countryCod

        objAddress.completeInfo = objAddress.checkCompleteInfo()

        return objAddress
    }


    fun setGPD(searchText: String, address: AddressModel) {

        // mapOf keeps the last value for a repeated key, so the second cdTipoOrigem entry replaces
        // the first with the same 6.
        val data = mapOf(
            "cdReferencia" to address.referenceId,
            "dsNome" to address.nickname,
            "nrCep" to address.zipCode,
            "dsEndereco" to address.place,
            "dsNumero" to address.number,
            "dsBairro" to address.neighborhood,
            "dsCidade" to address.city,
            "cdEstado" to address.stateCod,
            "dsEstado" to address.state,
            "cdPais" to address.countryCod,
            "dsPais" to address.country,
            "nrLatitude" to address.lat,
            "nrLongitude" to address.lng,
            "cdTipoOrigem" to 6,
            "dsEnderecoCompleto" to address.formatedAddress,
            "dsTermo" to searchText,
            "cdFilial" to "228",
            "cdTipoOrigem" to 6,
            "uiAPP" to "APP_UUID_PLACEHOLDER"
        )

        val params = GenericModel().setGPD(data)

        // Uses a local call rather than callPlace, so getGPD and getDetails cannot cancel it.
        // setGPD returns nothing to its caller; the response goes only to SetGpdCallback.
        val call: Call<GenericResponseEnvelope> =
            RetrofitGenerator.getBaseInterfaceApi().requestWsRepositorio(params)

        call.enqueue(SetGpdCallback())
    }
}
