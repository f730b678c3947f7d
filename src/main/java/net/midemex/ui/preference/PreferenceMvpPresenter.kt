/*
 * Presenter contract that adds getPreferences, which takes any Activity to work in.
 */
package net.midemex.ui.preference

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface PreferenceMvpPresenter<V : PreferenceMvpView> : MvpPresenter<V> {
    fun getPreferences(activity: Activity)
}
