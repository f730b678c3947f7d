/*
 * Marker view interface with no members of its own.
 */
package net.midemex.ui.rating

import net.midemex.ui.base.MvpView

interface RatingMvpView : MvpView
