/*
 * Presenter with no members of its own, relying on BasePresenter.
 */
package net.midemex.ui.rideDetails

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class RideDetailsPresenter<V : RideDetailsMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
