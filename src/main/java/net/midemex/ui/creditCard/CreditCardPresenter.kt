/*
 * Presenter that adds nothing to BasePresenter beyond its generic view type.
 */
package net.midemex.ui.creditCard

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class CreditCardPresenter<V : CreditCardMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
