/*
 * Marker view interface that adds nothing to MvpView.
 */
package net.midemex.ui.networkContact

import net.midemex.ui.base.MvpView

interface NetworkContactMvpView : MvpView
