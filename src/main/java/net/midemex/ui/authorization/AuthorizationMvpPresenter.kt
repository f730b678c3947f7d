/*
 * Presenter contract that adds getAuthorizations, which takes the Activity it works in, to attach
 * and detach.
 */
package net.midemex.ui.authorization

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface AuthorizationMvpPresenter<V : AuthorizationMvpView> : MvpPresenter<V> {
    fun getAuthorizations(activity: Activity)
}
