/*
 * Reads the repository search reply, an XML string, into a list of places and answers success only
 * with status "1" and at least one place.
 */
package net.midemex.service

import net.midemex.model.GetGPDPlaceModel
import net.midemex.model.ReturnModel
import org.simpleframework.xml.core.Persister

/** Repository search reply: dataList holds the places found (GetGPDPlaceModel.Place). */
class GpdCallback(service: AddressService, callback: (ReturnModel) -> Unit, errorMsg: String) :
    WsCallback(callback, errorMsg, { body ->
        service.callPlace = null
        /**
         * XML that cannot be parsed gives null, which yields an empty list and a failure.
         */
        val result = runCatching {
            Persister().read(GetGPDPlaceModel::class.java, body.getGPDResponse.getGPDResult, false)
        }.getOrNull()
        val places = result?.listPlaces.orEmpty()
        /**
         * An empty list fails even with status "1", answering errorMsg.
         */
        ReturnModel(result?.status == "1" && places.isNotEmpty(), errorMsg, "", "", places)
    })
