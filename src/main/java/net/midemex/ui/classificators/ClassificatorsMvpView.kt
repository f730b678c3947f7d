/*
 * View contract with no members of its own beyond MvpView.
 */
package net.midemex.ui.classificators

import net.midemex.ui.base.MvpView

interface ClassificatorsMvpView : MvpView
