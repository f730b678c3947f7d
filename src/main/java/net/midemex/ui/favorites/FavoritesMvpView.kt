/*
 * Marker view contract with nothing beyond MvpView.
 */
package net.midemex.ui.favorites

import net.midemex.ui.base.MvpView

interface FavoritesMvpView : MvpView
