/*
 * Declares the presenter contract that loads one contact's details, by id, into an activity.
 */
package net.midemex.ui.networkContact

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface NetworkContactMvpPresenter<V : NetworkContactMvpView> : MvpPresenter<V> {
    fun getNetworkInfo(cdPessoa: Int, mActivity: Activity)
}
