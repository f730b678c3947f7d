/*
 * Marker view contract with nothing beyond MvpView.
 */
package net.midemex.ui.searchAut

import net.midemex.ui.base.MvpView

interface SearchAutMvpView : MvpView
