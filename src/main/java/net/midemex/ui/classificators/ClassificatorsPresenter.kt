/*
 * Presenter with no members of its own; BasePresenter supplies the DataManager and view binding.
 */
package net.midemex.ui.classificators

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class ClassificatorsPresenter<V : ClassificatorsMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
