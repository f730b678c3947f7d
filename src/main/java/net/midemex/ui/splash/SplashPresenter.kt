/*
 * Presenter with no members of its own beyond BasePresenter.
 */
package net.midemex.ui.splash

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class SplashPresenter<V : SplashMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
