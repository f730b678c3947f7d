/*
 * Presenter for AddFavoriteMvpView views, adding nothing to BasePresenter.
 */
package net.midemex.ui.addFavoriteEdit

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddFavoritePresenter<V : AddFavoriteMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
