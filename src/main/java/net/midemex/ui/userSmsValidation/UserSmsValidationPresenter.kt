/*
 * Presenter that adds nothing to BasePresenter beyond its view type.
 */
package net.midemex.ui.userSmsValidation

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class UserSmsValidationPresenter<V : UserSmsValidationMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
