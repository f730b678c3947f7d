/*
 * View contract that declares nothing beyond MvpView.
 */
package net.midemex.ui.rideDetails

import net.midemex.ui.base.MvpView

interface RideDetailsMvpView : MvpView
