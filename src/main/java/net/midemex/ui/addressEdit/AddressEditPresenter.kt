/*
 * Presenter for AddressEditMvpView views, with only BasePresenter's behaviour.
 */
package net.midemex.ui.addressEdit

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddressEditPresenter<V : AddressEditMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
