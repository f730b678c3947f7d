/*
 * Presenter that adds only a public ConfigService property to BasePresenter's DataManager and view
 * binding.
 */
package net.midemex.ui.document

import net.midemex.data.DataManager
import net.midemex.service.ConfigService
import net.midemex.ui.base.BasePresenter

class DocumentPresenter<V : DocumentMvpView>(dataManager: DataManager, val configService: ConfigService) : BasePresenter<V>(dataManager)
