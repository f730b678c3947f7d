/*
 * Presenter that adds nothing to BasePresenter beyond its view type.
 */
package net.midemex.ui.schedule

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class SchedulePresenter<V : ScheduleMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
