/*
 * Function object for an Anko async block. It posts the envelope to the terminal web service and
 * hands the reply to a DriverPositionCallback built from the map helper, presenter and ride id.
 */
package net.midemex.ui.main

import net.midemex.helpers.MapHelper
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import org.jetbrains.anko.AnkoAsyncContext

internal class GetDriverPositionTask(
    private val model: RequestGenericEnvelope,
    private val presenter: MainPresenter<*>,
    private val mapHelper: MapHelper,
    private val idRide: String
) : (AnkoAsyncContext<MainPresenter<*>>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<MainPresenter<*>>) {
        RetrofitGenerator.getBaseInterfaceApi().requestWsTerminal(model)
            .enqueue(DriverPositionCallback(mapHelper, presenter, idRide))
    }
}
