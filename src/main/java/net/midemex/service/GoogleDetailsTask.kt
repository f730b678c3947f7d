package net.midemex.service

import net.midemex.model.AddressModel
import org.jetbrains.anko.AnkoAsyncContext

/** Background task that stores a place found on Google in the address repository, so later searches find it there. */
class GoogleDetailsTask(
    private val service: AddressService,
    private val searchText: String,
    private val address: AddressModel
) : (AnkoAsyncContext<AddressService>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<AddressService>) = service.setGPD(searchText, address)
}
