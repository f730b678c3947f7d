/*
 * Marker view contract with no members beyond those MvpView declares.
 */
package net.midemex.ui.addFavoriteEdit

import net.midemex.ui.base.MvpView

interface AddFavoriteMvpView : MvpView
