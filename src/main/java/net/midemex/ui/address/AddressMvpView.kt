/*
 * Marker view contract that declares nothing beyond MvpView.
 */
package net.midemex.ui.address

import net.midemex.ui.base.MvpView

interface AddressMvpView : MvpView
