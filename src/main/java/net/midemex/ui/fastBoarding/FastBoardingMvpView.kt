/*
 * View contract whose single callback, openMainActivity, takes no arguments.
 */
package net.midemex.ui.fastBoarding

import net.midemex.ui.base.MvpView

interface FastBoardingMvpView : MvpView {
    fun openMainActivity()
}
