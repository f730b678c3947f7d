/*
 * Marker view contract that declares nothing beyond MvpView.
 */
package net.midemex.ui.messages

import net.midemex.ui.base.MvpView

interface MessagesMvpView : MvpView
