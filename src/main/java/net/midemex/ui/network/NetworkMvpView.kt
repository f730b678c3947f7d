/*
 * View contract with no members beyond those of MvpView.
 */
package net.midemex.ui.network

import net.midemex.ui.base.MvpView

interface NetworkMvpView : MvpView
