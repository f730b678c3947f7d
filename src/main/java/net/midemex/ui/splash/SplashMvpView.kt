/*
 * View contract with navigation to the main or login screen, and a permission request that takes a
 * type string.
 */
package net.midemex.ui.splash

import net.midemex.ui.base.MvpView

interface SplashMvpView : MvpView {
    fun openMainActivity()
    fun openAskPermission(type: String)
    fun openLoginActivity()
}
