/*
 * View contract whose single callback, openMainActivity, takes no arguments.
 */
package net.midemex.ui.termsOfUse

import net.midemex.ui.base.MvpView

interface TermsOfUseMvpView : MvpView {
    fun openMainActivity()
}
