/*
 * Reads the repository details reply, an XML string, into a GetGPDModel and answers success only
 * when it parses with status "1".
 */
package net.midemex.service

import net.midemex.model.GetGPDModel
import net.midemex.model.ReturnModel
import org.simpleframework.xml.core.Persister

/** Repository details reply: dataList[0] is the GetGPDModel; an unknown reference fails. */
class DetailsCallback(service: AddressService, callback: (ReturnModel) -> Unit, errorMsg: String) :
    WsCallback(callback, errorMsg, { body ->
        service.callPlace = null
        /**
         * XML that cannot be parsed gives null here, so it fails like any status other than "1".
         */
        val result = runCatching {
            // A non-strict read skips XML elements that GetGPDModel does not map.
            Persister().read(GetGPDModel::class.java, body.getGPDResponse.getGPDResult, false)
        }.getOrNull()
        if (result?.status == "1") ReturnModel(true, "", "", "", listOf(result)) else ReturnModel(false, errorMsg)
    })
