/*
 * Presenter contract whose sendRegister takes form data, a request envelope, a
 * complete-registration flag and the activity.
 */
package net.midemex.ui.register

import android.app.Activity
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface RegisterMvpPresenter<V : RegisterMvpView> : MvpPresenter<V> {
    fun sendRegister(data: Map<String, Any>, model: RequestGenericEnvelope, completeRegister: Boolean, activity: Activity)
}
