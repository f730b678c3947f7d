/*
 * Presenter for AddressMvpView views with no behaviour beyond BasePresenter.
 */
package net.midemex.ui.address

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddressPresenter<V : AddressMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
