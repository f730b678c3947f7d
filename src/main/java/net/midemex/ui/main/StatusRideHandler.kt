package net.midemex.ui.main

import net.midemex.model.ReturnModel

internal class StatusRideHandler(
    private val presenter: MainPresenter<*>
) : Function1<ReturnModel, Unit> {

    /**
     * Forwards each ride status response to the presenter.
     */
    override fun invoke(rideResponse: ReturnModel) {
        presenter.checkRideStatus(rideResponse)
    }
}
