/*
 * Presenter with no members of its own, built on BasePresenter.
 */
package net.midemex.ui.fastBoarding

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class FastBoardingPresenter<V : FastBoardingMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
