/*
 * Marker view contract adding no members to MvpView.
 */
package net.midemex.ui.addressEdit

import net.midemex.ui.base.MvpView

interface AddressEditMvpView : MvpView
